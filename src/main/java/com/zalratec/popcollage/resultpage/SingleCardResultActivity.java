package com.zalratec.popcollage.resultpage;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/** The result of a capture: shows the saved picture named by the "share_uri" extra. */
public class SingleCardResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        String uri = getIntent().getStringExtra("share_uri");
        if (uri != null) {
            imageView.setImageURI(Uri.parse(uri));
        }
        setContentView(imageView);
    }
}
