package com.zalratec.popcollage.materialstore;

import org.json.JSONObject;

/** A store product, read from its JSON: {"id": ..., "name": ...}. */
public class ProductInformation {
    private final int productId;
    private final String name;

    public ProductInformation(JSONObject json) {
        productId = json.optInt("id");
        name = json.optString("name");
    }

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }
}
