/*
 * Shows a themed guide dialog, with the launcher logo and app name filled in, and finishes the
 * activity once that dialog is dismissed. onStart creates and shows the dialog, and its dismiss
 * listener ends the activity. onDestroy detaches that listener before dismissing, so teardown does
 * not call finish a second time.
 */
package com.wellevex.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.applock.AppResources;
import com.wellevex.LauncherIcons;

public class UserStatisticsSettingOverlayActivity extends Activity {

    /**
     * The dialog this activity owns; null before the first onStart and again after onDestroy.
     */
    private UserStatisticsSettingOverlayDialog mDialog;

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity comes back to the foreground, so a dialog that is
        // still showing is kept rather than stacked under a new one.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        final UserStatisticsSettingOverlayDialog dialog = new UserStatisticsSettingOverlayDialog(this,
                AppResources.StyleRes.use_stat_guide_dialog);
        mDialog = dialog;
        dialog.show();
        // Any dismissal, whether from the OK button or from a back-key cancel, ends the activity,
        // so the screen is never left open without its dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserStatisticsSettingOverlayActivity.this.finish();
                UserStatisticsSettingOverlayActivity.this.overridePendingTransition(-1, -1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    public static class UserStatisticsSettingOverlayDialog extends Dialog {

        public UserStatisticsSettingOverlayDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(AppResources.LayoutRes.user_statistics_setting_guide);
            // The button only dismisses; finishing the host activity is left to the dismiss
            // listener the activity sets.
            findViewById(AppResources.IdRes.buttonOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            ((ImageView) findViewById(AppResources.IdRes.setting_guide_logo_img)).setImageResource(LauncherIcons.appLogo);
            ((TextView) findViewById(AppResources.IdRes.setting_guide_app_name)).setText(LauncherIcons.appName);
        }
    }

}
