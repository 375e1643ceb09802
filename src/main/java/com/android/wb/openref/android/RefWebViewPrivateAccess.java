package com.android.wb.openref.android;

import com.android.wb.openref.OpenRefClass;

public class RefWebViewPrivateAccess {
    public static Class<?> TYPE = OpenRefClass.load(RefWebViewPrivateAccess.class, "android.webkit.WebView$PrivateAccess");
}
