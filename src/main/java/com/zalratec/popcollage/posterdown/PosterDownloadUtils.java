package com.zalratec.popcollage.posterdown;

/** The poster download records. */
public class PosterDownloadUtils {
    private static final PosterDownloadUtils INSTANCE = new PosterDownloadUtils();

    public static PosterDownloadUtils getInstance() {
        return INSTANCE;
    }
}
