// Stand-in for the Facebook SDK's app link data (obfuscated `a_2`, outside code that can't be had):
// the Facebook server's deferred deep link of an install is the one a run or a test hands to
// setDeferredAppLink; a fetch delivers it once, or null when there is none.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class a_2 {

    private static Uri deferredAppLink;

    private final Uri targetUri;

    private a_2(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** The target uri of the app link. */
    public Uri HR() {
        return targetUri;
    }

    public static synchronized void setDeferredAppLink(Uri uri) {
        deferredAppLink = uri;
    }

    public static void fetchDeferredAppLinkData(Context context, String applicationId, a_3 callback) {
        Uri uri;
        synchronized (a_2.class) {
            uri = deferredAppLink;
            deferredAppLink = null;
        }
        callback.a(uri == null ? null : new a_2(uri));
    }

    /** Completion handler of a fetch. */
    public interface a_3 {
        void a(a_2 appLinkData);
    }
}
