/*
 * The clickable lock-screen tool slot that opens the app. It takes its title and icon from
 * resources. On a tap it notifies SweetCandyHelper, then starts StartActivity with the extra
 * is_from=lockscreen so the activity can tell where it was opened from.
 */
package com.zalratec.popcollage.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.lemon.sweetcandy.SweetCandyHelper;
import com.lemon.sweetcandy.tools.TitledToolItem;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.StartActivity;

/**
 * 锁屏按钮，点击后打开应用
 */
public class LockScreenOpenItem extends TitledToolItem {

    public LockScreenOpenItem(Context context) {
        super(context);
    }

    @Override
    public String getStatKey() {
        return "lsics";
    }

    @Override
    public void onClick() {
        SweetCandyHelper.onLaunchApp(mContext);
        Intent intent = new Intent(mContext, StartActivity.class);
        intent.putExtra("is_from", "lockscreen");
        // A context that is not an Activity needs NEW_TASK to start an activity. CLEAR_TASK, used
        // together with NEW_TASK, clears any existing task so StartActivity becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        mContext.startActivity(intent);
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.ak);
    }

    @Override
    public Drawable getDrawable() {
        return mContext.getResources().getDrawable(R.drawable.a4s);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

}
