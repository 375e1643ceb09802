/*
 * Renders a d ad entry as a Google Mobile Ads native app-install or content ad view. lQ inflates
 * one of two layouts according to Pi.vA(). It wires the headline, icon or logo, body, image and
 * call-to-action views into the matching ad view, and flags any other value so that initViews
 * shows nothing. initViews then fills the text and images and resizes tall main images. When Pi is
 * a c, it finally attaches the underlying ad object to the inflated ad view.
 */
package com.zalratec.popcollage.ad.enter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.outerads.ad.view.BaseCardView;
import com.duapps.ad.a.c;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.cache.d;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalratec.pipcamera.R;

/**
 * 退出广告 之 谷歌广告
 */
public class EnterNativeAdView extends BaseCardView {


    private NativeContentAdView contentAdView;
    private NativeAppInstallAdView installAdView;
    private View mView;
    /**
     * Set only when Pi.vA() is neither 0 nor 1. initViews then returns before touching any view,
     * since none was inflated.
     */
    private boolean unsupportedType = false;

    public EnterNativeAdView(Context context, d nativeAdEntry) {
        super(context, nativeAdEntry);
        initViews();
    }


    @Override
    protected void lQ() {
        // lQ sets Pr to true after either layout is inflated, so later calls return early. An
        // unsupported value leaves Pr false, so each call checks again.
        if (Pr) {
            return;
        }

        // Assigns image options to Pl: one placeholder drawable for loading, an empty URI and
        // failure, RGB_565 decoding, and disk caching without memory caching.
        Pl = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.a8s)
                .showImageForEmptyUri(R.drawable.a8s).showImageOnFail(R.drawable.a8s)
                .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false).cacheOnDisk(true).build();
        int statusCode = Pi.vA();
        // Both layouts use the same view ids, so only the ad view class and its bindings differ.
        // The install branch binds Pp as the icon view, and the content branch binds it as the
        // logo view.
        if (statusCode == 1) { // 安装类型
            mView = inflate(mContext, R.layout.cx, this);
            installAdView = (NativeAppInstallAdView) mView.findViewById(R.id.hs);
            title = (TextView) mView.findViewById(R.id.i2);
            Pp = (ImageView) mView.findViewById(R.id.i1);
            Pn = (TextView) mView.findViewById(R.id.i3);
            Po = (TextView) mView.findViewById(R.id.i6);
            Pq = (ImageView) mView.findViewById(R.id.hz);
            installAdView.setHeadlineView(title);
            installAdView.setIconView(Pp);
            installAdView.setBodyView(Pn);
            installAdView.setImageView(Pq);
            installAdView.setCallToActionView(Po);
            Pr = true;
            // Ph is given the same value as the branch's Pi.vA() result, 1 here and 0 in the
            // content branch.
            Ph = 1;

        } else if (statusCode == 0) { // 内容类型
            mView = inflate(mContext, R.layout.cw, this);
            contentAdView = (NativeContentAdView) mView.findViewById(R.id.hs);
            title = (TextView) mView.findViewById(R.id.i2);
            Pp = (ImageView) mView.findViewById(R.id.i1);
            Pn = (TextView) mView.findViewById(R.id.i3);
            Po = (TextView) mView.findViewById(R.id.i6);
            Pq = (ImageView) mView.findViewById(R.id.hz);
            contentAdView.setHeadlineView(title);
            contentAdView.setLogoView(Pp);
            contentAdView.setBodyView(Pn);
            contentAdView.setCallToActionView(Po);
            contentAdView.setImageView(Pq);
            Pr = true;
            Ph = 0;

        } else { // 不支持的类型暂时不显示
            unsupportedType = true;
        }
    }

    @Override
    protected void initViews() {
        lQ();
        if (unsupportedType) {
            return;
        }
        title.setText(Pi.getAdTitle());
        Pn.setText(Pi.getAdBody());
        Po.setText(Pi.getAdCallToAction());
        Pk.displayImage(Pi.vx(), Pp, Pl);
        String imageUrl = Pi.vw();
        LogHelper.d("imageUrl==", imageUrl);
        LogHelper.d("getIconUrl==", Pi.vx());
        // When Pi.vA() is 0, the main image uses the Pi.vx() URL, the same one shown in Pp,
        // instead of Pi.vw().
        if (Pi.vA() == 0) { // 内容类型，取ICON图
            imageUrl = Pi.vx();
        }
        // The main image loads only when there is a URL and Pq exists, and Pq is made visible
        // before loading starts.
        if (imageUrl != null && Pq != null) {
            Pq.setVisibility(View.VISIBLE);
            Pk.displayImage(imageUrl, Pq, Pm, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A null bitmap leaves the image view as the loader left it.
                    if (loadedImage == null) {
                        return;
                    }
                    // Only images taller than wide are resized. The height is set to the pixel
                    // value Utils.dip2px returns for 162, and the width keeps the aspect ratio,
                    // multiplied before dividing to keep integer precision. For example, 324 px
                    // and a 600×900 bitmap give a width of 324*600/900 = 216. Square and wide
                    // images keep the layout's own size.
                    if (loadedImage.getHeight() > loadedImage.getWidth()) {// 长图
                        int dip162 = Utils.dip2px(getContext(), 162f);
                        int with = dip162 * loadedImage.getWidth() / loadedImage.getHeight();
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(with, dip162, 1);
                        Pq.setLayoutParams(lp);
                        Pq.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        Pq.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            Pq.setImageResource(R.drawable.w4);
        }
        // Only entries of type c get their ad object attached. Other entries stay plain views
        // without setNativeAd.
        if (Pi == null || !(Pi instanceof c)) {
            return;
        }
        c gnEntry = (c) Pi;
        if (gnEntry == null) {
            return;
        }
        // The install branch pairs vs() with vv().atb, and the content branch pairs vt() with
        // vv().ata. If no ad view of that kind was inflated, the reference is null and the call is
        // skipped.
        if (Pi.vA() == 1) {
            if (installAdView != null && gnEntry.vs()) {
                installAdView.setNativeAd(gnEntry.vv().atb);
            }
        } else if (Pi.vA() == 0) {
            if (contentAdView != null && gnEntry.vt()) {
                contentAdView.setNativeAd(gnEntry.vv().ata);
            }
        }

    }

    /**
     * Empty override, so a call does nothing here.
     */
    @Override
    protected void n(View view) {

    }
}
