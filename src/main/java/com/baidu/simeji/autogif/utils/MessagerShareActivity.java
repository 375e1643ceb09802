/*
 * Reads the share type, URI and source from the launching intent, hands them to the Messenger SDK
 * as a share request, and closes itself right away.
 */
package com.baidu.simeji.autogif.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.simeji.components.BaseActivity;
import com.facebook.FacebookSdk;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;

/**
 * 分享到 Messenger 的界面
 * 入参：1.uri  2.type  3.shareFrom来源
 */
public class MessagerShareActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        Intent intent = getIntent();

        String shareType = null;
        String shareUri = null;
        String shareFrom = null;
        if (intent != null) {
            shareType = intent.getStringExtra("share_type");
            shareUri = intent.getStringExtra("share_uri");
            shareFrom = intent.getStringExtra("share_from");
        }
        // Without a type or URI there is nothing to share, so the activity finishes at once; a
        // missing source is passed on as null metadata.
        if (shareType == null || shareUri == null) {
            finish();
            return;
        }
        Uri imageUri = Uri.parse(shareUri);

        ShareToMessengerParams shareToMessengerParams = ShareToMessengerParams.newBuilder(imageUri, shareType).setMetaData(shareFrom).build();

        MessengerUtils.shareToMessenger(this, 1, shareToMessengerParams);

        // finish runs right after the share call, so no result is awaited here.
        finish();
    }

}
