package com.android.wb.openref;

import java.lang.reflect.Method;

/**
 * A method of a hidden class, opened for calls.
 */
public class OpenRefMethod {

    public final Method method;

    OpenRefMethod(Method method) {
        method.setAccessible(true);
        this.method = method;
    }
}
