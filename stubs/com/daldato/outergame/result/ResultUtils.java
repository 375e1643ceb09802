// Stand-in for the result-card SDK (outside code that can't be had): the result page shown under
// the clean screen when a clean ends. No result card here, so none is placed and the clean screen
// keeps its own hint.
package com.daldato.outergame.result;

import android.app.Activity;
import android.view.ViewGroup;

public class ResultUtils {

    public static void prepare() {
    }

    public static boolean showResult(Activity activity, ViewGroup container) {
        return false;
    }
}
