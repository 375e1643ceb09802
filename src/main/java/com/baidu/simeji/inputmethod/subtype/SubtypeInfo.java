package com.baidu.simeji.inputmethod.subtype;

import java.util.Locale;

/**
 * A keyboard language.
 */
public class SubtypeInfo {

    public final Locale locale;

    public SubtypeInfo(Locale locale) {
        this.locale = locale;
    }
}
