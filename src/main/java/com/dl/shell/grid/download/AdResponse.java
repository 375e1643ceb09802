package com.dl.shell.grid.download;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A grid ad response: {"list": [ad, ...]}. */
public class AdResponse {
    public final String license;
    public final List<AdData> ads = new ArrayList<>();

    public AdResponse(String license, JSONObject response) throws JSONException {
        this.license = license;
        JSONArray list = response.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            ads.add(new AdData(list.getJSONObject(i)));
        }
    }
}
