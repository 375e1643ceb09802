package com.baidu.simeji.recommend.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.baidu.simeji.IMEManager;
import com.baidu.simeji.common.statistic.StatisticsHelper;
import com.baidu.simeji.recommend.RecommendPreference;
import com.baidu.simeji.common.util.DisplayUtils;
import com.duapps.ad.base.Utils;

import pl.droidsonroids.gif.GifImageView;

public class RecommendGifActivity extends FragmentActivity {

    private BroadcastReceiver mHomeKeyDownReceiver;

    private int mFrom;

    private Dialog mDialog;

    public static void launch(Context context, int from) {
        Intent intent = new Intent(context, RecommendGifActivity.class);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrom = getIntent().getIntExtra("from", -1);
        reportShow();
        mHomeKeyDownReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason == null) {
                        return;
                    }
                    if(reason.equals("homekey")
                            || reason.equals("recentapps")) {
                        close();
                    }
                }
            }
        };

        showRecommendDialog();
    }

    private void showRecommendDialog() {
        Dialog dialog = new Dialog(this, R.style.TransparentDialog);
        mDialog = dialog;
        LayoutInflater mInflater = LayoutInflater.from(this);
        View parentView = mInflater.inflate(R.layout.kb_recommend_dialog_gif_layout, null);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.clickarea
                        || v.getId() == R.id.kb_gif
                        || v.getId() == R.id.kb_active_but) {
                    StatisticsHelper.reportOpenKeyboardRecommend("click", mFrom);
                    StatisticsHelper.reportRecommend(getApplicationContext(), 2);

                    IMEManager.getInstance().startIMEGuide(getApplicationContext(), mFrom);
                    close();
                } else if (v.getId() == R.id.close_icon) {
                    close();
                }
            }
        };

        final View linearLayout = parentView.findViewById(R.id.clickarea);
        final ImageView imageView_close = (ImageView) parentView.findViewById(R.id.close_icon);
        final TextView btn = (TextView) parentView.findViewById(R.id.kb_active_but);
        final GifImageView gifImageView_bgd = (GifImageView) parentView.findViewById(R.id.kb_gif);
        gifImageView_bgd.setOnClickListener(listener);
        linearLayout.setOnClickListener(listener);
        imageView_close.setOnClickListener(listener);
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
        lp.width = DisplayUtils.getScreenSize(this).x - Utils.dip2px(this, 27);
        window.setAttributes(lp);
        window.setContentView(parentView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver(mHomeKeyDownReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver(mHomeKeyDownReceiver);
    }

    private void reportShow(){
        StatisticsHelper.reportOpenKeyboardRecommend("show", mFrom);
        StatisticsHelper.reportRecommend(getApplicationContext(), 4);
        RecommendPreference.getInstance(getApplicationContext()).setRecommendShown(true);

    }

    private void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        finish();
        overridePendingTransition(0, 0);
    }

}
