package com.zalratec.popcollage.pip.download;

import com.zalratec.popcollage.PopCollageApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Where downloadable resources come from and where they are kept: a resource of a type is fetched
 * from serverUrl + type folder + "/" + id and stored as files/type folder/id.
 */
public class DownloadConfig {
    public static final int TYPE_PIP = 1;

    public static final int FROM_MAIN_REC = 1;

    /** The resource server; the system property popcollage.resource.server points it elsewhere. */
    public static String serverUrl = System.getProperty("popcollage.resource.server", "http://127.0.0.1:8080/");

    private static String typeFolder(int type) {
        return type == TYPE_PIP ? "pip" : "res" + type;
    }

    public static File getResourceFile(int type, String id) {
        return new File(new File(PopCollageApplication.getInstance().getFilesDir(), typeFolder(type)), id);
    }

    public static String getResourceUrl(int type, String id) {
        try {
            return serverUrl + typeFolder(type) + "/" + URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
