// Stand-in for the DU ad network SDK's AdCache: the base of one channel's cache of ready ads for
// a slot, with the fields and abstract methods BatmobiAdCache uses.
package com.duapps.ad.entity.cache;

import android.content.Context;

public abstract class AdCache {
    /** Told how each load of the channel ended. */
    public interface ChannelCallback {
        void onLoadSuccess(String channel, boolean reportErrors);

        void onLoadError(String channel, boolean reportErrors);

        void onLoadTimeout(String channel, boolean reportErrors);
    }

    protected final int slotId;
    protected long timeout;
    protected ChannelCallback channelCallback;
    protected boolean reportErrors;
    protected volatile boolean loadFailed;
    protected volatile boolean refreshing;
    protected volatile boolean refreshStarted;

    public AdCache(Context context, int slotId, long timeout) {
        this.slotId = slotId;
        this.timeout = timeout;
    }

    public void setChannelCallback(ChannelCallback callback) {
        channelCallback = callback;
    }

    public abstract void setCacheSize(int size);

    public abstract Object poll();

    public abstract int getAvailableCount();

    public abstract int getCapacity();

    public abstract void refresh();

    public abstract void clearCache();
}
