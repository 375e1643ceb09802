package com.baidu.simeji.inputmethod.state;

import java.util.HashMap;
import java.util.Map;

/**
 * The input state kept between keyboard sessions; reset when the keyboard is picked again.
 */
public class InputStateCache {

    private static final Map<String, Object> STATES = new HashMap<>();

    public static synchronized void reset() {
        STATES.clear();
    }
}
