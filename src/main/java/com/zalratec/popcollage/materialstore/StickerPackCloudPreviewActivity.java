package com.zalratec.popcollage.materialstore;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.BaseActivity;

/** The sticker store screen (extra "is_pic_choosen"), here with its title only. */
public class StickerPackCloudPreviewActivity extends BaseActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.sticker_store);
    }
}
