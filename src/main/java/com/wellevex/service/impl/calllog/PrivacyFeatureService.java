package com.wellevex.service.impl.calllog;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.CallLog;

import com.wellevex.AppContextHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The private numbers, whose calls are recorded here and taken out of the phone's call log.
 */
public class PrivacyFeatureService {
    private SharedPreferences prefs() {
        return AppContextHolder.getInstance().getApp().getSharedPreferences("privacy_calls", Context.MODE_PRIVATE);
    }

    public boolean isPrivateNumber(String number) {
        return prefs().getStringSet("private_numbers", new HashSet<String>()).contains(number);
    }

    public void recordNumber(String number) {
        Set<String> calls = new HashSet<String>(prefs().getStringSet("private_calls", new HashSet<String>()));
        calls.add(number);
        prefs().edit().putStringSet("private_calls", calls).apply();
    }

    /** Deletes the numbers' calls from the call log; done runs afterwards when given. */
    public void hideCallLogs(List<String> numbers, Runnable done) {
        for (String number : numbers) {
            try {
                AppContextHolder.getInstance().getApp().getContentResolver().delete(CallLog.Calls.CONTENT_URI,
                        CallLog.Calls.NUMBER + " = ?", new String[]{number});
            } catch (SecurityException e) {
                // the call log can't be written without its permission
            }
        }
        if (done != null) {
            done.run();
        }
    }
}
