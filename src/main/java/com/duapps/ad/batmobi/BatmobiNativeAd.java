/*
 * Wraps one ad loaded through the com.mnt SDK as a NativeAd2 that the cache can queue and hand
 * out. The constructor prepares a request builder with this object as the SDK callback, and loadAd
 * sends it. onAdLoaded(q) then notifies both the AdLoadListener and the optional AdListener, while
 * onAdError notifies only the latter. After loading, the getters read the first returned Ad, and
 * clicks go to the loader and to tracking and stats.
 */
package com.duapps.ad.batmobi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.daldato.common.toolbox.R;
import com.duapps.ad.AdError;
import com.duapps.ad.AdListener;
import com.duapps.ad.base.AdConfig;
import com.duapps.ad.base.Logger;
import com.duapps.ad.entity.cache.NativeAd2;
import com.duapps.ad.stats.AdStats;
import com.duapps.ad.stats.AdTracker;
import com.mnt.Ad;
import com.mnt.MntAdType;
import com.mnt.d;
import com.mnt.o;
import com.mnt.p;
import com.mnt.q;

import java.util.List;

public class BatmobiNativeAd implements NativeAd2, d {
	private static final String TAG = BatmobiNativeAd.class.getSimpleName();
	/**
	 * No-op listener used before one is set and after destroy, so listener is never null.
	 */
	private static final AdLoadListener EMPTY_LISTENER = new AdLoadListener() {
		@Override
		public void onAdLoaded() {
			//do nothing
		}
	};
	private o.a_2 requestBuilder;// 请求参数创建工具
	/**
	 * Loader from the successful SDK callback; null until then, and trackClick needs it.
	 */
	private q adLoader;
	private Context mContext;
	private Ad ad;
	/**
	 * Optional outside listener for load and error events, set through setAdListener.
	 */
	private AdListener adBean;
	private int channelType;
	private AdLoadListener listener = EMPTY_LISTENER;

	private volatile boolean loading = false; // 是否正在加载

	private int requestCount = 10; // 一次请求多少个广告内容，默认10

	private int retryCount = 0;


	private long loadTime = 0; //数据加载成功的时间

	/**
	 * 创建Batmobi原生广告
	 *
	 * @param context     上下文
	 * @param placementId batmobi广告位Id
	 */
	public BatmobiNativeAd(Context context, String placementId, int chlType) {
		this.mContext = context;
		Logger.d(TAG, "placementID:" + placementId);
		this.channelType = chlType;
		// The SDK reports back to this object; the builder is given requestCount and a fixed size
		// string, and every loadAd call reuses it.
		requestBuilder = new o.a_2(mContext, placementId, MntAdType.NATIVE.getType(), this).fR(requestCount).x("320x200");
	}


	/**
	 * 检测批量缓存广告数据是否可用
	 *
	 * @return true-可用，false-不可用
	 */
	public boolean isValid() {
		// loadTime is 0 before a load, so elapsed is huge and the ad is invalid. After loading,
		// the ad stays valid for 43200000 ms (12 hours), and a clock moved backwards (elapsed 0 or
		// less) also makes it invalid.
		long elapsed = System.currentTimeMillis() - loadTime;
		return elapsed < 43200000L && elapsed > 0L;
	}

	/**
	 * 加载广告内容
	 */
	public void loadAd() {
		if (adLoader != null && adLoader.isAdLoaded()) {
			Logger.d(TAG, "正在刷新过程中");
			//重试时，如果已经加载过了，直接回调
			listener.onAdLoaded();
			return;
		}
		// loading blocks a second request until onAdLoaded or onAdError clears it.
		if (loading) {
			return;
		}
		loading = true;
		try {
			if (requestBuilder != null) {
				Logger.d(TAG, "加载广告");

				p.a(requestBuilder.PC()); //加载广告
			} else {
				Logger.d(TAG, "batmobi mBuild为null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while sending is handled like an SDK error, which also clears loading.
			onAdError(e.getMessage());
		}
	}

	/**
	 * Batmobi loaded: keeps the loader and its first ad, stamps loadTime and tells the listener.
	 */
	@Override
	public void onAdLoaded(q loader) {
		adLoader = loader;
		ad = loader.getAds().get(0);
		loadTime = System.currentTimeMillis();
		loading = false;
		listener.onAdLoaded();
		if (adBean != null) adBean.onAdLoaded(this);
	}

	@Override
	public void onAdError(String message) {
		Logger.e(TAG, "batmobi_error:" + message);
		loading = false;
		// Only the AdListener hears about errors; the AdLoadListener is called on success alone.
		if (adBean != null) adBean.onError(AdError.NO_FILL);
	}

	/**
	 * 监听加载广告情况
	 *
	 * @param e 加载情况回调
	 */
	public void setListener(AdLoadListener e) {
		if (e == null) {
			listener = EMPTY_LISTENER;
		} else {
			listener = e;
		}
	}

	/**
	 * 获取广告评分
	 */
	@Override
	public float getRating() {
		// ad is null until a load succeeds, so this and the other content getters need a loaded
		// ad.
		return ad.Pz();
	}



	/**
	 * 获取广告图片Url
	 */
	@Override
	public String getImageUrl() {
		return pickImageUrl();
	}

	private String pickImageUrl() {

		// Image sizes are tried in this order, and the first size key the ad has decides. If that
		// key's list is empty or its first URL is blank, the result is null without trying the
		// remaining sizes.
		if (ad.im("1200x627") != null) {
			return pickFirstValue("1200x627", null);
		} else if (ad.im("640x100") != null) {
			return pickFirstValue("640x100", null);
		} else if (ad.im("480x800") != null) {
			return pickFirstValue("480x800", null);
		} else if (ad.im("320x200") != null) {
			return pickFirstValue("320x200", null);
		}
		return null;
	}

	private String pickFirstValue(final String key, final String defVal) {
		if (ad.im(key) != null && ad.im(key).size() > 0) {
			String retVal = ad.im(key).get(0); //image urls
			if (!TextUtils.isEmpty(retVal)) {
				return retVal;
			}
		}
		return defVal;
	}

	/**
	 * 获取广告ICON的Url
	 */
	@Override
	public String getIconUrl() {
		return ad.Py();
	}



	/**
	 * 获取广告行为按钮的文本，例如：下载，查看详情，安装
	 */
	@Override
	public String getAdCallToAction() {
		// Fixed text from the app's resources, not taken from the ad.
		return mContext.getResources().getString(R.string.duappd_ad_item_action_btn);
	}



	/**
	 * 获取广告描述，可能会比较长
	 */
	@Override
	public String getAdBody() {
		return ad.getDescription();
	}



	/**
	 * 获取广告短标题
	 */
	@Override
	public String getAdTitle() {
		return ad.getName(); //获取name
	}

	/**
	 * 版式各种广告数据，注册点击事件，外部调用此函数可以触发统一的接口
	 *
	 * @param view 广告父视图
	 */
	@Override
	public void registerViewForInteraction(View view) {
		//点击统计
		trackClick(view);
	}

	/**
	 * 注册点击事件
	 *
	 * @param clickViews 传入的值不会被使用
	 */
	@Override
	public void registerViewForInteraction(View view, List<View> clickViews) {
		trackClick(view);
	}

	private void trackClick(View view) {
		//点击统计
		adLoader.b(view, ad);
		// Click tracking always runs, while the detailed stats report depends on a config switch.
		AdTracker.trackClick(mContext, channelType, ad.getPackageName());
		if (AdConfig.getInstance(mContext).isClickStatsEnabled()){
			AdStats.reportClick(mContext, ad.getName(), ad.Py(), channelType, ad.getPackageName());
		}
	}

	@Override
	public void unregisterView() {
		// do nothing
	}

	/**
	 * 释放广告内容，防止内存泄漏
	 */
	@Override
	public void destroy() {
		// Only swaps in the no-op listener, so a late load callback no longer reaches the cache;
		// the loaded ad and loader are kept.
		listener = EMPTY_LISTENER;
		Logger.d(BatmobiNativeAd.class.getSimpleName(), "destroy");
	}



	@Override
	public String getClickUrl() {
		return null;
	}



	@Override
	public void setAdListener(AdListener bean) {
		this.adBean = bean;
	}

	@Override
	public int getAdChannelType() {
		return 15;
	}

	@Override
	public String getSourceType() {
		return "batmobi";
	}

	@Override
	public int getStatusCode() {
		return -1;
	}

	@Override
	public String getChannelTag() {
		return "batmobi";
	}

	@Override
	public View getCardView() {
		return null;
	}

	@Override
	public String getBrand() {
		return null;
	}

	@Override
	public Object getRawAd() {
		// The com.mnt Ad from the first load result, or null before loading; BatmobiAdCache casts
		// it to Ad to read the package name.
		return ad;
	}


}
