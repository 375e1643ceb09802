/*
 * Serves as the MakingManager.PicSource for the lock screen. It supplies the picture paths that
 * LocaleUtils loads for the application instance and the ad placement id from AdConfig, and
 * returns no PicLoader.
 */
package com.zalratec.popcollage.lockscreen;

import com.lemon.sweetcandy.MakingManager;
import com.lemon.sweetcandy.PicLoader;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ads.AdConfig;
import com.zalratec.popcollage.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 为锁屏提供图片列表
 */
public class LockScreenPicProvider implements MakingManager.PicSource {

    @Override
    public PicLoader getPicLoader() {
        return null;
    }

    @Override
    public List getPicList() {
        return getPicPaths();
    }

    @Override
    public int getAdPid() {
        return AdConfig.pidNativeDownload;
    }

    public ArrayList<String> getPicPaths() {
        // Copies the loaded paths into a new ArrayList, so callers get a list typed as
        // ArrayList<String> and can change it without touching the list that loadPicPaths
        // returned.
        ArrayList<String> picPaths = new ArrayList<String>();
        picPaths.addAll(LocaleUtils.loadPicPaths(PopCollageApplication.getInstance()));
        return picPaths;
    }

}
