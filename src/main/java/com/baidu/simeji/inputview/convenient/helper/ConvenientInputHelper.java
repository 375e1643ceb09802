package com.baidu.simeji.inputview.convenient.helper;

import com.baidu.simeji.SimejiIME;
import com.baidu.simeji.inputview.InputManager;
import com.baidu.simeji.inputview.InputState;

/**
 * The emoji/kaomoji/aa panels: they close when the keyboard's view finishes.
 */
public class ConvenientInputHelper {

    public static void detach(SimejiIME ime) {
        InputManager.getInstance().getInputState().setState(InputState.KEYBOARD);
    }

    public static void reset() {
    }

    public static void refresh() {
    }
}
