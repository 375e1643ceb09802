package com.android.wb.openref.android;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.android.wb.openref.OpenMethodParams;
import com.android.wb.openref.OpenRefClass;
import com.android.wb.openref.OpenRefMethod;

public class RefWebViewProvider {
    public static Class<?> TYPE = OpenRefClass.load(RefWebViewProvider.class, "android.webkit.WebViewProvider$ViewDelegate");

    public static @OpenMethodParams(Canvas.class) OpenRefMethod onDraw;
    public static @OpenMethodParams(int.class) OpenRefMethod onWindowVisibilityChanged;
    public static @OpenMethodParams({View.class, int.class}) OpenRefMethod onVisibilityChanged;
    public static @OpenMethodParams({boolean.class, int.class, Rect.class}) OpenRefMethod onFocusChanged;
    public static OpenRefMethod onAttachedToWindow;
    public static OpenRefMethod onDetachedFromWindow;
}
