/*
 * Receives load, click and error events for a HalfAdCard's native ad and writes the results
 * straight into the card's package-visible fields. On load it sets the title, description and
 * call-to-action, and starts image loads for the icon and the main image with placeholder
 * drawables. It then registers the root view for interaction, shows it, marks the card loaded and
 * notifies the card's callback. Clicks are forwarded to the action listener, and errors empty and
 * hide the root view.
 */
package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.view.View;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.renrelix.fsdk.R;
import com.renrelix.fsdk.adcache.AdCache;
import com.renrelix.fsdk.callmonitor.settings.ImageLoader;
import com.renrelix.fsdk.callmonitor.settings.Logger;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

class HalfAdListener extends DuAdListener {

    final HalfAdCard halfCard;

    HalfAdListener(HalfAdCard halfAdCard) {
        halfCard = halfAdCard;
    }


    @Override
    public void onAdLoaded(DuNativeAd duNativeAd) {
            Logger.debug("adSDK", "HalfUI adloaded " + halfCard.adPosition);
            // A null ad clears the card's child views but leaves the card hidden, as inflate set
            // it, and the callback is not fired.
            if (duNativeAd == null) {
                halfCard.rootView.removeAllViews();
                Logger.error("adSDK", "拉取广告失败 ：为" + "  Null");
                return;
            }

            String desc = duNativeAd.getShortDesc();
            String title = duNativeAd.getTitle();
            // n is used below only for channel type 2 ads.
            com.duapps.ad.entity.a.d n = AdCache.getInstance().getWrapper(duNativeAd);

            String imgUrl = duNativeAd.getImageUrl();
            String iconUrl = duNativeAd.getIconUrl();

            Logger.debug("adSDK", "n " + "Name :" + (n == null ? "null" : n.getClass().getSimpleName() + " RealData: " + n.vB().getClass().getSimpleName()) + " title::" + title);

            if (n != null) {
                // For channel type 2 the wrapped object is cast to the com.facebook.ads NativeAd
                // so an AdChoicesView can be added and its slot shown. Any RuntimeException,
                // including a failed cast, is printed, and the rest of the ad still shows.
                if (duNativeAd.getAdChannelType() == 2) {
                    try {
                        final NativeAd fbAd = (NativeAd) n.vB();
                        AdChoicesView adChoicesView = new AdChoicesView((Context) halfCard.contextRef.get(), fbAd, true);
                        halfCard.adChoicesContainer.addView(adChoicesView);
                        halfCard.adChoicesContainer.setVisibility(View.VISIBLE);
                        fbAd.getAdChoicesLinkUrl();
                    } catch (final RuntimeException re) {
                        re.printStackTrace();
                    }
                }
            }

            // Each ImageLoader gets the target view and a placeholder drawable, dc_ad_icon for the
            // icon and dc_ad_img for the image, before the URL is passed to execute.
            ImageLoader imageTask_bg = new ImageLoader(halfCard.halfIcon, R.drawable.dc_ad_icon);
            imageTask_bg.execute(iconUrl);

            ImageLoader imageTask_image = new ImageLoader(halfCard.halfImage, R.drawable.dc_ad_img);
            imageTask_image.execute(imgUrl);

            Logger.verbose(HalfAdCard.TAG, " ad Img >>> " + imgUrl);


            halfCard.titleView.setText(title);
            halfCard.descView.setText(desc);

            halfCard.downloadText.setText(duNativeAd.getCallToAction());

            // The whole root view is registered with the ad for interaction, not just the
            // call-to-action text.
            duNativeAd.registerViewForInteraction(halfCard.rootView);

            halfCard.rootView.setVisibility(View.VISIBLE);

            // Set before the callback, so a later release sees the ad as loaded and skips the
            // addis event.
            halfCard.adLoaded = true;

            //当卡片执行完加载的回调时候，显示出来
            if (halfCard.callback != null) halfCard.callback.onCardReady();
        }

    @Override
    public void onClick(DuNativeAd duNativeAd) {
        Logger.debug("adSDK", "duNativeAd is clidked ... ");
        // Forwarded only while an action listener is set; release nulls it, which ends forwarding
        // once the card is released.
        if (halfCard.contextRef != null && halfCard.actionListener != null) {
            halfCard.actionListener.onCardClick();
        }
    }

    @Override
    public void onError(DuNativeAd abstractAd, AdError adError) {
            // Clearing and hiding the root leaves an empty card, and the callback is not told
            // about the failure.
            halfCard.rootView.removeAllViews();
            halfCard.rootView.setBackgroundResource(R.color.transparent);
            halfCard.rootView.setVisibility(View.GONE);
            Logger.error("adSDK", "拉取广告失败 ：" + adError.getErrorMessage());
        }




}
