// Stand-in for the Batmobi ad SDK's loader entry (obfuscated name p). There is no ad server: a(o)
// serves up to the request's count of ads from the in-memory inventory that a run or a test fills
// with putAd(placementId, ad), or tells the listener that nothing is there.
package com.mnt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class p {
    private static final Map<String, LinkedList<Ad>> INVENTORY = new HashMap<String, LinkedList<Ad>>();

    public static void putAd(String placementId, Ad ad) {
        synchronized (INVENTORY) {
            LinkedList<Ad> ads = INVENTORY.get(placementId);
            if (ads == null) {
                ads = new LinkedList<Ad>();
                INVENTORY.put(placementId, ads);
            }
            ads.add(ad);
        }
    }

    public static void a(o request) {
        List<Ad> ads = new ArrayList<Ad>();
        synchronized (INVENTORY) {
            LinkedList<Ad> stock = INVENTORY.get(request.placementId);
            while (stock != null && !stock.isEmpty() && ads.size() < request.count) ads.add(stock.poll());
        }
        if (ads.isEmpty()) {
            request.listener.onAdError("no fill");
        } else {
            request.listener.onAdLoaded(new q(ads));
        }
    }
}
