package com.zalratec.popcollage;

import com.zalratec.popcollage.mainrecpip.RecommendItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The online templates offered on the home page, as last received: the file
 * files/recommend_templates.json, a JSON array of {"id": ..., "icon": url}.
 */
public class RecommendTemplateStore {

    /** The online templates; empty when none were received or the file can't be read. */
    public static List<RecommendItem> getOnlineTemplates() {
        List<RecommendItem> items = new ArrayList<RecommendItem>();
        File file = new File(PopCollageApplication.getInstance().getFilesDir(), "recommend_templates.json");
        if (!file.isFile()) {
            return items;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            JSONArray array = new JSONArray(new String(data, 0, read, "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                RecommendItem item = new RecommendItem();
                item.id = object.getString("id");
                item.iconUrl = object.optString("icon");
                items.add(item);
            }
        } catch (IOException | JSONException e) {
            items.clear();
        }
        return items;
    }
}
