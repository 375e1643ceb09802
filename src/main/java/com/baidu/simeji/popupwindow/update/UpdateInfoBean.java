package com.baidu.simeji.popupwindow.update;

import com.baidu.simeji.IMEManager;
import com.baidu.simeji.preferences.LongPrefHelper;

/**
 * The app update offer that a push message carries; an empty one clears it.
 */
public class UpdateInfoBean {

    public static void optUpdateBean(String json) {
        LongPrefHelper.saveString(IMEManager.app, "key_update_info", json);
    }
}
