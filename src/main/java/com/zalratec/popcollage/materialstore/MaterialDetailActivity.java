package com.zalratec.popcollage.materialstore;

import android.app.Activity;
import android.content.Intent;

import com.zalratec.popcollage.BaseActivity;

/** A store product's page (extras "product_id", "from"), here with the product name as title. */
public class MaterialDetailActivity extends BaseActivity {

    /** Opens the page of product; from names the entry. */
    public static void start(Activity activity, ProductInformation product, int from) {
        Intent intent = new Intent(activity, MaterialDetailActivity.class);
        if (product != null) {
            intent.putExtra("product_id", product.getProductId());
            intent.putExtra("product_name", product.getName());
        }
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return getIntent().getStringExtra("product_name");
    }
}
