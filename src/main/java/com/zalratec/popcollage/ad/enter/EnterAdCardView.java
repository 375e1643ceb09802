package com.zalratec.popcollage.ad.enter;

import android.content.Context;
import android.view.View;

import com.daldato.outerads.ad.view.BaseCardView;
import com.duapps.ad.entity.cache.d;
import com.zalratec.pipcamera.R;

/**
 * The enter ad card for every channel but AdMob: icon, title, body, cover image and action.
 */
public class EnterAdCardView extends BaseCardView {

    public EnterAdCardView(Context context, d nativeAdEntry) {
        super(context, nativeAdEntry);
        initViews();
    }

    @Override
    protected void lQ() {
        if (Pr) {
            return;
        }
        View view = inflate(mContext, R.layout.enter_ad_card, this);
        Pp = view.findViewById(R.id.enter_ad_icon);
        title = view.findViewById(R.id.enter_ad_title);
        Pn = view.findViewById(R.id.enter_ad_body);
        Pq = view.findViewById(R.id.enter_ad_image);
        Po = view.findViewById(R.id.enter_ad_action);
        Pr = true;
    }

    @Override
    protected void initViews() {
        lQ();
        title.setText(Pi.getAdTitle());
        Pn.setText(Pi.getAdBody());
        Po.setText(Pi.getAdCallToAction());
        Pk.displayImage(Pi.vx(), Pp, Pm);
        Pk.displayImage(Pi.vw(), Pq, Pm);
    }

    @Override
    protected void n(View view) {
    }
}
