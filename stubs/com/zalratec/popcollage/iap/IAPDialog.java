/* Stand-in for the billing offer dialog (outside billing service): a dialog with its title only. */
package com.zalratec.popcollage.iap;

import android.app.Dialog;
import android.content.Context;

import com.zalratec.pipcamera.R;

public class IAPDialog extends Dialog {
    public IAPDialog(Context context) {
        super(context);
        setTitle(R.string.eu);
    }
}
