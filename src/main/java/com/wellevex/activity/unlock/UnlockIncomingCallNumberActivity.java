/*
 * Numeric counterpart of the incoming-call pattern screen: it extends UnlockNumberSysActivity,
 * tracks the live instance in a static field, disables verify mode after the base onCreate, and
 * swaps in the call-lock banner when no recovery account is set.
 */
package com.wellevex.activity.unlock;

import android.os.Bundle;
import android.widget.ImageView;

import com.daldato.applock.AppResources;
import com.wellevex.base.LockPreferences;

public class UnlockIncomingCallNumberActivity extends UnlockNumberSysActivity {
	/**
	 * Holds the most recently created instance until it is destroyed; it is assigned before super.onCreate.
	 */
	public static UnlockIncomingCallNumberActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		setVerifyMode(false);
	}

	@Override
	public void onDestroy() {
		// A later instance may already own the field, so only the instance it still points to
		// clears it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void setIconStateKey(String key) {
		String account = LockPreferences.getRecoveryAccount(getApplicationContext());
		if (account == null || account.isEmpty()) {
			((ImageView) overlayView.findViewById(AppResources.IdRes.imageViewBanner))
					.setImageResource(AppResources.DrawableRes.incoming_call_locker_icon);
		}else{
			super.setIconStateKey(key);
		}
	}
}
