package com.zalratec.popcollage.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A handler that holds its owner weakly and drops messages once the owner is gone. */
public abstract class WeakReferenceHandler<T> extends Handler {
    private final WeakReference<T> mOwner;

    public WeakReferenceHandler(T owner) {
        mOwner = new WeakReference<T>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = mOwner.get();
        if (owner != null) {
            onHandleMessage(owner, msg);
        }
    }

    protected abstract void onHandleMessage(T owner, Message msg);
}
