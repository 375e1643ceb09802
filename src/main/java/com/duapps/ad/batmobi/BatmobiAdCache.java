/*
 * Keeps a small pool of loaded native ads for one slot and refills it on a background thread.
 * refresh() checks the network and config on the caller's thread, then posts message 0 to a
 * HandlerThread. Handling message 0 prunes expired ads and posts message 2 with the shortfall.
 * Each successful load posts message 2 again with one fewer, until the count reaches zero.
 * Placement IDs are used round-robin, a main-thread handler reports load timeouts, and readyAds
 * and placementIds are guarded by locking on themselves.
 */
package com.duapps.ad.batmobi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.duapps.ad.base.AdConfig;
import com.duapps.ad.base.Logger;
import com.duapps.ad.base.NetworkUtil;
import com.duapps.ad.entity.cache.AdCache;
import com.duapps.ad.entity.cache.NativeAd2;
import com.duapps.ad.stats.AdStats;
import com.mnt.Ad;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BatmobiAdCache extends AdCache implements Handler.Callback {
	private static final String TAG = "BtCache";
	/**
	 * Placement IDs to request from, replaced from config during refresh and read round-robin
	 * through placementIndex; access them under their own lock.
	 */
	private final List<String> placementIds = new ArrayList<String>();

	private int placementIndex = 0;
	/**
	 * Loaded ads waiting to be taken, oldest first; every access locks on this list because both
	 * the refresh thread and callers read and change it.
	 */
	private final List<BatmobiNativeAd> readyAds = new LinkedList<BatmobiNativeAd>();
	/**
	 * Target number of valid ads to hold, kept within 1..5; also returned as the capacity.
	 */
	private int requestCount;
	private Context mContext = null;

	public BatmobiAdCache(Context context, int slotId, long timeout, int count) {
		this(context, slotId, null, timeout, count);
	}

	/**
	 * 创建BatmobiAdCache
	 *
	 * @param context     应用上下文
	 * @param slotId      广告位ID
	 * @param initIds     为空时从配置读取placementId
	 * @param mTimeout    超时时间
	 * @param mMaxRequest 最大本地广告缓存数， 1~5
	 */
	public BatmobiAdCache(Context context, int slotId, List<String> initIds, long mTimeout, int mMaxRequest) {
		super(context, slotId, mTimeout);
		// Keeps the application context rather than the passed one, since the cache and its loaded
		// ads hold on to it.
		mContext = context.getApplicationContext();

		NetworkUtil.registerSlot(slotId);
		// Each cache starts its own background looper; handleMessage runs there, so refresh work
		// does not block the caller.
		HandlerThread mRequestThread = new HandlerThread("btnative", Process.THREAD_PRIORITY_BACKGROUND);
		mRequestThread.start();
		refreshHandler = new Handler(mRequestThread.getLooper(), this);

		//初始化placementId
		if (null == initIds || initIds.size() == 0) {
			// Explicit IDs win; otherwise the slot's IDs come from AdConfig, and an empty result
			// leaves the list empty.
			final AdConfig config = AdConfig.getInstance(mContext);
			List<String> configIds = config.getPlacementIds(slotId);
			if (null != configIds && configIds.size() != 0) {
				synchronized (placementIds) {
					placementIds.clear();
					placementIds.addAll(configIds);
				}
			} else {
				Logger.d(TAG, "no param or default ids");
			}
		} else {
			synchronized (placementIds) {
				placementIds.clear();
				placementIds.addAll(initIds);
			}
		}

		//防御
		requestCount = mMaxRequest <= 0 || mMaxRequest > 5 ? 1 : mMaxRequest;
		if (null == placementIds || placementIds.size() <= 0) { //防御， placementId不可为空
			Logger.e(TAG, "Refresh request failed: no available Placement Id");
			// The failure is reported at once; loadFailed stays true until a later refresh()
			// clears it.
			if (null != channelCallback) channelCallback.onLoadError("batmobi", reportErrors);
			loadFailed = true;
		}
	}

	@Override
	public void setCacheSize(int size) {
		// Same clamp as the constructor: 3 stays 3, while 0 or 7 become 1. The timeout is reloaded
		// from config at the same time.
		requestCount = size <= 0 || size > 5 ? 1 : size;
		final AdConfig config = AdConfig.getInstance(mContext);
		timeout = config.getTimeout(slotId);
	}

	/**
	 * Hands out the oldest still-valid ad, destroying any expired ones it passes over, or returns
	 * null if none remain. The outcome is reported to AdStats, and a refill starts if the config
	 * asks for one.
	 */
	public NativeAd2 takeAd() {
		BatmobiNativeAd ad2 = null;
		synchronized (readyAds) {
			while (readyAds.size() > 0) {
				ad2 = readyAds.remove(0);
				if (null == ad2) continue;
				if (ad2.isValid()) {
					break;
				} else {
					ad2.destroy();
					ad2 = null;
				}
			}
		}
		if (null != ad2) {
			// The ad passed isValid, so it has loaded and its raw ad is set, which makes the
			// package name readable.
			Ad raw = (Ad) ad2.getRawAd();
			AdStats.reportTake(mContext, "OK", slotId, raw.getPackageName());
		} else {
			AdStats.reportTake(mContext, "FAIL", slotId, "");
		}
		final AdConfig config = AdConfig.getInstance(mContext);
		if (config.isRefreshOnTake()) refresh();
		return ad2;
	}

	@Override
	public Object poll() {
		return takeAd();
	}

	@Override
	public int getAvailableCount() {
		// Counting also prunes: null entries are dropped and expired ads are removed and
		// destroyed, so the result equals the list size afterwards.
		int total = 0;
		synchronized (readyAds) {
			Iterator<BatmobiNativeAd> it = readyAds.iterator();
			while (it.hasNext()) {
				BatmobiNativeAd ad = it.next();
				if (null == ad) {
					it.remove();
					continue;
				}
				if (ad.isValid()) {
					total++;
				} else {
					it.remove();
					ad.destroy();
				}
			}
		}
		return total;
	}

	@Override
	public int getCapacity() {
		return requestCount;
	}

	@Override
	public void refresh() {
		// Runs on the caller's thread and only decides whether to start; the loading itself
		// happens through refreshHandler.
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			Logger.d(TAG, "no net");
			return;
		}
		if (refreshing) {
			Logger.d(TAG, "Already Refreshing...");
			return;
		}
		boolean hasParam = false;
		final AdConfig config = AdConfig.getInstance(mContext);
		List<String> configIds = config.getPlacementIds(slotId);
		if (null != configIds && configIds.size() != 0) {
			hasParam = true;
			// Lists are compared by their string form, so the same IDs in another order also count
			// as a change; placementIndex is not reset.
			if (!placementIds.toString().equals(configIds.toString())) {
				synchronized (placementIds) {
					placementIds.clear();
					placementIds.addAll(configIds);
				}
			}
		}

		// Only config counts here: IDs passed to the constructor do not satisfy this check.
		if (!hasParam) {
			Logger.d(TAG, "no param or default ids");
			if (null != channelCallback) channelCallback.onLoadError("batmobi", reportErrors);
			return;
		}
		if (requestCount <= 0) {
			Logger.d(TAG, "Refresh request failed: no available Placement Id");
			loadFailed = true;
			return;
		}
		// Clears the failure from an earlier attempt before queuing message 0.
		loadFailed = false;
		refreshHandler.obtainMessage(0).sendToTarget();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			// Drops other queued refresh requests, so several refresh() calls in a row lead to one
			// pass.
			refreshHandler.removeMessages(0);
			// refreshing stays true until the load chain reaches zero, so a new pass is refused
			// while loads from the last one are pending.
			if (refreshing) {
				Logger.d(TAG, "Refresh request failed: already refreshing");
				return true;
			}
			refreshing = true;
			refreshStarted = true;
			// green counts the ads still valid after null and expired entries are pruned.
			int green = 0;
			synchronized (readyAds) {
				Iterator<BatmobiNativeAd> it = readyAds.iterator();
				while (it.hasNext()) {
					BatmobiNativeAd ad = it.next();
					if (null == ad) {
						it.remove();
						continue;
					}
					if (ad.isValid()) {
						green++;
					} else {
						it.remove();
						ad.destroy();
					}
				}
			}
			// Example: capacity 3 with 1 valid ad gives need 2; message 2 then carries 2, then 1,
			// then 0, loading two ads.
			if (green < requestCount) {
				int need = requestCount - green;
				if (Logger.isLogEnabled()) Logger.d(TAG, "Refresh request send: green = " + green + " ,need = " + need);
				refreshHandler.obtainMessage(2, need, 0).sendToTarget();
			} else {
				Logger.d(TAG, "Refresh request OK: green is full");
				refreshing = false;
			}
			return true;
		} else if (msg.what == 2) {
			// arg1 is the number of ads still to load in this pass.
			int count = msg.arg1;
			if (count > 0) {
				loadOneAd(msg, count);
			} else {
				refreshing = false;
				Logger.d(TAG, "Refresh result: DONE for geeen count");
			}
			return true;
		}
		return false;
	}

	/**
	 * Round-robin pick: with IDs [a, b, c], successive calls return a, b, c, a. If the list has
	 * shrunk to the index or below, the first ID is returned without moving the index.
	 */
	private String getPlacementId() {
		synchronized (placementIds) {
			if (placementIds.size() <= 0) return null;
			if (placementIndex >= placementIds.size()) return placementIds.get(0);
			String placementId = placementIds.get(placementIndex);
			placementIndex = (placementIndex + 1) % placementIds.size();
			return placementId;
		}
	}

	/**
	 * Loads a single ad. count is how many remain, including this one, and the success callback
	 * posts message 2 with count - 1 to continue the pass.
	 */
	private void loadOneAd(final Message msg, final int count) {
		//Batmobi加载常规流程
		final String placementId = getPlacementId();
		loadFailed = false;
		if (placementId == null) {
			Logger.d(TAG, "placementId is null");
			loadFailed = true;
			return;
		}
		final BatmobiNativeAd nativeAd = new BatmobiNativeAd(mContext, placementId, slotId);
		// Start time for the fill-latency figure sent to AdStats.
		final long loadTime = SystemClock.elapsedRealtime();
		nativeAd.setListener(new AdLoadListener() { //监听广告加载状况
			@Override
			public void onAdLoaded() {

				// Cancels the timeout; this removes every pending message 3 on mHandler, not only
				// the one posted for this ad.
				mHandler.removeMessages(3);
				Logger.d(TAG, "onAdLoaded: id=" + placementId);
				synchronized (readyAds) {
					readyAds.add(nativeAd);
				}
				Logger.d(TAG, "mChannelCallBack: " + channelCallback);
				if (null != channelCallback) {
					channelCallback.onLoadSuccess("batmobi", reportErrors);
					Logger.d(TAG, "mChannelCallBack: loadAdSuccess ...");
				}
				reportResult(200, nativeAd);
			}

			//统计用
			private void reportResult(int code, BatmobiNativeAd nativeAd) {
				if (code == 200) {
					if (null != nativeAd) {
						Ad raw = (Ad) nativeAd.getRawAd();
						AdStats.reportFillSuccess(BatmobiAdCache.this.mContext, code, SystemClock.elapsedRealtime() - loadTime, slotId, raw.getPackageName());
					}
				} else
					AdStats.reportFillFail(BatmobiAdCache.this.mContext, code, SystemClock.elapsedRealtime() - loadTime, slotId);
				Logger.d(TAG, "Refresh result: code = " + code);
				// Continues the pass with one fewer ad to load; when the posted value reaches 0,
				// message 2 clears refreshing.
				if (count > 0) {
					refreshHandler.obtainMessage(2, count - 1, 0).sendToTarget();
				} else {
					refreshing = false;
					Logger.d(TAG, "Refresh result: DONE for geeen count");
				}
			}
		});
		//超时设置
		Message timeoutMsg = mHandler.obtainMessage();
		// The timeout fires on the main looper after timeout ms and only notifies channelCallback;
		// it does not stop the load.
		timeoutMsg.what = 3;
		mHandler.sendMessageDelayed(timeoutMsg, timeout);
		// The listener and the timeout are in place before the load starts, so even an immediate
		// callback finds them.
		nativeAd.loadAd(); //load ad
	}

	/**
	 * Main-thread handler whose only job is the per-load timeout, message 3.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					Logger.d(TAG, "mChannelCallBack: " + channelCallback);
					if (null != channelCallback) {
						channelCallback.onLoadTimeout("batmobi", reportErrors);
						Logger.d(TAG, "mChannelCallBack: loadAdTimeout ...");
					}
					break;
			}
		}
	};

	@Override
	public void clearCache() {
		synchronized (readyAds) {
			// Drops the queued ads without calling destroy on them.
			readyAds.clear();
		}
	}

	/**
	 * Handler on the btnative thread, set in the constructor; handleMessage in this class
	 * processes its messages 0 and 2.
	 */
	private Handler refreshHandler;

	//初始化检测
	public static Object checkInitBlocked(Object src){
		// Returns a new non-null Object when given a Context whose configured init flag is
		// anything other than "0". It returns null otherwise, including for input that is not a
		// Context.
		if (src instanceof Context){
			AdConfig config = AdConfig.getInstance((Context) src);
			String initBT = config.getBatmobiInitFlag();
			Logger.d(TAG, "batmobi revicer start,initBT:"+initBT);
			if(!"0".equals(initBT)){
				Logger.d(TAG, "return batmobi");
				return new Object();
			}else{
				Logger.d(TAG, "batmobi reciver continue");
			}
		}
		return null;
	}

	public static void logCreate(){
		// Only writes a debug log line.
		Logger.d(TAG,"....");
	}
}
