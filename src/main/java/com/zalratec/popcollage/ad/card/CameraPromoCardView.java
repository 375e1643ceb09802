/*
 * Builds a card that promotes the com.zalratec.mycamera package. The constructor inflates the
 * layout once through ensureViews, then setupCard shows or hides the badge and builds a GridAdView
 * for the "fun" grid at index 2. A tap on the inflated card is forwarded to that GridAdView's
 * performClick with the same index and grid type. The card only renders, and the built view
 * handles the click.
 */
package com.zalratec.popcollage.ad.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dl.shell.grid.GridBuilder;
import com.dl.shell.grid.GridConfig2;
import com.dl.shell.grid.view.GridAdView;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.ad.mainbanner.BaseCardView;
import com.zalratec.popcollage.view.FontTextView;

/**
 * 主卡片广告|相机推广
 */
public class CameraPromoCardView extends BaseCardView {
    /**
     * Shown or hidden once in setupCard; nothing else in this class changes it.
     */
    private TextView installedBadge;
    private View mView;
    private Context mContext;

    public CameraPromoCardView(Context context) {
        super(context);
        mContext = context;
        setupCard();
    }


    @Override
    protected void ensureViews() {
        // Both initViews and setupCard call this, and the isViewInflated guard stops the layout
        // from being attached to this view a second time.
        if (isViewInflated) {
            return;
        }
        mView = inflate(mContext, R.layout.q, this);
        title = (FontTextView) mView.findViewById(R.id.e4);
        iconView = (ImageView) mView.findViewById(R.id.e3);
        installedBadge = (TextView) mView.findViewById(R.id.e5);
        ((FontTextView) title).setFontType(4);
        isViewInflated = true;
    }

    @Override
    protected void initViews() {
        ensureViews();
    }

    protected void setupCard() {
        ensureViews();
        // The badge is VISIBLE only when c.U("fun", "com.zalratec.mycamera") is true. Otherwise it is
        // GONE and takes no layout space.
        if (GridConfig2.shouldShowBadge("fun", "com.zalratec.mycamera")) {
            installedBadge.setVisibility(View.VISIBLE);
        } else {
            installedBadge.setVisibility(View.GONE);
        }
        // Built once per card and held in a final local, so the click listener below always uses
        // this same instance.
        final GridAdView gridAdView = new GridBuilder().setAdResId(R.drawable.uc)
                .setBigImageResId(R.drawable.v8).setContext(mContext)
                .setPkgName("com.zalratec.mycamera").setSid(AppConfig.CODE_31)
                .setBtnText(getResources().getString(R.string.bu))
                .setTip(getResources().getString(R.string.bw))
                .setShortDesc(getResources().getString(R.string.bv))
                .setTitle(getResources().getString(R.string.bx)).setIndex(2).setGridType("fun")
                .build();

        // Set on the inflated root, so taps on children that have no listener of their own also
        // end up here.
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (gridAdView != null) {
                    gridAdView.performClick(2, "fun");
                }
            }
        });
    }

    /**
     * Empty, because clicks go through the listener set in setupCard.
     */
    @Override
    protected void onCardClicked(View view) {

    }
}
