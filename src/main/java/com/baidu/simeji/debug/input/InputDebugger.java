package com.baidu.simeji.debug.input;

import android.os.SystemClock;
import android.util.Log;

import com.baidu.simeji.AppConfig;

/**
 * Debug timing of the keyboard's start and suggestion steps, logged in debug mode.
 */
public class InputDebugger {

    private static final InputDebugger INSTANCE = new InputDebugger();
    private long start;

    public static InputDebugger getInstance() {
        return INSTANCE;
    }

    private void mark(String step) {
        if (AppConfig.DEBUG) {
            Log.d("InputDebugger", step + " +" + (SystemClock.uptimeMillis() - start) + " ms");
        }
    }

    public void startCold() {
        start = SystemClock.uptimeMillis();
        mark("cold start");
    }

    public void startHot() {
        start = SystemClock.uptimeMillis();
        mark("hot start");
    }

    public void markInputView() {
        mark("input view");
    }

    public void endInputView() {
        mark("input view shown");
    }

    public void clearInputView() {
        start = 0;
    }

    public void markSuggestionRequest() {
        mark("suggestion request");
    }

    public void onSuggestionDraw() {
        mark("suggestion drawn");
    }
}
