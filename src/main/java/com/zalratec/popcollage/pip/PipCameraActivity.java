package com.zalratec.popcollage.pip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picture-in-picture camera screen: asks the system camera for a picture, keeps it in the
 * app's cache and opens the pip editor on it with the template it was given (extra template_id).
 */
public class PipCameraActivity extends BaseActivity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.pip_camera);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap picture = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (requestCode == REQUEST_CAPTURE && picture != null) {
            File file = new File(getCacheDir(), "pip_camera.jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } finally {
                    out.close();
                }
                startActivity(new Intent(this, PipFilterActivity.class)
                        .putExtra(PipFilterActivity.EXTRA_IMAGE_PATH, file.getPath())
                        .putExtra(PipFilterActivity.EXTRA_TEMPLATE_ID, getIntent().getStringExtra("template_id")));
            } catch (IOException e) {
                // the picture can't be kept: back to home
            }
        }
        finish();
    }
}
