package com.android.inputmethod.latin;

/**
 * The UI language and country ids that the host hands in at start.
 */
public class LocaleConfig {

    public static int uiLanguageId;
    public static int uiCountryId;
}
