package com.baidu.simeji.inputview;

/**
 * The panel the keyboard shows: 0 the keys, 7 emoji, 8 kaomoji, 9 text art (aa).
 */
public class InputState {

    public static final int KEYBOARD = 0;
    public static final int EMOJI = 7;
    public static final int KAOMOJI = 8;
    public static final int AA = 9;

    private int state = KEYBOARD;

    public boolean isEnabled(int s) {
        return state == s;
    }

    public void setState(int s) {
        state = s;
    }
}
