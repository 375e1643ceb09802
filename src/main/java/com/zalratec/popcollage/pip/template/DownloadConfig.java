package com.zalratec.popcollage.pip.template;

import java.io.File;

/** Pip templates on this device. */
public class DownloadConfig {

    /** Whether the online template id was downloaded already. */
    public static boolean isDownloaded(String id) {
        File file = com.zalratec.popcollage.pip.download.DownloadConfig.getResourceFile(
                com.zalratec.popcollage.pip.download.DownloadConfig.TYPE_PIP, id);
        return file.isFile();
    }
}
