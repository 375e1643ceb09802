package com.renrelix.fsdk.callmonitor.handler.listener;

import android.text.TextUtils;

import com.renrelix.fsdk.ad.guide.SceneChecker;
import com.renrelix.fsdk.ad.ui.CardLauncher;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.callmonitor.server.CallInfoReporter;
import com.renrelix.fsdk.callmonitor.settings.Analytics;
import com.renrelix.fsdk.callmonitor.settings.CallInfoProvider;
import com.renrelix.fsdk.callmonitor.settings.Logger;
import com.renrelix.fsdk.core.RenreLixSdk;

import java.io.IOException;

import org.json.JSONException;

/**
 * Only outgoing calls produce a card: long and short ends come from state 6, and outgoing ended
 * from state 4. Incoming end events do nothing.
 */
public class CallNumberAdListener implements CallStateListener {

    private SceneChecker interceptor;

    /**
     * With no network or a null message, it logs "internetno" and shows nothing. Card flags by
     * outcome: 11 on IOException, 10 on missing location, 8 for a contact, 9 for a stranger.
     */
    private void showNumberAd(CallMessage callMessage) {

        if (!Analytics.isNetworkAvailable() || callMessage == null) {
            Analytics.logEvent("internetno");
            return;
        }

        String phoneNumber = callMessage.rawPhoneNumber;
        PhoneNumberInfo numberInfo;
        try {
            try {
                // 获得info, 根据type显示卡片
                numberInfo = CallInfoReporter.queryNumber(phoneNumber);
                // Categories 13 to 15 go through the special interception. A name, an alias or a
                // positive category goes through the normal one. Anything else gets only the
                // other-scene check.
                if (numberInfo != null && (numberInfo.category == 13 || numberInfo.category == 14 || numberInfo.category == 15)) {
                    if (numberInfo.category == 15 && interceptor.isOtherSceneActive()) {
                        return;
                    }
                    if (interceptor != null && interceptor.shouldInterceptSpecial(numberInfo, false)) {
                        return;
                    }
                } else if (numberInfo != null && (!TextUtils.isEmpty(numberInfo.name) || !TextUtils.isEmpty(numberInfo.alias) || numberInfo.category > 0)) {
                    if (interceptor != null && interceptor.shouldInterceptNormal(numberInfo, false)) {
                        return;
                    }
                }else {
                    if (interceptor != null && interceptor.isOtherSceneActive()) {
                        return;
                    }
                }
            } catch (Exception e) {
                // A failure is swallowed only while another scene is active. Otherwise it is
                // rethrown to the IOException and JSONException handlers below, and runtime
                // exceptions leave the method.
                if (interceptor != null && interceptor.isOtherSceneActive()) {
                    e.printStackTrace();
                    Logger.info("SceneIntercepter", "showAD isIntercepOtherScene true");
                    return;
                }else {
                    throw  e;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            Logger.warn("adSDK", "去电服务器未返回数据，出错");

            // IOException, show unknown number card
            numberInfo = new PhoneNumberInfo();
            numberInfo.number = phoneNumber;
            if (CallMessage.isContact()) {
                numberInfo.name = null != CallMessage.getContactName() ? CallMessage.getContactName() : phoneNumber;
            }
            CardLauncher.showWithFlag(numberInfo, RenreLixSdk.getPid(), 11, "num_oth_out", false, true);

            return;
        } catch (JSONException e) {
            e.printStackTrace();

            numberInfo = new PhoneNumberInfo();
            // continue to show unknown number card
        }
        if (numberInfo == null) {
            Logger.warn("adSDK", "去电服务器返回code = 200,  但 未返回任何数据");

            numberInfo = new PhoneNumberInfo();
        }

        // Without a location the server data is dropped and a bare number card is shown. A name is
        // filled in only for contacts.
        if (TextUtils.isEmpty(numberInfo.location)) {
            Logger.warn("adSDK", "去电服务器返回数据，但数据不完整:" + numberInfo);
            numberInfo = new PhoneNumberInfo();
            numberInfo.number = phoneNumber;
            if (CallMessage.isContact()) {
                numberInfo.name = null != CallMessage.getContactName() ? CallMessage.getContactName() : phoneNumber;
            }

            CardLauncher.showWithFlag(numberInfo, RenreLixSdk.getPid(), 10, "num_oth", false, true);
        } else {
            numberInfo.number = phoneNumber;
            if (CallMessage.isContact()) {
                Logger.warn("adSDK", "去电为联系人");
                numberInfo.name = null != CallMessage.getContactName() ? CallMessage.getContactName() : phoneNumber;
                CardLauncher.showWithFlag(numberInfo, RenreLixSdk.getPid(), 8, "num_oc", false, true);
            } else {
                Logger.warn("adSDK", "去电为陌生人");
                CardLauncher.showWithFlag(numberInfo, RenreLixSdk.getPid(), 9, "num_os", false, true);
            }
        }
    }

    public void setInterceptor(SceneChecker interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void onCallEndedLong(CallMessage callMessage) {
        Analytics.logTrace();
        showNumberAd(callMessage);
    }

    @Override
    public void onCallEndedShort(CallMessage callMessage) {
        Analytics.logTrace();
        // The elapsed time is still set here, because the handler resets CallInfoProvider only
        // after dispatching.
        if (CallInfoProvider.getInstance().getElapsedTime() > 0) {
            showNumberAd(callMessage);
        }
    }

    @Override
    public void onMissedEnded(CallMessage callMessage) {
    }

    @Override
    public void onOffHookEnded(CallMessage callMessage) {
    }

    @Override
    public void onOutgoingEnded(CallMessage callMessage) {
        Analytics.logTrace();
        showNumberAd(callMessage);
    }
}
