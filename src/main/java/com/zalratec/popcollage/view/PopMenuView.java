/*
 * Builds a popup menu of text rows when the view is created and hides itself after a tap. Each row
 * is tagged with an id taken from itemIds, and one shared click listener uses that tag to start an
 * activity or open the emergency feature, notify the optional listener, then hide the view. Which
 * rows exist depends on purchase state, whether the Play Store package is installed and whether
 * the emergency feature is available at construction time. A touch that reaches the frame itself
 * also hides it.
 */
package com.zalratec.popcollage.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ftes.emergency.EmergencyManager;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.AboutActivity;
import com.zalratec.popcollage.SettingActivity;
import com.zalratec.popcollage.TestActivity;
import com.zalratec.popcollage.iap.IAPSettingActivity;
import com.zalratec.popcollage.iap.IapManager;
import com.zalratec.popcollage.utils.Analytics;
import com.zalratec.popcollage.utils.FontUtils;
import com.zalratec.popcollage.utils.PackageUtils;

public class PopMenuView extends FrameLayout {

    private Context mContext;
    private LinearLayout menuContainer;
    private OnMenuItemClickListener listener;

    /**
     * Starts at 3 so that id 6 is only considered once init has found the emergency feature
     * available and added one.
     */
    public int itemCount = 3;

    // item ids, in the same order as the titles below
    private int[] itemIds = {
            3, 4, 5, 6
    };
    /**
     * Filled in at field initialisation, index for index with itemIds.
     */
    private String[] itemTitles = {
            getResources().getString(R.string.bh),
            getResources().getString(R.string.eu),
            getResources().getString(R.string.as),
            getResources().getString(R.string.e4)
    };

    /**
     * True only when the id 4 row was added in init.
     */
    private boolean rateShown = false;

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Integer tag set in init identifies the row that was tapped.
            int viewId = (Integer) v.getTag();
            switch (viewId) {
                case 3:
                    mContext.startActivity(new Intent(mContext, SettingActivity.class));
                    break;
                case 4: {
                    Intent intent = new Intent(mContext, IAPSettingActivity.class);
                    intent.putExtra("ex_from", 0);
                    mContext.startActivity(intent);
                    Analytics.reportEvent("ivmk", "ivmc");
                    break;
                }
                case 5: {
                    Intent intent = new Intent(getContext(), AboutActivity.class);
                    getContext().startActivity(intent);
                    break;
                }
                case 6:
                    EmergencyManager.getInstance().open();
                    break;
                case 7:
                    mContext.startActivity(new Intent(mContext, TestActivity.class));
                    break;
                default:
                    break;
            }

            // The listener runs after the row's own action, with the same id.
            if (listener != null) {
                listener.onMenuItemClick(viewId);
            }

            // Every tap closes the menu, whichever id it carries.
            setVisibility(View.GONE);
        }
    };

    public PopMenuView(Context context) {
        super(context);
        init(context);
    }

    public PopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PopMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shows or hides a row with id 6 to match current availability, and reports a show each time
     * it is made visible. Only rows created in init are checked, so this adds no row when the
     * feature was unavailable at construction.
     */
    public void updateEmergencyItem() {
        int iconId;
        int childCount = menuContainer.getChildCount();
        TextView child;
        for (int i = 0; i < childCount; i++) {
            child = (TextView) menuContainer.getChildAt(i);
            iconId = (Integer) child.getTag();
            if (6 == iconId) {
                if (!EmergencyManager.getInstance().isAvailable()) {
                    child.setVisibility(GONE);
                } else {
                    child.setVisibility(View.VISIBLE);

                    EmergencyManager.getInstance().reportShow();
                }
            }
        }
    }

    public boolean isRateShown() {
        return rateShown;
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ae, this);
        menuContainer = (LinearLayout) findViewById(R.id.fp);

        int itemTitleId;

        // Reports a show and extends the loop to include id 6.
        if (EmergencyManager.getInstance().isAvailable()) {
            EmergencyManager.getInstance().reportShow();
            itemCount++;
        }

        for (int i = 0; i < itemCount; i++) {
            itemTitleId = itemIds[i];

            // Id 3 is left out once a purchase is recorded.
            if (itemTitleId == 3
                    && IapManager.isPurchased()) {
                continue;
            }

            // Id 4 needs the Play Store package installed and no purchase.
            if (itemTitleId == 4) {
                if (!PackageUtils.isPackageInstalled(context, "com.android.vending")
                        || IapManager.isPurchased()) {
                    continue;
                }
                rateShown = true;
            }

            // Inflating with a root appends the row to the container and returns that root, so the
            // new row is read back as the last child.
            LayoutInflater.from(context).inflate(R.layout.ad, menuContainer);
            TextView tv = (TextView) menuContainer.getChildAt(menuContainer.getChildCount() - 1);
            tv.setOnClickListener(itemClickListener);
            // Read later by the click listener and by updateEmergencyItem.
            tv.setTag(itemTitleId);
            // Indexes the titles by i, which relies on the two arrays staying in the same order.
            tv.setText(itemTitles[i]);
            tv.setTypeface(FontUtils.getTypeface(getContext(), 1));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no row consumes hides the menu, and returning true stops it from passing
        // to views behind.
        setVisibility(View.GONE);
        return true;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row's id after its action has run.
     */
    public interface OnMenuItemClickListener {
        public void onMenuItemClick(int itemId);
    }
}
