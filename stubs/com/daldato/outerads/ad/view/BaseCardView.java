/*
 * Stand-in for the outer ads SDK's card base com.daldato.outerads.ad.view.BaseCardView (outside ad
 * service): holds the ad entry (Pi), the image loader (Pk) and options (Pl, Pm), the card's views
 * (title, Pn body, Po action, Pp icon, Pq image), and reports the card's show and click.
 */
package com.daldato.outerads.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.AdListener;
import com.duapps.ad.entity.cache.NativeAd2;
import com.duapps.ad.entity.cache.d;
import com.duapps.utils.ImageLoaderProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseCardView extends LinearLayout {
    protected Context mContext;
    protected d Pi;
    protected ImageLoader Pk;
    protected DisplayImageOptions Pl;
    protected DisplayImageOptions Pm;
    protected TextView title;
    protected TextView Pn;
    protected TextView Po;
    protected ImageView Pp;
    protected ImageView Pq;
    protected boolean Pr;
    protected int Ph;
    private h clickListener;
    /** Whether the card's show was reported. */
    public boolean shown;

    public BaseCardView(Context context, d entry) {
        super(context);
        mContext = context;
        Pi = entry;
        Pk = ImageLoaderProvider.getInstance(context);
        Pm = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    protected abstract void lQ();

    protected abstract void initViews();

    protected abstract void n(View view);

    /** Registers the card with its ad: a click on it reaches n(view) and the click listener. */
    public void reportShow() {
        if (Pi == null) {
            return;
        }
        shown = true;
        Pi.registerViewForInteraction(this);
        Pi.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(NativeAd2 ad) {
            }

            @Override
            public void onError(AdError error) {
            }

            @Override
            public void onAdClick() {
                n(BaseCardView.this);
                if (clickListener != null) {
                    clickListener.lS();
                }
            }
        });
    }

    public String getSourceType() {
        return Pi == null ? null : Pi.getSourceType();
    }

    public void setDXClickListener(h listener) {
        clickListener = listener;
    }
}
