/*
 * Turns a detected call into a card request for AdUiManager. Nothing happens without an SDK
 * context, and numbers that the store reports as already shown are skipped. In all other cases the
 * call's timestamp and duration from CallInfoProvider are forwarded.
 */
package com.renrelix.fsdk.ad.ui;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.settings.AdStateStore;
import com.renrelix.fsdk.callmonitor.settings.CallInfoProvider;
import com.renrelix.fsdk.callmonitor.settings.Logger;
import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * SDK UI启动器
 */
public class CardLauncher {

    public static void show(PhoneNumberInfo numberInfo, int adPosition, int cardType, String act_srcType, boolean isSpam) {
        // The plain variant always passes false as the final flag.
        showWithFlag(numberInfo, adPosition, cardType, act_srcType, isSpam, false);
    }

    public static void showWithFlag(PhoneNumberInfo numberInfo, int adPosition,
                                    int cardType, String act_srcType, boolean isSpam, boolean ringFlag) {
        if (RenreLixSdk.getContext() != null) {
            AdStateStore store = AdStateStore.getInstance();
            if (store.isShown(numberInfo.number)) {
                Logger.info("CallSetting", " isNumberNotShowCard !!!!" + CallCard.currentNumber);
                return;
            }


            // Card types 8 and 9 get a zero timestamp; any other type, for example 3, keeps the
            // provider's value unchanged.
            long timestap = CallInfoProvider.getInstance().getTimestamp();
            if (8 == cardType ||
                    9 == cardType) {
                timestap = 0;
            }

            AdUiManager.getInstance().showCard(numberInfo, act_srcType, adPosition, cardType, isSpam, timestap,
                    CallInfoProvider.getInstance().getDuration(), ringFlag);
        }
    }
}
