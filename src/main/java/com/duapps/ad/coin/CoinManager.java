package com.duapps.ad.coin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.duapps.ad.base.NetworkUtil;

/**
 * Coin records are kept per account: the device's first Google account, encoded so that no mail
 * address is stored, or "" when there is none.
 */
public class CoinManager {
    private static CoinManager sInstance;
    private final Context mContext;

    public static synchronized CoinManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CoinManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private CoinManager(Context context) {
        mContext = context;
    }

    public String getAccount() {
        Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
        return accounts.length == 0 ? "" : NetworkUtil.encodeAccount(accounts[0].name);
    }
}
