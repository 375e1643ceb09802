package com.baidu.simeji.settings.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.widget.TextView;

import com.keyboard.R;

/**
 * The hint shown over the system's input settings: turn this keyboard on.
 */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context) {
        super(context);
        TextView hint = new TextView(context);
        hint.setText(R.string.guide_dialog_enable_hint);
        setContentView(hint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
    }
}
