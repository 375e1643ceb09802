package com.daldato.outergame.result;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The result page shown under the clean screen when a clean ends. This project holds no result
 * card, so no view is placed and the clean screen keeps its own hint.
 */
public class ResultUtils {

    public static void prepare() {
    }

    public static boolean showResult(Activity activity, ViewGroup container) {
        return false;
    }
}
