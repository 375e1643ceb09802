package com.wellevex.listview;

import android.content.Context;

import com.wellevex.model.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Apps by name in the order of the device's language.
 */
public class PinyinComparator implements Comparator<AppInfo> {
    private final Collator collator;

    public PinyinComparator(Context context) {
        collator = Collator.getInstance(context.getResources().getConfiguration().locale);
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        return collator.compare(a.name == null ? "" : a.name, b.name == null ? "" : b.name);
    }
}
