/*
 * Stand-in for the Facebook Messenger share library's MessengerUtils: hands the share to an
 * ordinary ACTION_SEND intent (content URI as EXTRA_STREAM, metadata as EXTRA_TEXT) for
 * Messenger's package, or for any app that takes the type when Messenger is not installed.
 */
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

public class MessengerUtils {

    public static final String PACKAGE_NAME = "com.facebook.orca";

    public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(params.mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, params.uri);
        if (params.metaData != null) {
            intent.putExtra(Intent.EXTRA_TEXT, params.metaData);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(PACKAGE_NAME);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
