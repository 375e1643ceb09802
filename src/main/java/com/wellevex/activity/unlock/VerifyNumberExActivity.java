/*
 * Base for numeric verify screens: after PasswordActivity's setup it hides selfPwdView, shows
 * otherPwdView and enters verify mode. Each resume finishes with result -1 when LockSettings no
 * longer requires verification. checkPassword checks the entry against LockSettings and, on a
 * match, clears failures and finishes.
 */
package com.wellevex.activity.unlock;

import android.os.Bundle;
import android.view.KeyEvent;

import com.wellevex.activity.base.PasswordActivity;
import com.wellevex.security.LockSettings;

public class VerifyNumberExActivity extends PasswordActivity {
	
	private boolean finished = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selfPwdView.setVisibility(8);
		otherPwdView.setVisibility(0);
		setVerifyMode(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int action = event.getKeyCode();
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		super.finish();
		finished = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resuming when verification is no longer needed closes the screen with result -1
		// (RESULT_OK) instead of asking again; otherwise the lock status is refreshed.
		if(!LockSettings.needsVerify()) {
			setResult(-1);
			finish();
		} else {
			refreshLockStatus();
		}
	}
	
	@Override
	public boolean checkPassword(String passwpord) {
		boolean result = LockSettings.verifyPassword(passwpord);
		if(result) {
			LockSettings.clearFailures();
			setResult(-1);
			finish();
			return true;
		}
		if(LockSettings.getFailedCount() >= 5) {
			boolean otherLockMode = isOtherLockMode;
		}
		refreshLockStatus();
		return false;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		setResult(11);
	}
}
