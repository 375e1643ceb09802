package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renrelix.fsdk.R;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * Shows one card at a time in a window over other apps, on the main thread. The card type picks
 * the card: 1 and 2 (spam) the spam card; 5, 10 and 11 (a number nobody knows) a tag card, the
 * full one on the outgoing path; every other type the full identify card. A card with an ad
 * container gets the half-screen ad of its placement.
 */
public class AdUiManager {
    private static final AdUiManager instance = new AdUiManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The card on screen, or null. */
    volatile CallCard card;
    /** The ad of the card on screen, or null. */
    HalfAdCard adCard;

    private final CardActionListener closer = new CardActionListener() {
        @Override
        public void onCardClick() {
            closeCard();
        }
    };

    public static AdUiManager getInstance() {
        return instance;
    }

    public void showCard(final PhoneNumberInfo numberInfo, final String act_srcType, final int adPosition,
                         final int cardType, final boolean isSpam, final long timestamp, final long duration,
                         final boolean incoming) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                CallCard newCard;
                int background = R.drawable.du_caller_blue_header_bg;
                if (cardType == 1 || cardType == 2) {
                    newCard = new SpamIdentifyCard(numberInfo, act_srcType, adPosition, cardType, isSpam,
                            timestamp, duration, incoming);
                    background = R.drawable.renrelix_spam_ad_bg;
                } else if ((cardType == 5 || cardType == 10 || cardType == 11) && incoming) {
                    newCard = new FullTagView(numberInfo, act_srcType, adPosition, cardType, isSpam,
                            timestamp, duration, incoming);
                } else if (cardType == 5 || cardType == 10 || cardType == 11) {
                    newCard = new CallInfoTagView(numberInfo, act_srcType, adPosition, cardType, isSpam,
                            timestamp, duration, incoming);
                } else {
                    newCard = new FullIdentifyCard(numberInfo, act_srcType, adPosition, cardType, isSpam,
                            timestamp, duration, incoming);
                }
                show(newCard, background);
            }
        });
    }

    private void show(CallCard newCard, int background) {
        removeCard();
        Context context = RenreLixSdk.getContext();
        // Without the user's leave to draw over other apps the window cannot be added.
        if (context == null || (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context))) {
            return;
        }
        newCard.inflate();
        newCard.setBackground(background);
        newCard.bindData();
        newCard.setActionListener(closer);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager(context).addView(newCard.getRootView(), lp);
        card = newCard;
        final LinearLayout adContainer = newCard.getAdContainer();
        if (adContainer != null) {
            // The half-screen ad joins the card's ad container once its ad has loaded.
            final HalfAdCard ad = new HalfAdCard(newCard.numberInfo, null, newCard.adPosition, newCard.cardType,
                    newCard.isSpam, newCard.timestamp, newCard.duration, newCard.incoming);
            ad.inflate();
            ad.setActionListener(closer);
            ad.setCallback(new CardCallback() {
                @Override
                public void onCardReady() {
                    adContainer.addView(ad.getRootView());
                }
            });
            ad.bindData();
            adCard = ad;
        }
    }

    /** True while the card on screen belongs to this number. */
    public boolean isShowing(String number) {
        CallCard current = card;
        return current != null && number != null && number.equals(current.numberInfo.number);
    }

    /** Takes every card off the screen, as a new call starts. */
    public void hideAll() {
        dismiss();
    }

    public void closeCard() {
        dismiss();
    }

    public void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                removeCard();
            }
        });
    }

    private void removeCard() {
        CallCard current = card;
        card = null;
        if (current != null) {
            View root = current.getRootView();
            if (root != null && root.getParent() != null) {
                windowManager(root.getContext()).removeView(root);
            }
            current.release(0);
        }
        if (adCard != null) {
            adCard.release(0);
            adCard = null;
        }
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
