package com.renrelix.fsdk.callmonitor.handler.listener;

import android.os.Handler;
import android.os.Looper;

import com.renrelix.fsdk.ad.guide.SceneChecker;
import com.renrelix.fsdk.callmonitor.component.FloatPhoneView;
import com.renrelix.fsdk.callmonitor.model.CallMessage;
import com.renrelix.fsdk.callmonitor.settings.AdStateStore;
import com.renrelix.fsdk.callmonitor.settings.Logger;

/**
 * Shows the float view on ringing or outgoing start and dismisses it when an incoming call is
 * answered or missed, or when an outgoing call ends.
 */
public class FloatViewListener implements ExtendedCallStateListener {

	private Handler handler;

	FloatPhoneView floatView;
	private SceneChecker interceptor;

	public FloatViewListener() {
		// Dismissals are posted to the main looper. show() is called directly on the dispatching
		// thread.
		handler = new Handler(Looper.getMainLooper());
		floatView = new FloatPhoneView();
	}

	/**
	 * Checks run in order and the first match blocks. Contacts, a disabled float view, a number
	 * for which isShown is true, or another active scene all prevent showing.
	 */
	private  boolean shouldShowFloatView(String number) {
        boolean isPassed = false;

        if (CallMessage.isContact()) {
                Logger.debug("FloatPhoneView", " onIncomingRinged isContact !!!");
                return isPassed;
        } else if (AdStateStore.getInstance().isFloatViewDisabled()) {
            Logger.debug("FloatPhoneView", " getFloatViewDisable is true !!!");
            return isPassed;
        } else if (AdStateStore.getInstance().isShown(number)) {
            Logger.debug("FloatPhoneView", " isNumberNotShowCard is true !!!");
            return isPassed;
        } else if (interceptor != null && interceptor.isOtherSceneActive()) {
            Logger.debug("SceneIntercepter", " isIntercepOtherScene is true !!!");
            return isPassed;
        } else {
            isPassed = true;
        }
        return isPassed;
    }

	public void setInterceptor(SceneChecker interceptor) {
		this.interceptor = interceptor;
	}
	@Override
	public void onCallEndedLong(CallMessage callMessage) {
		handler.post(new FloatViewMissTask(this));
	}

	@Override
	public void onCallEndedShort(CallMessage callMessage) {
		handler.post(new FloatViewMissTask(this));
	}

	@Override
	public void onMissedEnded(CallMessage callMessage) {
		Logger.info("FloatPhoneView", "onIncomingMissEnd >>>");
		handler.post(new FloatViewMissTask(this));
	}

	@Override
	public void onOffHookEnded(CallMessage callMessage) {
		Logger.info("FloatPhoneView", "onIncomingOffHookEnd >>>");
	}

	@Override
	public void onOffHooked() {
		Logger.info("FloatPhoneView", "onIncommingOffHooked >>>");
		handler.post(new FloatViewOffHookTask(this));
	}

	@Override
	public void onOutgoingEnded(CallMessage callMessage) {
		handler.post(new FloatViewMissTask(this));
	}

	@Override
	public void onRinging(CallMessage callMessage) {
		Logger.info("FloatPhoneView", "onIncomingRinged >>>");
		if (shouldShowFloatView(callMessage.rawPhoneNumber)) {
			floatView.show(callMessage);
		}
	}

	@Override
	public void onOutgoingStarted(CallMessage callMessage) {
		Logger.info("FloatPhoneView", "onOutGoingStarted >>>");
		if (shouldShowFloatView(callMessage.rawPhoneNumber)) {
			floatView.show(callMessage, null);
		}
	}
}
