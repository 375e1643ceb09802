// Stand-in for the DU ad network SDK's DuNativeAd. There is no ad network here: ads come only from
// the in-memory inventory that a run or a test fills with putAd(sid, ad). load() serves one of them
// (onAdLoaded) or reports AdError.NO_FILL; fill() moves up to count of them into this object's cache.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.duapps.ad.entity.cache.d;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DuNativeAd {
    private static final Map<Integer, LinkedList<NativeAd>> INVENTORY = new HashMap<Integer, LinkedList<NativeAd>>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<NativeAd> cache = new LinkedList<NativeAd>();
    private final int sid;
    private final int count;
    private DuAdListener listener;
    private NativeAd current;

    /** Hands an ad to the inventory of placement sid. */
    public static void putAd(int sid, NativeAd ad) {
        synchronized (INVENTORY) {
            LinkedList<NativeAd> ads = INVENTORY.get(sid);
            if (ads == null) {
                ads = new LinkedList<NativeAd>();
                INVENTORY.put(sid, ads);
            }
            ads.add(ad);
        }
    }

    private static NativeAd takeAd(int sid) {
        synchronized (INVENTORY) {
            LinkedList<NativeAd> ads = INVENTORY.get(sid);
            return ads == null ? null : ads.poll();
        }
    }

    public DuNativeAd(Context context, int sid) {
        this(context, sid, 1);
    }

    public DuNativeAd(Context context, int sid, int count) {
        this.sid = sid;
        this.count = count;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    /** Serves a cached or inventory ad on the main thread. */
    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NativeAd ad = cache.poll();
                if (ad == null) ad = takeAd(sid);
                if (ad != null) current = ad;
                if (listener == null) return;
                if (ad != null) {
                    listener.onAdLoaded(DuNativeAd.this);
                } else {
                    listener.onError(DuNativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void fill() {
        while (cache.size() < count) {
            NativeAd ad = takeAd(sid);
            if (ad == null) break;
            cache.add(ad);
        }
    }

    public int getTotal() {
        return cache.size();
    }

    public d getCacheAd() {
        return cache.poll();
    }

    public NativeAd getDuAdData() {
        return current;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        if (current != null) current.destroy();
        current = null;
    }

    public String getTitle() {
        return current.getAdTitle();
    }

    public String getShortDesc() {
        return current.getAdBody();
    }

    public String getImageUrl() {
        return current.getImageUrl();
    }

    public String getIconUrl() {
        return current.getIconUrl();
    }

    public String getCallToAction() {
        return current.getAdCallToAction();
    }

    public int getAdChannelType() {
        return current.getAdChannelType();
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(DuNativeAd.this);
            }
        });
    }
}
