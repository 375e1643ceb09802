/*
 * A screen hosted by CommonFragmentActivity that invites the user to turn on the lock screen. The
 * close image just finishes the host activity. The action button reports a click event keyed by
 * how the screen was reached, resets CommonFragmentActivity.sFromType to normal and enables the
 * lock screen through MakingManager. It then shows a toast, cancels the reminder notification that
 * LockScreenNotifier posts and finishes the activity.
 */
package com.zalratec.popcollage.lockscreen.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lemon.sweetcandy.MakingManager;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.CommonFragmentActivity;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.utils.Analytics;
import com.zalratec.popcollage.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示正式开启锁屏的指导界面
 */

public class LockScreenGuideFragment  extends Fragment implements View.OnClickListener{
    private View rootView;
    private ImageView closeImage;
    private Button actionButton;

    /**
     * Set in onCreate and used in onClick, so enabling the lock screen and cancelling the
     * notification go through the application context rather than the activity's.
     */
    private Context mAppContext; // Application Context

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppContext = PopCollageApplication.getInstance().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.du, container, false);
        closeImage = (ImageView) rootView.findViewById(R.id.s4);
        actionButton = (Button) rootView.findViewById(R.id.s6);
        closeImage.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // sFromType is a static field that holds the last entry path. Entries from the exit path
        // report under "lsegk" and all others under "lstgk". It is reset to normal right after, so
        // a later opening starts from the normal type.
        if (v == actionButton) {
            // 点击开始锁屏糖果机
            JSONObject jsonObject = new JSONObject();
            // 上报点击事件
            if (CommonFragmentActivity.sFromType == CommonFragmentActivity.FROM_TYPE_EXIT) {
                try {
                    jsonObject.put("lsegk", "lsegc");
                    Analytics.reportEvent("lsegk", jsonObject);
                } catch (JSONException ex) {
                }
            } else {
                try {
                    jsonObject.put("lstgk", "lstgc");
                    Analytics.reportEvent("lstgk", jsonObject);
                } catch (JSONException ex) {
                }
            }
            CommonFragmentActivity.sFromType = CommonFragmentActivity.FROM_TYPE_NORMAL;
            MakingManager.getInstance(mAppContext).enableLockScreen();
            ToastUtils.show(R.string.ax);
            NotificationManager mNotifyManager = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the reminder now that the lock screen is on. The id must match the one
            // postNotification uses.
            mNotifyManager.cancel(LockScreenNotifier.PIP_LSNOTIFY_ID);
            getActivity().finish();
        } else if (v == closeImage) {
            // 点击关闭界面
            getActivity().finish();
        }
    }

}
