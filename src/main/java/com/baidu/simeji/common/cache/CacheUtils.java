package com.baidu.simeji.common.cache;

import com.baidu.simeji.IMEManager;
import com.baidu.simeji.common.utils.FileCleaner;

/**
 * The keyboard's cache folder.
 */
public class CacheUtils {

    private static final CacheUtils INSTANCE = new CacheUtils();

    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    public void clear() {
        FileCleaner.deleteDirectory(IMEManager.app.getCacheDir().getAbsolutePath());
    }
}
