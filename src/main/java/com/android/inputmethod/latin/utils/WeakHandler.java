package com.android.inputmethod.latin.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner weakly, so pending messages do not keep it alive.
 */
public class WeakHandler<T> extends Handler {

    private final WeakReference<T> owner;

    public WeakHandler(T ownerInstance) {
        super(Looper.getMainLooper());
        owner = new WeakReference<>(ownerInstance);
    }

    public T getOwner() {
        return owner.get();
    }

    public T getOwnerInstance() {
        return getOwner();
    }
}
