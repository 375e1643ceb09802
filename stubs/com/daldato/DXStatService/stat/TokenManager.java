/*
 * Stand-in for the statistics service's token manager: the token is issued by that service,
 * which is not reached, so there is none.
 */
package com.daldato.DXStatService.stat;

import android.content.Context;

public class TokenManager {

    public static String getToken(Context context) {
        return null;
    }
}
