package com.baidu.simeji.recommend.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.R;
import com.baidu.simeji.common.statistic.StatisticsHelper;
import com.baidu.simeji.settings.guide.GuidingForUserActivity;
import com.baidu.simeji.common.util.DisplayUtils;

public class FullScreenActivity extends FragmentActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, FullScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatisticsHelper.reportOpenKeyboardRecommend("show", 8);
        StatisticsHelper.reportRecommend(getApplicationContext(), 4);

        showFullScreenDialog();
    }

    private void showFullScreenDialog() {
        Dialog dialog = new Dialog(this, R.style.TransparentDialog);
        mDialog = dialog;
        LayoutInflater mInflater = LayoutInflater.from(this);
        View parentView = mInflater.inflate(R.layout.guide_fullscreen, null);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.guide_fullscreen_close) {
                    close();
                } else if (v.getId() == R.id.guide_fullscreen_rl
                        || v.getId() == R.id.guide_fullscreen_btn) {
                    Intent intent = new Intent(FullScreenActivity.this, GuidingForUserActivity.class);
                    intent.putExtra("extra_entry", 8);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }

                    StatisticsHelper.reportOpenKeyboardRecommend("click", 8);
                    StatisticsHelper.reportRecommend(getApplicationContext(), 2);
                    close();
                }
            }
        };

        final ImageView imageView_close = (ImageView) parentView.findViewById(R.id.guide_fullscreen_close);
        final View rl = parentView.findViewById(R.id.guide_fullscreen_rl);
        final View btn = parentView.findViewById(R.id.guide_fullscreen_btn);
        imageView_close.setOnClickListener(listener);
        rl.setOnClickListener(listener);
        btn.setOnClickListener(listener);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                close();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.getScreenSize(this).x;
        lp.height = DisplayUtils.getScreenSize(this).y;
        window.setAttributes(lp);
        window.setContentView(parentView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver(screenReceiver);
    }

    private Dialog mDialog;

    private void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        finish();
        overridePendingTransition(0, 0);
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                // 通话
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int callState = tm.getCallState();
                switch (callState) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        close();
                        break;
                }

            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    close();
                } else if (reason != null && reason.equals("recentapps")) {
                    close();
                }

            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                close();
            }
        }
    };

}
