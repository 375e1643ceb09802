package com.baidu.simeji.inputmethod;

/**
 * The shift state of the keys.
 */
public class KeyboardState {

    public static class StateHolder {
        private boolean shifted;

        /** The cursor went back to the start of the field: the next letter is a capital. */
        public void onSelectionReset() {
            shifted = true;
        }
    }

    private final StateHolder stateHolder = new StateHolder();

    public StateHolder getStateHolder() {
        return stateHolder;
    }
}
