// Stand-in for the Batmobi ad SDK's ad (com.mnt, obfuscated names as the code calls them): the
// data of one ad that a run or a test hands to p.putAd. Py() is the icon url, Pz() the rating and
// im(size) the image urls of one creative size.
package com.mnt;

import java.util.List;
import java.util.Map;

public class Ad {
    private final String name;
    private final String description;
    private final String packageName;
    private final String iconUrl;
    private final float rating;
    private final Map<String, List<String>> images;

    public Ad(String name, String description, String packageName, String iconUrl, float rating,
              Map<String, List<String>> images) {
        this.name = name;
        this.description = description;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.rating = rating;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public String Py() {
        return iconUrl;
    }

    public float Pz() {
        return rating;
    }

    public List<String> im(String size) {
        return images == null ? null : images.get(size);
    }
}
