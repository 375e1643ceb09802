package com.zalratec.popcollage.mainrecpip;

/** A recommended template: an online one (id, icon url) or a built-in one (id, icon resource). */
public class RecommendItem {
    public String id;
    public String iconUrl;
    public boolean builtIn;
    public int iconRes;
}
