package com.renrelix.fsdk.callmonitor.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renrelix.fsdk.ad.guide.GuideManager;
import com.renrelix.fsdk.ad.guide.GuideSceneInterceptor;
import com.renrelix.fsdk.ad.ui.AdUiManager;
import com.renrelix.fsdk.callmonitor.component.CallMonitorService;
import com.renrelix.fsdk.callmonitor.handler.chain.CallHandler;
import com.renrelix.fsdk.callmonitor.handler.listener.CallNumberAdListener;
import com.renrelix.fsdk.callmonitor.handler.listener.CallStateDispatcher;
import com.renrelix.fsdk.callmonitor.handler.listener.FloatViewListener;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.settings.ActiveSdkSelector;
import com.renrelix.fsdk.callmonitor.settings.AdStateStore;
import com.renrelix.fsdk.callmonitor.settings.Analytics;
import com.renrelix.fsdk.callmonitor.settings.CallInfoProvider;
import com.renrelix.fsdk.callmonitor.settings.CallStateStore;
import com.renrelix.fsdk.callmonitor.settings.Logger;
import com.renrelix.fsdk.core.RenreLixSdk;
import com.renrelix.fsdk.provider.CachePrefs;

/**
 * Stored call states: 1 idle, 2 incoming call answered, 3 ringing,
 * 4 outgoing call dialing, 6 outgoing call answered.
 */
public class CallEventHandler implements Handler.Callback {

    private CallMonitorService callService;

    /**
     * Clears the shared singleton's listeners first, so building a new handler never leaves a
     * previous handler's listeners registered. One interceptor is shared by the call-log chain and
     * both listeners. Listeners are notified in the order added: card listener, then float view.
     */
    public CallEventHandler(CallMonitorService service) {
        this.callService = service;

        CallStateDispatcher.getInstance().clearListeners();
        GuideSceneInterceptor intercepter = new GuideSceneInterceptor();

        CallStateDispatcher.getInstance().setCallLogWriter(CallHandler.buildChain(intercepter));

        CallNumberAdListener cardViewListener = new CallNumberAdListener();
        cardViewListener.setInterceptor(intercepter);
        CallStateDispatcher.getInstance().addListener(cardViewListener);

        FloatViewListener floatViewListener = new FloatViewListener();
        floatViewListener.setInterceptor(intercepter);
        CallStateDispatcher.getInstance().addListener(floatViewListener);
    }

    /**
     * Only a non-empty number moves the state to 4 and stamps the start time. A null message or
     * empty number leaves the stored state unchanged.
     */
    private void handleNewOutgoingCall(CallMessage callMessage) {
        Logger.info("adSDK", "打电话开始 >>>>>>>  ");

        if (callMessage != null) {

            if (callMessage.rawPhoneNumber != null && !TextUtils.isEmpty(callMessage.rawPhoneNumber)) {
                // Marks an outgoing call as dialing
                CallStateStore.instance.setState(4, callMessage.rawPhoneNumber);
                CallInfoProvider.getInstance().setStartTime(System.currentTimeMillis());
                callMessage.logged = true;
            }
        }
    }

    /**
     * Returns true when no first time is stored (zero or less). Otherwise it compares whole hours
     * elapsed with the waiting time. For example, 30 hours is 108,000,000 ms / 3,600,000 = 30,
     * which is at least 24, so the wait is over. 23.9 hours truncates to 23, so it is still
     * active. A waiting time of zero or less never blocks.
     */
    private boolean isProtectTimeActive() {
        boolean protectTimeActive = true;

        long firstTime = AdStateStore.getInstance().getFirstTime();
        if (firstTime > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            long duringTimeMillis = currentTimeMillis - firstTime;
            int waitingTime = AdStateStore.getInstance().getAdWaitingTime();
            if (waitingTime > 0 && (duringTimeMillis / 60 / 60 / 1000) < waitingTime) {
                Logger.warn("adSDK", "设置等待时长未到时间：" + waitingTime + " :: " + (duringTimeMillis / 60 / 60 / 1000));
            } else {
                protectTimeActive = false;
            }
        }
        return protectTimeActive;
    }

    /**
     * Chooses the end event from the state held before idle, then always returns the store to 1,
     * even for states not matched below.
     */
    private void handleIdleState(CallMessage callMessage) {
        // If state IDLE driven twice just drop down
        if (CallStateStore.instance.getState() == 1) {
            Logger.debug("adSDK", " handleIDELState getCallState = CALL_STATE_IDLE");
            return;
        }

        CallMessage.reset();
        int callState = CallStateStore.instance.getState();

        Logger.info("adSDK", " handleIDELState callState " + callState);

        CallInfoProvider.getInstance().setIdleNumber(callMessage.rawPhoneNumber);

        if (callState == 4
                || callState == 6) {
            if (CallStateStore.instance.getState() == 6) {
                // outgoing call was answered and hung up

                if (CallInfoProvider.getInstance().getElapsedTime() > 60000) {
                    // More than 60000 ms (one minute) counts as long, 1 to 60000 ms as short. Zero
                    // or negative elapsed time fires neither.
                    CallStateDispatcher.getInstance().onCallEndedLong(callMessage);
                } else if (CallInfoProvider.getInstance().getElapsedTime() > 0) {
                    CallStateDispatcher.getInstance().onCallEndedShort(callMessage);
                }
                CallInfoProvider.getInstance().reset();

            } else {
                // outgoing call ended before it was answered
                CallStateDispatcher.getInstance().onOutgoingEnded(callMessage);
            }
        } else if (callState == 2) {
            // incoming call was picked up and hung up
            CallStateDispatcher.getInstance().onOffHookEnded(callMessage);
        } else if (callState == 3) {
            // incoming calls not picked up, and hang up
            CallStateDispatcher.getInstance().onMissedEnded(callMessage);
        }
        CallInfoProvider.getInstance().reset();
        CallStateStore.instance.setState(1, null);
    }

    /**
     * Off-hook only acts after ringing (3) or dialing (4). From idle or 6 it changes nothing.
     */
    private void handleOffHookState(CallMessage callMessage) {
        Logger.info("adSDK", " handleOffHookState getCallState " + CallStateStore.instance.getState());
        if (CallStateStore.instance.getState() == 2) {
            // incoming call is already answered
            return;
        } else if (CallStateStore.instance.getState() == 4) {
            // outgoing call was answered
            CallStateStore.instance.setState(6);

            CallInfoProvider.getInstance().setCallNumber(callMessage.rawPhoneNumber);

        } else if (CallStateStore.instance.getState() == 3) {
            // Incoming Calls

            if (TextUtils.isEmpty(callMessage.rawPhoneNumber)) {
                // The off-hook event may carry no number, so the one stored at ringing is reused.
                callMessage.rawPhoneNumber = CallStateStore.instance.getRawNumber();
            }

            // Listeners are told before the state becomes 2.
            CallStateDispatcher.getInstance().onOffHooked();

            CallStateStore.instance.setState(2);
            CallInfoProvider.getInstance().setCallNumber(callMessage.rawPhoneNumber);
        }
    }

    /**
     * An empty number is ignored with no state change. A second ringing while ringing or dialing
     * keeps the existing state and number, but the start time is reset each time.
     */
    private void handleRingingState(CallMessage callMessage) {

        if (TextUtils.isEmpty(callMessage.rawPhoneNumber)) {
            Logger.debug("adSDK", " callMessage.rawPhoneNumber is empty");
            return;
        }

        AdUiManager.getInstance().hideAll();
        GuideManager.getInstance().cancelGuide();

        String currentNumber = callMessage.rawPhoneNumber;
        CallInfoProvider.getInstance().setStartTime(System.currentTimeMillis());

        if (CallStateStore.instance.getState() == 3) {
            // already ringing
            Logger.debug("adSDK", " callState == CALL_RINGNING !!!");
        } else if (CallStateStore.instance.getState() == 4) {
            // an outgoing call is being dialed
            Logger.debug("adSDK", " callState == CALL_OUTGOING !!!");
        } else {
            CallStateStore.instance.setState(3, currentNumber);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // message.obj must be a non-null CallMessage, since it is dereferenced right away.
        CallMessage callMessage = (CallMessage) message.obj;
        Logger.debug("adSDK", " handleMessage start>>  callState " + callMessage.callState
                + " rawPhoneNumber " + callMessage.rawPhoneNumber);
        Context context = RenreLixSdk.getContext();
        if (context == null) {
            return true;
        }
        if (!ActiveSdkSelector.getInstance().isActiveSdk()) {
            Logger.debug("adSDK", context.getPackageName() + " 应用无优先级处理该次 任务");
            return true;
        }

        if (isProtectTimeActive()) {
            Logger.debug("adSDK", "保护时间未过");
            return true;
        }

        if (!AdStateStore.getInstance().isAdDevConfigEnabled()) {
            return true;
        }

        AdStateStore adStateStore = AdStateStore.getInstance();
        // An explicit user switch overrides the guide check entirely.
        if (adStateStore.hasSdkDisableFlag()) {
            // 用户手动开关的判断
            boolean enabled = adStateStore.isSdkEnabled();
            if (!enabled) {
                Logger.debug("adSDK", "用户手动设置功能不可用");
                return true;
            } else {
                Logger.debug("adSDK", "用户手动设置功能可用");
            }
        } else {
            Logger.debug("adSDK", "用户未手动设置功能可用");
            // 判断用户是否已经引导成功
            if (!AdStateStore.getInstance().isUserAccepted()) {
                Logger.debug("adSDK", "未成功引导");

                /* 是否需要显示SDK自己的引导界面 */
                if (CachePrefs.contains("user_guide")) {

                    boolean shouldShowUserGuideUI = CachePrefs.getBoolean("user_guide", false);
                    if (!shouldShowUserGuideUI) {
                        Logger.debug("adSDK", "不需要SDK引导");
                        return true;
                    }
                }
            }
        }

        if (CallMessage.isRepeatedState(callMessage)) {
            Logger.info("adSDK", " 电话状态重复 过滤 >>>>>> "+callMessage.rawPhoneNumber+" callState "+callMessage.callState);
            return true;
        }

        // Values 0, 1 and 2 follow TelephonyManager idle, ringing and off-hook. Value 3 is a new
        // outgoing call. Any other value is ignored.
        switch (callMessage.callState) {
            case 0:
                // >>>来做电话 >>>>>挂断 》》》空闲状态>>>>>>>>
                Logger.info("adSDK", ">>>>来或去电话  挂断 空闲 >>>>>>>");
                handleIdleState(callMessage);
                break;
            case 2:
                // >>>来做电话 >>>>>接听 》》》电话通话状态中...>>>>>>>>>>>
                Logger.info("adSDK", ">>>>来或去电话 接听 >>>>>>> ");
                handleOffHookState(callMessage);
                break;
            case 1:
                //>>>来电话 >>>>>铃响>>>>callMessage>>>  rawPhoneNumber
                Logger.info("adSDK", ">>>>来电话 铃响 >>>>callMessage>>>  rawPhoneNumber " + callMessage.rawPhoneNumber);
                handleRingingState(callMessage);

                // This runs, and onRinging below is sent, even when handleRingingState returned
                // early on an empty number.
                CallMessage.setContactName(Analytics.lookupContactName(callMessage.rawPhoneNumber));
                Logger.debug("SDK", " CALL_STATE_RINGING is Contact : " +CallMessage.getContactName());
                // For a contact, the name is replaced with the secondary lookup.
                if (CallMessage.isContact()) {
                    CallMessage.setContactName(Analytics.lookupSecondaryName(callMessage.rawPhoneNumber));
                }

                CallStateDispatcher.getInstance().onRinging(callMessage);
                break;
            case 3:
                // new outgoing call
                Logger.info("adSDK", " >>>>电话 去电开始 ");
                handleNewOutgoingCall(callMessage);
                CallMessage.setContactName(Analytics.lookupContactName(callMessage.rawPhoneNumber));
                Logger.debug("SDK", " NEW_OUTGOING_CALL is Contact : " + CallMessage.getContactName());

                if (CallMessage.isContact()) {
                    CallMessage.setContactName(Analytics.lookupSecondaryName(callMessage.rawPhoneNumber));
                }

                CallStateDispatcher.getInstance().onOutgoingStarted(callMessage);
                break;
        }
        return true;
    }
}
