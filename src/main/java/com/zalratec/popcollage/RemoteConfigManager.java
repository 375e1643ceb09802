/*
 * Stores remotely delivered JSON settings for ads, lock screen, swipe, splash, search, alarms and
 * related features in one private SharedPreferences file, and answers feature queries from that
 * file. init passes one c_2.b_2 callback per AppConfig id to c_2.a, then feeds each id's string
 * from c_2.bQ through the same handler, so values are refreshed both at start-up and whenever a
 * callback's C runs. Each parse method here ignores null or empty input, reads fields with
 * fallbacks, and commits through one editor only after parsing succeeds. Several getters choose
 * between organic and non-organic keys, and between old-install and new-install keys by comparing
 * AdPrefs.getFirstInstallTime with a stored stamp.
 */
package com.zalratec.popcollage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.daldato.library.notify.c_2;
import com.daldato.outerads.d;
import com.zalratec.popcollage.ad.blurredPic.BlurredImagePreloader;
import com.zalratec.popcollage.ad.savead.SaveAdSwitch;
import com.zalratec.popcollage.ad.config.AdTransConfig;
import com.zalratec.popcollage.floatnotify.FloatNotifyManager;
import com.zalratec.popcollage.iap.IapManager;
import com.zalratec.popcollage.lockscreen.notify.LockScreenGuideConfig;
import com.zalratec.popcollage.posterdown.PosterDownManager;
import com.zalratec.popcollage.utils.AdPrefs;
import com.zalratec.popcollage.utils.LocaleUtils;
import com.zalratec.popcollage.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {
    /**
     * Single store shared by every parser and getter in this class, and public, so other code can
     * read or write the same keys. It is created during class initialisation from
     * PopCollageApplication.getInstance(), so the application instance must exist before this
     * class is first touched.
     */
    public static SharedPreferences prefs = PopCollageApplication.getInstance().getSharedPreferences(
            "data_callback", Context.MODE_PRIVATE);
    // lock screen
    private static final String KEY_LS_STAMP = "ss_stamp";
    /**
     * These stamp and "new" keys work as a set: isLockScreenEnabled reads the stamp and uses the
     * two _NEW_ switches for installs at or after it, and the two KEY_DEF_ switches for installs
     * before it.
     */
    private static final String KEY_LS_NEW_ORG = "ss_new_org";
    private static final String KEY_LS_NEW_NORG = "ss_new_norg";
    private static final String KEY_DEF_LS_SWITCH = "def_ls_switch";
    private static final String KEY_DEF_ORG_LS_SWITCH = "def_org_ls_switch";
    /**
     * The stored key name differs from the JSON field it is filled from ("ptt"). Changing this
     * string leaves values saved under the old key unread, so getLockScreenProtectedTime drops
     * back to its default of 6.
     */
    private static final String KEY_LS_PROTECTED_TIME = "lscdodtptt";
    private static final String KEY_LS_LABEL_SWITCH = "ls_label_switch";
    private static final String KEY_ORG_LS_LABEL_SWITCH = "org_ls_label_switch";
    private static final String KEY_LS_SYSLOCK_HOOK_SW = "ls_syslock_hook_sw";
    // swipe
    private static final String KEY_SWIPE_SWITCH = "swipe_switch";
    /**
     * Filled from the JSON field "swipe_org_switch", not from a field with this key's name.
     */
    private static final String KEY_ORGANIC_SWIPE_SWITCH = "organic_swipe_switch";
    private static final String KEY_SWIPE_PROTECTED_TIME = "swipe_protected_time";
    /**
     * The value strings cross over between the constant groups: KEY_LS_STAMP holds "ss_stamp" for
     * the lock screen, while these KEY_SS_ constants hold the "swp_" swipe keys read by
     * isSwipeEnabled.
     */
    private static final String KEY_SS_STAMP = "swp_stamp";
    private static final String KEY_SS_NEW_ORG = "swp_new_org";
    private static final String KEY_SS_NEW_NORG = "swp_new_norg";

    // enter ad
    private static final String KEY_EN_SWITCH = "en_switch";
    /**
     * Each enter-ad key string equals the JSON field name that parseEnterAdConfig reads for it.
     * Each getter pairs an organic key with a non-organic key.
     */
    private static final String KEY_EN_ORG_SWITCH = "en_org_switch";
    private static final String KEY_EN_SHOW_LIMIT = "en_show_limit";
    private static final String KEY_EN_ORG_SHOW_LIMIT = "en_org_show_limit";
    private static final String KEY_EN_PRO_TIME = "en_pro_time";
    private static final String KEY_EN_ORG_PRO_TIME = "en_org_pro_time";
    private static final String KEY_EN_INTERVAL_MINUTE = "en_interval_minute";
    private static final String KEY_EN_ORG_INTERVAL_MINUTE = "en_org_interval_minute";

    // inner full screen ad
    private static final String KEY_FS_SWITCH = "fs_switch";
    /**
     * Full-screen keys use the "fs_" prefix. The float-search keys further down use "floatsearch"
     * instead, so the two groups never share a stored key.
     */
    private static final String KEY_FS_ORG_SWITCH = "fs_org_switch";
    private static final String KEY_FS_SHOW_LIMIT = "fs_show_limit";
    private static final String KEY_FS_ORG_SHOW_LIMIT = "fs_org_show_limit";
    private static final String KEY_FS_PRO_TIME = "fs_pro_time";
    private static final String KEY_FS_ORG_PRO_TIME = "fs_org_pro_time";
    private static final String KEY_FS_INTERVAL_TIME = "fs_interval_time";
    private static final String KEY_FS_ORG_INTERVAL_TIME = "fs_org_interval_time";
    // exit ad
    private static final String KEY_EX_MAX_SHOW_O = "ex_max_show_o";
    /**
     * parseExitAdConfig uses these strings both as JSON field names and as preference keys, so
     * renaming one changes the wire format and the stored key at the same time.
     */
    private static final String KEY_EX_MAX_SHOW_N = "ex_max_show_n";
    private static final String KEY_EX_PRO_O = "ex_pro_o";
    private static final String KEY_EX_PRO_N = "ex_pro_n";
    private static final String KEY_EX_SW_N = "ex_sw_n";
    private static final String KEY_EX_SW_O = "ex_sw_o";
    // main ad switch
    private static final String KEY_MAIN_AD_SWITCH_ORG = "main_ad_switch_org";
    /**
     * parseMainAdConfig uses these strings both as JSON field names and as preference keys.
     * KEY_ORDER_PKG holds a JSON array serialised as text.
     */
    private static final String KEY_MAIN_AD_SWITCH = "main_ad_switch";
    private static final String KEY_ORDER_PKG = "order_pkg";
    private static final String KEY_MAIN_AD_PRO_ORG = "main_ad_pro_org";
    private static final String KEY_MAIN_AD_PRO = "main_ad_pro";


    /**
     * Passes the payload on with no empty check of its own, because parseOuterAdsConfig already
     * ignores null or empty strings. The pid argument is unused.
     */
    private static c_2.b_2 outerAdsCallback = new c_2.b_2() {

        @Override
        public void C(String pid, String json) {
            parseOuterAdsConfig(json);
        }
    };

    /**
     * Like the other callbacks, it ignores pid and relies on the parser's own empty check.
     */
    private static c_2.b_2 innerFullScreenCallback = new c_2.b_2() {

        @Override
        public void C(String pid, String json) {
            parseInnerFullScreenAdConfig(json);
        }
    };

    /**
     * Routes enter-ad payloads to parseEnterAdConfig, the same method applyCachedConfigs uses for
     * the cached value.
     */
    private static c_2.b_2 enterAdCallback = new c_2.b_2() {

        @Override
        public void C(String pid, String json) {
            parseEnterAdConfig(json);
        }
    };

    /**
     * The stored key names match the JSON field names that applyAlarmConfig reads.
     */
    private static final String KEY_AL_SWITCH = "alarm_switch";
    private static final String KEY_AL_INTERVAL = "alarm_interval";
    private static final String KEY_AL_COUNT = "alarm_count";
    /**
     * The empty check here repeats the one inside applyAlarmConfig, so null or "" is dropped
     * either way.
     */
    private static c_2.b_2 alarmCallback = new c_2.b_2() {
        @Override
        public void C(String pid, String jsonData) {
            if (!TextUtils.isEmpty(jsonData)) {
                applyAlarmConfig(jsonData);
            }
        }
    };

    /**
     * These are the JSON field names. The values are stored under mainBannerSwitchKey and
     * mainBannerOrganSwitchKey, not under these strings.
     */
    private static final String KEY_MB_SW = "mb_sw";
    private static final String KEY_MB_ORGAN_SW = "mb_orgn_sw";

    /**
     * These preference keys are non-final statics. Reassigning them at runtime would make
     * isMainBannerEnabled and isMainBannerOrganEnabled read keys that hold no value and return
     * false.
     */
    private static String mainBannerSwitchKey = "main_banner_switch";
    private static String mainBannerOrganSwitchKey = "main_banner_organ_switch";
    private static c_2.b_2 mainBannerCallback = new c_2.b_2() {
        @Override
        public void C(String pid, String jsonData) {
            parseMainBannerConfig(jsonData);
        }
    };

    /**
     * Serves as both the JSON field name and the preference key. No getter in this class reads it
     * back.
     */
    private static String triggerMaxShowNumKey = "trigger_max_show_num_per_day";
    private static c_2.b_2 triggerCallback = new c_2.b_2() {

        @Override
        public void C(String arg0, String jsonData) {
            // Hands the payload to parseTriggerConfig, which clamps negative values to zero before
            // storing.
            parseTriggerConfig(jsonData);
        }
    };

    private static c_2.b_2 floatSearchCallback = new c_2.b_2() {
        @Override
        public void C(String arg0, String jsonData) {
            // Only non-empty payloads reach parseFloatSearchConfig. That method stores the fields
            // and then schedules a report built from them.
            if (!TextUtils.isEmpty(jsonData)) {
                parseFloatSearchConfig(jsonData);
            }
        }
    };

    private static c_2.b_2 searchCallback = new c_2.b_2() {
        @Override
        public void C(String arg0, String jsonData) {
            // parseSearchConfig sends the raw string to two calls and stores nothing in prefs.
            if (!TextUtils.isEmpty(jsonData)) {
                parseSearchConfig(jsonData);
            }
        }
    };

    private static c_2.b_2 posterDownCallback = new c_2.b_2() {
        @Override
        public void C(String arg0, String jsonData) {
            // The empty check happens only on this callback path. applyCachedConfigs calls
            // PosterDownManager.applyConfig with the cached value directly.
            if (!TextUtils.isEmpty(jsonData)) {
                PosterDownManager.applyConfig(jsonData);
            }
        }
    };

    // lock screen guide
    private static c_2.b_2 lockScreenCallbackB = new c_2.b_2() {
        // The three lock-screen guide callbacks send their payloads to the notify, exit and table
        // appliers of LockScreenGuideConfig respectively.
        @Override
        public void C(String pid, String jsonData) {
            if (!TextUtils.isEmpty(jsonData)) {
                LockScreenGuideConfig.applyNotifyConfig(jsonData);
            }
        }
    };

    private static c_2.b_2 lockScreenCallbackC = new c_2.b_2() {

        @Override
        public void C(String pid, String jsonData) {
            if (!TextUtils.isEmpty(jsonData)) {
                LockScreenGuideConfig.applyExitConfig(jsonData);
            }
        }
    };

    private static c_2.b_2 lockScreenCallbackD = new c_2.b_2() {

        @Override
        public void C(String pid, String jsonData) {
            if (!TextUtils.isEmpty(jsonData)) {
                LockScreenGuideConfig.applyTableConfig(jsonData);
            }
        }
    };
    // main page ad
    private static c_2.b_2 mainAdCallback = new c_2.b_2() {

        // Stores main-ad fields through parseMainAdConfig, which writes only the fields present in
        // the payload.
        @Override
        public void C(String pid, String jsonData) {
            if (!TextUtils.isEmpty(jsonData)) {
                parseMainAdConfig(jsonData);
            }
        }
    };

    // float notify statu bar
    private static c_2.b_2 floatNotifyCallback = new c_2.b_2() {

        // Sends non-empty payloads to the FloatNotifyManager singleton. The start-up path in
        // applyCachedConfigs sends the cached string without this check.
        @Override
        public void C(String pid, String jsonData) {
            if (!TextUtils.isEmpty(jsonData)) {
                FloatNotifyManager.getInstance().applyConfig(jsonData);
            }
        }
    };

    // blurred picture
    private static final String KEY_BL_SWITCH = "bl_switch";
    private static final String KEY_BL_ORG_SWITCH = "bl_org_switch";
    /**
     * Holds the "bl_pic_url" array as JSON text. getBlurredPicUrls parses it back into a list.
     */
    private static final String KEY_BL_PIC_URL = "bl_pic_url";
    private static final String KEY_BL_AD_SWITCH = "bl_ad_switch";
    private static final String KEY_BL_GUIDE_ANI_INTERVAL = "bl_guide_ani_interval";
    private static final String KEY_BL_ORG_GUIDE_ANI_INTERVAL = "bl_org_guide_ani_interval";
    private static final String KEY_BL_ORG_AD_SWITCH = "bl_org_ad_switch";

    private static c_2.b_2 blurredPicCallback = new c_2.b_2() {

        // Non-empty payloads go to parseBlurredPicConfig, which stores the fields and then
        // restarts BlurredImagePreloader.
        @Override
        public void C(String pid, String jsonData) {
            if (!TextUtils.isEmpty(jsonData)) {
                parseBlurredPicConfig(jsonData);
            }
        }
    };

    // filter
    private static final String KEY_FILTER_SW_O = "filter_sw_o";
    /**
     * The organic switch defaults to false and the non-organic one to true, both in the parser and
     * in isFilterEnabled.
     */
    private static final String KEY_FILTER_SW_N = "filter_sw_n";

    private static c_2.b_2 filterCallback = new c_2.b_2() {
        @Override
        public void C(String pid, String jsonData) {
            // Sends the payload to parseFilterConfig only when it has content.
            if (!TextUtils.isEmpty(jsonData)) {
                parseFilterConfig(jsonData);
            }
        }
    };

    // interstitial page ad switch
    private static final String KEY_IP_AD_SWITCH = "ip_ad_switch";
    /**
     * Both interstitial switches default to true when a field is missing and when nothing is
     * stored.
     */
    private static final String KEY_IP_AD_ORG_SWITCH = "ip_ad_org_switch";

    private static c_2.b_2 interstitialAdCallback = new c_2.b_2() {
        @Override
        public void C(String pid, String jsonData) {
            // Forwards non-empty payloads to parseInterstitialAdConfig.
            if (!TextUtils.isEmpty(jsonData)) {
                parseInterstitialAdConfig(jsonData);
            }
        }
    };

    // Splash page ad switch
    private static final String KEY_SP_SWITCH_ORG_NEW = "spl_switch_organ_new";
    private static final String KEY_SP_SWITCH_ORG_OLD = "spl_switch_organ_old";
    private static final String KEY_SP_SWITCH_NOT_ORG_NEW = "spl_switch_not_organ_new";
    private static final String KEY_SP_SWITCH_NOT_ORG_OLD = "spl_switch_not_organ_old";
    /**
     * Compared with the first install time in pushSplashConfigToSdk to choose between the _NEW and
     * _OLD switches.
     */
    private static final String KEY_SP_STAMP = "spl_stamp";
    /**
     * KEY_SP_AD_SHOW_TIME is only forwarded by pushSplashConfigToSdk. KEY_SP_SHOW_TIME is read
     * locally through getSplashShowTime.
     */
    private static final String KEY_SP_AD_SHOW_TIME = "spl_ad_show_time";
    private static final String KEY_SP_SHOW_TIME = "spl_show_time";
    private static final String KEY_SP_SHOW_LIMIT_ORG = "spl_show_limit_organ";
    private static final String KEY_SP_SHOW_LIMIT_NOT_ORG = "spl_show_limit_not_organ";
    private static final String KEY_SP_PRO_TIME_ORG = "spl_pro_time_organ";
    private static final String KEY_SP_PRO_TIME_NOT_ORG = "spl_pro_time_not_organ";

    private static c_2.b_2 splashCallback = new c_2.b_2() {
        @Override
        public void C(String pid, String jsonData) {
            // parseSplashConfig stores the splash fields and then immediately calls
            // pushSplashConfigToSdk.
            if (!TextUtils.isEmpty(jsonData)) {
                parseSplashConfig(jsonData);
            }
        }
    };

    // Save Ad page ad switch
    private static c_2.b_2 saveAdCallback = new c_2.b_2() {
        @Override
        public void C(String pid, String jsonData) {
            if (!TextUtils.isEmpty(jsonData)) {
                // Non-empty payloads are handed to SaveAdSwitch, which does its own storing.
                // Nothing is written to prefs here.
                SaveAdSwitch.saveSwitchConfig(jsonData);
            }
        }
    };

    // cs config
    private static final String KEY_CS_SWITCH = "cs_switch";
    /**
     * parseCsConfig stores an interval only when it is above zero and a threshold only when it is
     * zero or more.
     */
    private static final String KEY_CS_INTERVAL = "cs_interval";
    private static final String KEY_CS_THRESHOLD = "cs_threshold";

    private static c_2.b_2 csCallback = new c_2.b_2() {
        @Override
        public void C(String pid, String jsonData) {
            // Passes non-empty payloads to parseCsConfig.
            if (!TextUtils.isEmpty(jsonData)) {
                parseCsConfig(jsonData);
            }
        }
    };

    // CallerAd
    private static final String KEY_CA_SWITCH_ORGANIC = "callerad_switch_organic";
    private static final String KEY_CA_SWITCH_NOT_ORGANIC = "callerad_switch_notorganic";
    /**
     * These new-install switches apply when the first install time is not earlier than the value
     * stored under KEY_CA_STAMP.
     */
    private static final String KEY_CA_NEW_ORG = "ca_new_org";
    private static final String KEY_CA_NEW_NORG = "ca_new_norg";
    private static final String KEY_CA_STAMP = "ca_stamp";

    /**
     * getCallerAdLimitTimes rebuilds these names as "callerad_limit_times_" plus "organic" or
     * "notorganic", so the suffixes must stay in step with that prefix.
     */
    private static final String KEY_CA_LIMIT_TIMES_ORGANIC = "callerad_limit_times_organic";
    private static final String KEY_CA_LIMIT_TIMES_NOT_ORGANIC = "callerad_limit_times_notorganic";
    private static c_2.b_2 callerAdCallback = new c_2.b_2() {
        @Override
        public void C(String pid, String jsonData) {
            // parseCallerAdConfig calls pushCallerAdConfig whenever the payload is non-empty, even
            // if parsing fails.
            parseCallerAdConfig(jsonData);
        }
    };

    // lssd
    private static final String KEY_LSSD_SWITCH = "lssd_switch";
    /**
     * The lssd switch is stored by parseLssdConfig. No getter in this class reads it.
     */
    private static c_2.b_2 lssdCallback = new c_2.b_2() {
        @Override
        public void C(String pid, String jsonData) {
            if (!TextUtils.isEmpty(jsonData)) {
                parseLssdConfig(jsonData);
            }
        }
    };

    /**
     * Read and written only inside the synchronized init, so the class lock guards it.
     */
    private static boolean initialized;

    /** Registers the config callbacks and applies the cached configs, once. */
    public static synchronized void init() {
        // The flag is set before the work runs, so any later call returns at once, including one
        // made after a failed first attempt.
        if (!initialized) {
            initialized = true;
            registerConfigCallbacks();
            applyCachedConfigs();
        }
    }

    /**
     * Ad-related ids are passed to c_2.a only when the user is not ad-free, while the recommend,
     * notify, alarm, trigger, poster, cs and lssd ids are always passed. Callback fields declared
     * further down are already assigned here, because class initialisation finishes before any
     * static method can run.
     */
    static void registerConfigCallbacks() {
        // The ad-free state is checked once, at registration time. A later purchase does not
        // remove these registrations unless this method runs again.
        if (!IapManager.isAdFree()) {
            // lock screen
            c_2.a(AppConfig.ID_01, lockScreenCallback);
            // Outer-ad, inner full-screen and enter-ad payloads each go to their own parser
            // through these callbacks.
            c_2.a(AppConfig.ID_05, outerAdsCallback);
            c_2.a(AppConfig.ID_02, innerFullScreenCallback);
            c_2.a(AppConfig.ID_03, enterAdCallback);
            // lock Screen 
            c_2.a(AppConfig.ID_09, lockScreenCallbackB);
            c_2.a(AppConfig.ID_10, lockScreenCallbackC);
            c_2.a(AppConfig.ID_11, lockScreenCallbackD);
            // main banner
            c_2.a(AppConfig.ID_15, mainBannerCallback);
            c_2.a(AppConfig.ID_17, floatSearchCallback);
            c_2.a(AppConfig.ID_18, searchCallback);
            // exit ad display
            c_2.a(AppConfig.ID_24, exitAdCallback);
            // filter
            c_2.a(AppConfig.ID_25, filterCallback);
            // interstitial page ads
            c_2.a(AppConfig.ID_26, interstitialAdCallback);
            c_2.a(AppConfig.ID_32, splashCallback);
            c_2.a(AppConfig.ID_29, saveAdCallback);
            // CallerAd
            c_2.a(AppConfig.ID_30, callerAdCallback);
        }
        // popcollage recommend
        c_2.a(AppConfig.ID_08, recommendCallback);
        // float notify statu bar
        c_2.a(AppConfig.ID_13, floatNotifyCallback);
        // alarm statu
        c_2.a(AppConfig.ID_14, alarmCallback);
        // trigger
        c_2.a(AppConfig.ID_16, triggerCallback);
        // poster download
        c_2.a(AppConfig.ID_19, posterDownCallback);
        // cs config
        c_2.a(AppConfig.ID_20, csCallback);
        // lssd
        c_2.a(AppConfig.ID_33, lssdCallback);
        AdTransConfig.getInstance().init();

    }

    /**
     * Applies the string that c_2.bQ returns for each id, using the same handler as that id's
     * callback, so stored prefs match the latest cached payload even before any callback fires.
     * The ad block is gated by the same ad-free check used during registration.
     */
    static void applyCachedConfigs() {
        // recommend
        parseRecommendConfig(c_2.bQ(AppConfig.ID_08));
        // float notify statu bar
        String floatNotifyConfig = c_2.bQ(AppConfig.ID_13);
        // FloatNotifyManager.applyConfig receives this string without an empty check on this path.
        FloatNotifyManager.getInstance().applyConfig(floatNotifyConfig);
        // alarm statu
        applyAlarmConfig(c_2.bQ(AppConfig.ID_14));
        // trigger
        parseTriggerConfig(c_2.bQ(AppConfig.ID_16));
        // poster download
        PosterDownManager.applyConfig(c_2.bQ(AppConfig.ID_19));
        // cs config
        parseCsConfig(c_2.bQ(AppConfig.ID_20));
        // lssd
        parseLssdConfig(c_2.bQ(AppConfig.ID_33));
        // trans ad
        AdTransConfig.getInstance().init();
        // Ad settings are parsed only for users who are not ad-free. For ad-free users, previously
        // stored ad prefs remain as they were.
        if (!IapManager.isAdFree()) {
            // lock screen
            parseLockScreenConfig(c_2.bQ(AppConfig.ID_01));
            parseOuterAdsConfig(c_2.bQ(AppConfig.ID_05));
            parseEnterAdConfig(c_2.bQ(AppConfig.ID_03));
            parseInnerFullScreenAdConfig(c_2.bQ(AppConfig.ID_02));
            // lock screen
            LockScreenGuideConfig.applyNotifyConfig(c_2.bQ(AppConfig.ID_09));
            LockScreenGuideConfig.applyExitConfig(c_2.bQ(AppConfig.ID_10));
            LockScreenGuideConfig.applyTableConfig(c_2.bQ(AppConfig.ID_11));
            // main banner
            parseMainBannerConfig(c_2.bQ(AppConfig.ID_15));
            // main float ball
            parseFloatSearchConfig(c_2.bQ(AppConfig.ID_17));
            // search config
            parseSearchConfig(c_2.bQ(AppConfig.ID_18));
            // exit Ad display Configuration
            parseExitAdConfig(c_2.bQ(AppConfig.ID_24));
            // filter
            parseFilterConfig(c_2.bQ(AppConfig.ID_25));
            // interstitial page ads
            parseInterstitialAdConfig(c_2.bQ(AppConfig.ID_26));
            // Splash page ad switch
            parseSplashConfig(c_2.bQ(AppConfig.ID_32));
            // Save Ad
            SaveAdSwitch.saveSwitchConfig(c_2.bQ(AppConfig.ID_29));
            // CallerAd
            parseCallerAdConfig(c_2.bQ(AppConfig.ID_30));

        }
    }

    /**
     * Declared after the methods that use it. That is fine because static field initialisers
     * finish before init can be called.
     */
    private static c_2.b_2 lockScreenCallback = new c_2.b_2() {

        @Override
        public void C(String pid, String json) {
            parseLockScreenConfig(json);
        }
    };

    /**
     * Parses one lock-screen and swipe payload into a single editor. On a JSONException apply is
     * never reached, so none of the new values are kept. On success, the lock-screen and swipe
     * tasks are scheduled.
     */
    private static void parseLockScreenConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            Editor editor = prefs.edit();
            try {
                JSONObject object = new JSONObject(json);
                // optBoolean without a fallback yields false when the field is absent, so both
                // default switches read as off unless the payload sets them.
                boolean defLSSwitch = object.optBoolean("ls_switch");
                boolean defOrgLSSwitch = object.optBoolean("org_ls_switch");
                // A missing field defaults to true, the same default that isLockScreenLabelEnabled
                // uses.
                boolean lsLabelSwitch = object.optBoolean("ls_label_switch", true);
                boolean orgLSLabelSwitch = object.optBoolean("org_ls_label_switch", true);
                // A missing "ptt" gives 6, matching the getter default. A negative value is not
                // written further down.
                long protectedTime = object.optLong("ptt", 6);
                boolean syslockHookSw = object.optBoolean("ls_syslock_hook_sw", false);

                // swipe
                boolean swipeSwitch = object.optBoolean("swipe_switch", false);
                boolean swipeOrg = object.optBoolean("swipe_org_switch", false);
                long swipeProtectTime = object.optLong("swipe_ptt", 6);

                // This fallback literal must stay equal to the default in isLockScreenEnabled.
                // Otherwise an absent field and a never-stored key would split installs
                // differently.
                long stamp = object.optLong("ss_stamp", 1497521898000l);
                boolean lsNewOrg = object.optBoolean("ss_new_org", false);
                boolean lsNewNotOrg = object.optBoolean("ss_new_norg", false);

                // swipe new
                long swpStamp = object.optLong("swp_stamp", 1497521898000l);
                boolean swpNewOrg = object.optBoolean("swp_new_org", false);
                boolean swpNewNotOrg = object.optBoolean("swp_new_norg", false);

                // lock screen
                editor.putLong(KEY_LS_STAMP, stamp);
                editor.putBoolean(KEY_LS_NEW_ORG, lsNewOrg);
                editor.putBoolean(KEY_LS_NEW_NORG, lsNewNotOrg);

                // swipe
                editor.putLong(KEY_SS_STAMP, swpStamp);
                editor.putBoolean(KEY_SS_NEW_ORG, swpNewOrg);
                editor.putBoolean(KEY_SS_NEW_NORG, swpNewNotOrg);

                editor.putBoolean(KEY_DEF_LS_SWITCH, defLSSwitch);
                editor.putBoolean(KEY_DEF_ORG_LS_SWITCH, defOrgLSSwitch);
                editor.putBoolean(KEY_LS_LABEL_SWITCH, lsLabelSwitch);
                editor.putBoolean(KEY_ORG_LS_LABEL_SWITCH, orgLSLabelSwitch);
                // A negative value leaves the previously stored time in place. For example, ptt =
                // -1 keeps the old value, or the getter's 6 if none was ever stored.
                if (protectedTime >= 0) {
                    editor.putLong(KEY_LS_PROTECTED_TIME, protectedTime);
                }
                editor.putBoolean(KEY_LS_SYSLOCK_HOOK_SW, syslockHookSw);
                // swipe switch
                editor.putBoolean(KEY_SWIPE_SWITCH, swipeSwitch);
                editor.putBoolean(KEY_ORGANIC_SWIPE_SWITCH, swipeOrg);
                if (swipeProtectTime >= 0) {
                    editor.putLong(KEY_SWIPE_PROTECTED_TIME, swipeProtectTime);
                }
                // apply updates the in-memory map before returning, so the scheduleLockScreenTask
                // and scheduleSwipeTask calls that follow read the new values even though the disk
                // write happens later.
                editor.apply();

                // schedule lockscreen-related tasks
                PopCollageApplication.getInstance().scheduleLockScreenTask();
                // schedule swipe tasks
                PopCollageApplication.getInstance().scheduleSwipeTask();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * An install earlier than the stored stamp reads the default switches. One at or after the
     * stamp reads the new-install switches. Example: install time 100 with stamp 200 returns the
     * "def" switch, and install time 200 with stamp 200 returns the "ss_new" switch. Both branches
     * return false when nothing is stored.
     */
    public static boolean isLockScreenEnabled(boolean isOrganic) {
        if (AdPrefs.getFirstInstallTime() < prefs.getLong(KEY_LS_STAMP, 1497521898000l)) {
            return prefs.getBoolean(isOrganic ? KEY_DEF_ORG_LS_SWITCH : KEY_DEF_LS_SWITCH, false);
        } else {
            return prefs.getBoolean(isOrganic ? KEY_LS_NEW_ORG : KEY_LS_NEW_NORG, false);
        }
    }

    /**
     * Returns true when the payload never set these keys, matching the parser fallback.
     */
    public static boolean isLockScreenLabelEnabled(boolean isOrganic) {
        return isOrganic ? prefs.getBoolean(KEY_ORG_LS_LABEL_SWITCH, true) : prefs.getBoolean(KEY_LS_LABEL_SWITCH, true);
    }

    /**
     * Hours or other units are not fixed here. The caller interprets the returned number, and 6 is
     * returned when nothing is stored.
     */
    public static long getLockScreenProtectedTime() {
        return prefs.getLong(KEY_LS_PROTECTED_TIME, 6);
    }

    /**
     * Returns false unless a lock-screen payload set the field.
     */
    public static boolean isLockScreenSyslockHookEnabled() {
        return prefs.getBoolean(KEY_LS_SYSLOCK_HOOK_SW, false);
    }

    /**
     * Uses the same split as isLockScreenEnabled, but with the swipe stamp. Earlier installs read
     * swipe_switch or organic_swipe_switch, and later or equal installs read swp_new_org or
     * swp_new_norg.
     */
    public static boolean isSwipeEnabled(boolean isOrganic) {
        if (AdPrefs.getFirstInstallTime() < prefs.getLong(KEY_SS_STAMP, 1497521898000l)) {
            return prefs.getBoolean(isOrganic ? KEY_ORGANIC_SWIPE_SWITCH : KEY_SWIPE_SWITCH, false);
        } else {
            return prefs.getBoolean(isOrganic ? KEY_SS_NEW_ORG : KEY_SS_NEW_NORG, false);
        }
    }

    /**
     * Filled only by parseLockScreenConfig from "swipe_ptt". Negative values are never stored, so
     * the result is 6 or a non-negative stored value.
     */
    public static long getSwipeProtectedTime() {
        return prefs.getLong(KEY_SWIPE_PROTECTED_TIME, 6);
    }

    /**
     * Stores nothing locally. The raw non-empty string is passed straight to the outer-ads object
     * obtained from d.rY().
     */
    private static void parseOuterAdsConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            d.rY().cZ(json);
        }
    }

    /**
     * Enter-ad fields fall back to defaults that match the getters below. Each numeric field is
     * written only when it is zero or more, so a negative value keeps the earlier stored number.
     */
    private static void parseEnterAdConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            // Logs the whole payload under the tag "IDataCbMgr".
            Logger.d("IDataCbMgr", "parseEnterAd : " + json);
            Editor editor = prefs.edit();
            try {
                JSONObject object = new JSONObject(json);
                boolean enterAdSwitch = object.optBoolean("en_switch", true);
                boolean enterAdOrgSwitch = object.optBoolean("en_org_switch", true);
                int showLimit = object.optInt("en_show_limit", 999);
                int showLimitForOrg = object.optInt("en_org_show_limit", 999);
                // The non-organic protect time falls back to 0 and the organic one to 6, the same
                // pair that getEnterAdProtectTime uses.
                int protectTime = object.optInt("en_pro_time", 0);
                int protectTimeForOrg = object.optInt("en_org_pro_time", 6);
                int intervalTime = object.optInt("en_interval_minute", 30);
                int intervalTimeForOrg = object.optInt("en_org_interval_minute", 30);

                editor.putBoolean(KEY_EN_SWITCH, enterAdSwitch);
                editor.putBoolean(KEY_EN_ORG_SWITCH, enterAdOrgSwitch);
                // Example: en_show_limit = -5 is skipped, so getEnterAdShowLimit keeps returning
                // the previous limit, or 999 if none was stored.
                if (showLimit >= 0) {
                    editor.putInt(KEY_EN_SHOW_LIMIT, showLimit);
                }
                if (showLimitForOrg >= 0) {
                    editor.putInt(KEY_EN_ORG_SHOW_LIMIT, showLimitForOrg);
                }
                if (protectTime >= 0) {
                    editor.putInt(KEY_EN_PRO_TIME, protectTime);
                }
                if (protectTimeForOrg >= 0) {
                    editor.putInt(KEY_EN_ORG_PRO_TIME, protectTimeForOrg);
                }
                if (intervalTime >= 0) {
                    editor.putInt(KEY_EN_INTERVAL_MINUTE, intervalTime);
                }
                if (intervalTimeForOrg >= 0) {
                    editor.putInt(KEY_EN_ORG_INTERVAL_MINUTE, intervalTimeForOrg);
                }
                editor.apply();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * Returns true for both groups until a payload turns a switch off.
     */
    public static boolean isEnterAdEnabled(boolean organic) {
        return organic ? prefs.getBoolean(KEY_EN_ORG_SWITCH, true) : prefs.getBoolean(KEY_EN_SWITCH, true);
    }

    /**
     * Returns 6 for organic and 0 for non-organic when nothing is stored.
     */
    public static int getEnterAdProtectTime(boolean organic) {
        return organic ? prefs.getInt(KEY_EN_ORG_PRO_TIME, 6) : prefs.getInt(KEY_EN_PRO_TIME, 0);
    }

    /**
     * 999 is the fallback limit for both groups.
     */
    public static int getEnterAdShowLimit(boolean organic) {
        return organic ? prefs.getInt(KEY_EN_ORG_SHOW_LIMIT, 999) : prefs.getInt(KEY_EN_SHOW_LIMIT, 999);
    }

    /**
     * Both groups fall back to 30.
     */
    public static int getEnterAdIntervalMinute(boolean organic) {
        return organic ? prefs.getInt(KEY_EN_ORG_INTERVAL_MINUTE, 30) : prefs.getInt(KEY_EN_INTERVAL_MINUTE, 30);
    }

    /**
     * Follows the same pattern as parseEnterAdConfig: switches are always written, and the numbers
     * only when zero or more.
     */
    private static void parseInnerFullScreenAdConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            Logger.d("IDataCbMgr", "parseInnerFullScreenAd : " + json);
            Editor editor = prefs.edit();
            try {
                JSONObject object = new JSONObject(json);
                // The organic switch falls back to false and the non-organic one to true, and
                // isInnerFullScreenAdEnabled uses the same pair.
                boolean fullScreenSwitch = object.optBoolean("fs_switch", true);
                boolean fullScreenOrgSwitch = object.optBoolean("fs_org_switch", false);
                // An absent limit falls back to 10, the same as the getter default.
                int showLimit = object.optInt("fs_show_limit", 10);
                int showLimitForOrg = object.optInt("fs_org_show_limit", 10);
                // When these fields are absent, 24 is stored. getInnerFullScreenProtectTime's
                // fallback of 6 applies only when no value has ever been stored.
                int protectTime = object.optInt("fs_pro_time", 24);
                int protectTimeForOrg = object.optInt("fs_org_pro_time", 24);
                int intervalTime = object.optInt("fs_interval_time", 1);
                int intervalTimeForOrg = object.optInt("fs_org_interval_time", 1);

                editor.putBoolean(KEY_FS_SWITCH, fullScreenSwitch);
                editor.putBoolean(KEY_FS_ORG_SWITCH, fullScreenOrgSwitch);
                if (showLimit >= 0) {
                    editor.putInt(KEY_FS_SHOW_LIMIT, showLimit);
                }
                if (showLimitForOrg >= 0) {
                    editor.putInt(KEY_FS_ORG_SHOW_LIMIT, showLimitForOrg);
                }
                if (protectTime >= 0) {
                    editor.putInt(KEY_FS_PRO_TIME, protectTime);
                }
                if (protectTimeForOrg >= 0) {
                    editor.putInt(KEY_FS_ORG_PRO_TIME, protectTimeForOrg);
                }
                if (intervalTime >= 0) {
                    editor.putInt(KEY_FS_INTERVAL_TIME, intervalTime);
                }
                if (intervalTimeForOrg >= 0) {
                    editor.putInt(KEY_FS_ORG_INTERVAL_TIME, intervalTimeForOrg);
                }
                editor.apply();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * Organic users get false and others get true until a payload is stored.
     */
    public static boolean isInnerFullScreenAdEnabled(boolean organic) {
        return organic ? prefs.getBoolean(KEY_FS_ORG_SWITCH, false) : prefs.getBoolean(KEY_FS_SWITCH, true);
    }

    /**
     * Returns 6 only when no full-screen payload has been parsed. After any parse, the stored
     * value is used.
     */
    public static int getInnerFullScreenProtectTime(boolean organic) {
        return organic ? prefs.getInt(KEY_FS_ORG_PRO_TIME, 6) : prefs.getInt(KEY_FS_PRO_TIME, 6);
    }

    /**
     * Show limits default to 10 for both groups.
     */
    public static int getInnerFullScreenShowLimit(boolean organic) {
        return organic ? prefs.getInt(KEY_FS_ORG_SHOW_LIMIT, 10) : prefs.getInt(KEY_FS_SHOW_LIMIT, 10);
    }

    /**
     * Both groups fall back to an interval of 1.
     */
    public static int getInnerFullScreenIntervalTime(boolean organic) {
        return organic ? prefs.getInt(KEY_FS_ORG_INTERVAL_TIME, 1) : prefs.getInt(KEY_FS_INTERVAL_TIME, 1);
    }

    /**
     * The recommend key strings equal the JSON field names that parseRecommendConfig reads.
     */
    private static final String KEY_RC_SW = "rc_sw";
    private static final String KEY_RC_NO_SW = "rc_no_sw";
    private static final String KEY_RC_MAX_SHOW = "rc_max_show";
    private static final String KEY_RC_INTER = "rc_inter_hour";
    private static c_2.b_2 recommendCallback = new c_2.b_2() {

        @Override
        public void C(String pid, String json) {
            // The recommend callback is passed to c_2.a whether or not the user is ad-free.
            parseRecommendConfig(json);
        }
    };

    /**
     * All four fields are written on every successful parse, with no range check. A negative
     * rc_max_show is therefore stored as it is.
     */
    private static void parseRecommendConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                boolean rs = object.optBoolean("rc_sw", false);
                int max = object.optInt("rc_max_show", 3);
                boolean no_rs = object.optBoolean("rc_no_sw", false);
                int inter_hour = object.optInt("rc_inter_hour", 12);

                // A single chained edit, so either all four values are applied together or none
                // are.
                prefs.edit().putBoolean(KEY_RC_SW, rs).putInt(KEY_RC_MAX_SHOW, max).putBoolean(KEY_RC_NO_SW, no_rs)
                        .putInt(KEY_RC_INTER, inter_hour).apply();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * Returns 3 until a payload is stored.
     */
    public static int getRecommendMaxShow() {
        return prefs.getInt(KEY_RC_MAX_SHOW, 3);
    }

    /**
     * The organic state is read from AdPrefs at call time. Organic users read rc_sw and others
     * read rc_no_sw, and both default to false.
     */
    public static boolean isRecommendEnabled() {
        return AdPrefs.isOrganic() ? prefs.getBoolean(KEY_RC_SW, false) : prefs.getBoolean(KEY_RC_NO_SW, false);
    }

    /**
     * Returns 12 when nothing is stored.
     */
    public static int getRecommendIntervalHour() {
        return prefs.getInt(KEY_RC_INTER, 12);
    }

    private static c_2.b_2 exitAdCallback = new c_2.b_2() {

        @Override
        public void C(String pid, String json) {
            // Forwards to parseExitAdConfig, which applies its own empty check.
            parseExitAdConfig(json);
        }
    };

    /**
     * The switches are always written. The two max-show counts and two protect values are written
     * only when zero or more. Defaults when a field is absent: maxShowO 0, maxShowN 4, proO 24,
     * proN 0.
     */
    private static void parseExitAdConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            Logger.d("IDataCbMgr", "parseExitAd : " + json);
            Editor editor = prefs.edit();
            try {
                JSONObject object = new JSONObject(json);
                // The JSON field names and the preference keys are the same strings here.
                boolean exSwO = object.optBoolean(KEY_EX_SW_O, false);
                boolean exSwN = object.optBoolean(KEY_EX_SW_N, false);
                int maxShowO = object.optInt(KEY_EX_MAX_SHOW_O, 0);
                int maxShowN = object.optInt(KEY_EX_MAX_SHOW_N, 4);
                int proO = object.optInt(KEY_EX_PRO_O, 24);
                int proN = object.optInt(KEY_EX_PRO_N, 0);

                editor.putBoolean(KEY_EX_SW_O, exSwO);
                editor.putBoolean(KEY_EX_SW_N, exSwN);
                if (maxShowO >= 0) {
                    editor.putInt(KEY_EX_MAX_SHOW_O, maxShowO);
                }
                if (maxShowN >= 0) {
                    editor.putInt(KEY_EX_MAX_SHOW_N, maxShowN);
                }
                if (proO >= 0) {
                    editor.putInt(KEY_EX_PRO_O, proO);
                }
                if (proN >= 0) {
                    editor.putInt(KEY_EX_PRO_N, proN);
                }
                editor.apply();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * Unlike most parsers here, each field is guarded by has(), so fields missing from the payload
     * leave their stored values untouched instead of being overwritten with fallbacks.
     */
    private static void parseMainAdConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                SharedPreferences.Editor editor = prefs.edit();

                if (jsonObj.has(KEY_MAIN_AD_SWITCH_ORG)) {
                    boolean mainAdSwitchOrg = jsonObj.optBoolean(KEY_MAIN_AD_SWITCH_ORG);
                    editor.putBoolean(KEY_MAIN_AD_SWITCH_ORG, mainAdSwitchOrg);
                }
                if (jsonObj.has(KEY_MAIN_AD_SWITCH)) {
                    boolean mainAdSwitch = jsonObj.optBoolean(KEY_MAIN_AD_SWITCH);
                    editor.putBoolean(KEY_MAIN_AD_SWITCH, mainAdSwitch);
                }
                if (jsonObj.has(KEY_ORDER_PKG)) {
                    // optJSONArray returns null when the field is not an array. In that case, and
                    // for an empty array, neither the stored order list nor the index changes.
                    JSONArray jsonArr = jsonObj.optJSONArray(KEY_ORDER_PKG);
                    if (jsonArr != null && jsonArr.length() > 0) {
                        // The index is reset to 0 at the moment a new non-empty list arrives,
                        // before apply runs, so reading starts from the first entry of the new
                        // list.
                        AdPrefs.setOrderPkgIndex(0);
                        editor.putString(KEY_ORDER_PKG, jsonArr.toString());
                    }
                }
                if (jsonObj.has(KEY_MAIN_AD_PRO_ORG)) {
                    // optInt without a fallback gives 0 for a non-numeric value, and 0 passes the
                    // non-negative check, so such a value stores 0.
                    int mainAdProOrg = jsonObj.optInt(KEY_MAIN_AD_PRO_ORG);
                    if (mainAdProOrg >= 0) {
                        editor.putInt(KEY_MAIN_AD_PRO_ORG, mainAdProOrg);
                    }
                }
                if (jsonObj.has(KEY_MAIN_AD_PRO)) {
                    int mainAdPro = jsonObj.optInt(KEY_MAIN_AD_PRO);
                    if (mainAdPro >= 0) {
                        editor.putInt(KEY_MAIN_AD_PRO, mainAdPro);
                    }
                }
                editor.apply();
            } catch (JSONException e) {
                // ignore
            }
        }
    }

    /**
     * Public, so other code can apply an alarm payload directly. All three values are written on
     * success, with no range check on interval or count.
     */
    public static void applyAlarmConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // Defaults when a field is absent: switch off, interval 1, count 5. These match
                // the getters below.
                boolean alarmSwitch = object.optBoolean("alarm_switch", false);
                int interval = object.optInt("alarm_interval", 1);
                int count = object.optInt("alarm_count", 5);
                prefs.edit().putBoolean(KEY_AL_SWITCH, alarmSwitch).putInt(KEY_AL_INTERVAL, interval)
                        .putInt(KEY_AL_COUNT, count).apply();
            } catch (JSONException e) {
                // Unlike the other parsers, this one prints the stack trace on bad JSON. Stored
                // values stay unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false until an alarm payload turns the switch on.
     */
    public static boolean isAlarmEnabled() {
        return prefs.getBoolean(KEY_AL_SWITCH, false);
    }

    /**
     * Returns 1 when nothing is stored.
     */
    public static int getAlarmInterval() {
        return prefs.getInt(KEY_AL_INTERVAL, 1);
    }

    /**
     * Returns 5 when nothing is stored.
     */
    public static int getAlarmCount() {
        return prefs.getInt(KEY_AL_COUNT, 5);
    }

    /**
     * Uses getBoolean, so both "mb_sw" and "mb_orgn_sw" must be present. If either is missing, or
     * is not a boolean or a "true"/"false" string, a JSONException skips apply and neither switch
     * changes.
     */
    public static void parseMainBannerConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Editor editor = prefs.edit();
                // Values are stored under mainBannerSwitchKey and mainBannerOrganSwitchKey, not
                // under the JSON field names.
                editor.putBoolean(mainBannerSwitchKey, object.getBoolean(KEY_MB_SW));
                editor.putBoolean(mainBannerOrganSwitchKey, object.getBoolean(KEY_MB_ORGAN_SW));
                editor.apply();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * Returns false until a complete banner payload is stored.
     */
    public static boolean isMainBannerEnabled() {
        return prefs.getBoolean(mainBannerSwitchKey, false);
    }

    /**
     * Reads the organic banner switch, which defaults to false.
     */
    public static boolean isMainBannerOrganEnabled() {
        return prefs.getBoolean(mainBannerOrganSwitchKey, false);
    }

    /**
     * getInt requires the field. A missing or non-numeric value throws and stores nothing. A
     * negative number is clamped first, so -3 is stored as 0.
     */
    public static void parseTriggerConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                int value = object.getInt(triggerMaxShowNumKey);
                if (value < 0) {
                    value = 0;
                }
                prefs.edit().putInt(triggerMaxShowNumKey, value).apply();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    // float search - ball
    private static final String KEY_FS_ORG_SETITEM = "floatsearchorg_setitem";
    private static final String KEY_FS_ORG_FSWITCH = "floatsearchorg_fswitch";
    private static final String KEY_FS_SETITEM = "floatsearchsetitem";
    private static final String KEY_FS_SWITCH_ORIGIN = "floatsearchfswitch";
    private static final String KEY_FS_NUPTIME = "floatsearchnuptime";
    private static final String KEY_FS_STAMP = "floatsearchfs_stamp";
    private static final String KEY_FS_NEW_ORG = "floatsearchfs_new_org";
    private static final String KEY_FS_NEW_NORG = "floatsearchfs_new_norg";

    /**
     * Stores all eight float-search values in one chained edit, renaming the JSON fields into
     * "floatsearch"-prefixed keys, and then schedules reportFloatSearchConfig.
     */
    public static void parseFloatSearchConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // The stamp fallback is the same literal that reportFloatSearchConfig uses when
                // the key is missing, so an absent field and a never-stored key give the same
                // result.
                long fsStamp = object.optLong("fs_stamp", 1497521898000l);
                boolean fsNewOrg = object.optBoolean("fs_new_org", false);
                boolean fsNewNOrg = object.optBoolean("fs_new_norg", false);
                boolean orgSetItem = object.optBoolean("org_setitem", false);
                boolean orgSwitch = object.optBoolean("org_fswitch", false);
                boolean setItem = object.optBoolean("setitem", false);
                boolean fswitch = object.optBoolean("fswitch", false);
                // nuptime falls back to 12, as it does in the report.
                int nuptime = object.optInt("nuptime", 12);
                prefs.edit().putBoolean(KEY_FS_ORG_SETITEM, orgSetItem).putBoolean(KEY_FS_ORG_FSWITCH, orgSwitch)
                        .putBoolean(KEY_FS_SETITEM, setItem).putBoolean(KEY_FS_SWITCH_ORIGIN, fswitch)
                        .putInt(KEY_FS_NUPTIME, nuptime).putLong(KEY_FS_STAMP, fsStamp)
                        .putBoolean(KEY_FS_NEW_ORG, fsNewOrg).putBoolean(KEY_FS_NEW_NORG, fsNewNOrg).apply();

                // Runs only after a successful parse, so a malformed payload never triggers a
                // report.
                reportFloatSearchConfig();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * Builds {"floatsearch": {"setitem", "fswitch", "nuptime"}} from stored prefs and passes it as
     * a string to b_2.bq in the search package. The values are read when the runnable runs, not
     * when it is posted.
     */
    public static void reportFloatSearchConfig() {
        // Delayed by LocaleUtils.getPostDelay() and run on the main thread, so several quick calls
        // each post their own runnable.
        PopCollageApplication.postDelayedOnMainThread(new Runnable() {

            @Override
            public void run() {
                JSONObject object = new JSONObject();
                JSONObject searchObject = new JSONObject();
                try {
                    // Organic and non-organic users read separate setitem and fswitch keys.
                    // fswitch is also chosen by install time against the stored stamp.
                    if (AdPrefs.isOrganic()) {
                        searchObject.put("setitem", prefs.getBoolean(KEY_FS_ORG_SETITEM, false));
                        // Installs earlier than the stamp use the original fswitch value. Installs
                        // at or after it use the fs_new value.
                        if (AdPrefs.getFirstInstallTime() < prefs.getLong(KEY_FS_STAMP, 1497521898000l)) {
                            searchObject.put("fswitch", prefs.getBoolean(KEY_FS_ORG_FSWITCH, false));
                        } else {
                            searchObject.put("fswitch", prefs.getBoolean(KEY_FS_NEW_ORG, false));
                        }
                    } else {
                        searchObject.put("setitem", prefs.getBoolean(KEY_FS_SETITEM, false));
                        if (AdPrefs.getFirstInstallTime() < prefs.getLong(KEY_FS_STAMP, 1497521898000l)) {
                            searchObject.put("fswitch", prefs.getBoolean(KEY_FS_SWITCH_ORIGIN, false));
                        } else {
                            searchObject.put("fswitch", prefs.getBoolean(KEY_FS_NEW_NORG, false));
                        }
                    }
                    // nuptime is shared by both groups.
                    searchObject.put("nuptime", prefs.getInt(KEY_FS_NUPTIME, 12));
                    object.put("floatsearch", searchObject);
                    // Any JSONException while building the object skips this call.
                    com.duapps.search.b_2.bq(PopCollageApplication.getInstance(), object.toString());
                } catch (JSONException e) {
                    // do nothing
                }
            }
        }, LocaleUtils.getPostDelay());
    }

    /**
     * Stores nothing in prefs. The same non-empty string goes to both bo and bp in the search
     * package, in that order.
     */
    public static void parseSearchConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            com.duapps.search.b_2.bo(PopCollageApplication.getInstance(), json);
            com.duapps.search.b_2.bp(PopCollageApplication.getInstance(), json);
        }
    }

    /**
     * Fields absent from the payload keep their stored values. A present field with the wrong type
     * makes getBoolean or getInt throw, and the exception discards the whole edit, including
     * values already put.
     */
    public static void parseCsConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Editor editor = prefs.edit();
                if (object.has(KEY_CS_SWITCH)) {
                    boolean sw = object.getBoolean(KEY_CS_SWITCH);
                    editor.putBoolean(KEY_CS_SWITCH, sw);
                }
                if (object.has(KEY_CS_INTERVAL)) {
                    // getInt also accepts numeric strings such as "5". An interval of 0 or below
                    // is ignored, while a threshold of 0 is stored.
                    int interval = object.getInt(KEY_CS_INTERVAL);
                    if (interval > 0) {
                        editor.putInt(KEY_CS_INTERVAL, interval);
                    }
                }
                if (object.has(KEY_CS_THRESHOLD)) {
                    int threshold = object.getInt(KEY_CS_THRESHOLD);
                    if (threshold >= 0) {
                        editor.putInt(KEY_CS_THRESHOLD, threshold);
                    }
                }
                editor.apply();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * All six flags and intervals are written with fallbacks. The picture list is replaced only
     * when "bl_pic_url" is an array, so a payload without it keeps the earlier list.
     */
    private static void parseBlurredPicConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Editor editor = prefs.edit();
                boolean blSwitch = object.optBoolean(KEY_BL_SWITCH, true);
                boolean blOrgSwitch = object.optBoolean(KEY_BL_ORG_SWITCH, true);
                boolean blAdSwitch = object.optBoolean(KEY_BL_AD_SWITCH, true);
                int blGuideAniInterval = object.optInt(KEY_BL_GUIDE_ANI_INTERVAL, 6);
                int blOrgGuideAniInterval = object.optInt(KEY_BL_ORG_GUIDE_ANI_INTERVAL, 6);
                boolean blOrgAdSwitch = object.optBoolean(KEY_BL_ORG_AD_SWITCH, true);

                editor.putBoolean(KEY_BL_SWITCH, blSwitch);
                editor.putBoolean(KEY_BL_ORG_SWITCH, blOrgSwitch);
                editor.putBoolean(KEY_BL_AD_SWITCH, blAdSwitch);
                editor.putInt(KEY_BL_GUIDE_ANI_INTERVAL, blGuideAniInterval);
                editor.putInt(KEY_BL_ORG_GUIDE_ANI_INTERVAL, blOrgGuideAniInterval);
                editor.putBoolean(KEY_BL_ORG_AD_SWITCH, blOrgAdSwitch);

                // optJSONArray gives null for a missing or non-array field, which leaves the
                // stored list alone.
                JSONArray picUrlArray = object.optJSONArray(KEY_BL_PIC_URL);
                if (picUrlArray != null) {
                    editor.putString(KEY_BL_PIC_URL, picUrlArray.toString());
                }
                editor.apply();

                // Called after apply, so the preloader's restart sees the new URL list through
                // getBlurredPicUrls.
                BlurredImagePreloader.getInstance().restart();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * Returns a new list on every call. It is empty when nothing is stored or when the stored text
     * is not a JSON array.
     */
    public static ArrayList<String> getBlurredPicUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        try {
            String blJson = prefs.getString(KEY_BL_PIC_URL, "");
            if (!TextUtils.isEmpty(blJson)) {
                JSONArray array = new JSONArray(blJson);
                // new JSONArray either returns an array or throws, so this check always passes.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // optString turns each element into a string, so non-string entries appear
                        // in their text form.
                        urls.add(array.optString(i));
                    }
                }
            }
        } catch (JSONException e) {
            // do nothing
        }
        return urls;
    }

    /**
     * Both switches are written on every successful parse.
     */
    private static void parseFilterConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            Editor editor = prefs.edit();
            try {
                JSONObject object = new JSONObject(json);
                boolean blSwitchO = object.optBoolean(KEY_FILTER_SW_O, false);
                // Organic falls back to off and non-organic to on, the same as isFilterEnabled.
                boolean blSwitchN = object.optBoolean(KEY_FILTER_SW_N, true);
                editor.putBoolean(KEY_FILTER_SW_O, blSwitchO);
                editor.putBoolean(KEY_FILTER_SW_N, blSwitchN);
                editor.apply();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * The organic argument is supplied by the caller rather than read from AdPrefs.
     */
    public static boolean isFilterEnabled(boolean isOrganic) {
        return isOrganic ? prefs.getBoolean(KEY_FILTER_SW_O, false) : prefs.getBoolean(KEY_FILTER_SW_N, true);
    }

    /**
     * A local UI flag in the same prefs file. No remote payload writes it.
     */
    private static final String KEY_LOCKSCREEN_EXITITEM = "lockscreen_checkbox_exititem_key";

    /**
     * Written straight from the caller's value with apply.
     */
    public static void setLockScreenExitItemChecked(boolean checked) {
        prefs.edit().putBoolean(KEY_LOCKSCREEN_EXITITEM, checked).apply();
    }

    public static boolean isLockScreenExitItemChecked() {
        // default is true
        return prefs.getBoolean(KEY_LOCKSCREEN_EXITITEM, true);
    }

    private static final String KEY_OPENED_LOCKSCREEN_FROM_EXIT = "opened_lockscreen_from_exit_checkbox";

    /**
     * Another local flag, set by the caller and read back by isOpenedLockScreenFromExit.
     */
    public static void setOpenedLockScreenFromExit(boolean checked) {
        prefs.edit().putBoolean(KEY_OPENED_LOCKSCREEN_FROM_EXIT, checked).apply();
    }

    public static boolean isOpenedLockScreenFromExit() {
        // Returns false until setOpenedLockScreenFromExit(true) is called.
        return prefs.getBoolean(KEY_OPENED_LOCKSCREEN_FROM_EXIT, false);
    }

    /**
     * Both switches default to true when absent. They are written in one chained edit.
     */
    private static void parseInterstitialAdConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                boolean adSwitch = object.optBoolean("ip_ad_switch", true);
                boolean adOrgSwitch = object.optBoolean("ip_ad_org_switch", true);
                prefs.edit().putBoolean(KEY_IP_AD_SWITCH, adSwitch).putBoolean(KEY_IP_AD_ORG_SWITCH, adOrgSwitch)
                        .apply();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * Chooses the organic or non-organic switch from the caller's argument.
     */
    public static boolean isInterstitialAdEnabled(boolean organic) {
        return organic ? prefs.getBoolean(KEY_IP_AD_ORG_SWITCH, true) : prefs.getBoolean(KEY_IP_AD_SWITCH, true);
    }

    // splash page ad switch config
    private static void parseSplashConfig(String json) {
        // Stores eleven splash values in one chained edit, with no range checks, then pushes the
        // derived splash object.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);

                // spl_show_time falls back to 2200, the same default as getSplashShowTime.
                int splashShowTime = object.optInt("spl_show_time", 2200);

                boolean spOrgSw = object.optBoolean("spl_switch_organ_new", false);
                boolean spOrgSwOld = object.optBoolean("spl_switch_organ_old", false);
                boolean spNOrgSw = object.optBoolean("spl_switch_not_organ_new", false);
                boolean spNOrgSwOld = object.optBoolean("spl_switch_not_organ_old", false);

                // This fallback stamp is the same literal that pushSplashConfigToSdk uses when the
                // key is missing.
                long spStamp = object.optLong("spl_stamp", 253370822400000l);
                int spAdShowTime = object.optInt("spl_ad_show_time", 3000);
                // Show limits default to 0 and protect times to 24. pushSplashConfigToSdk uses the
                // same defaults.
                int spShowLimitOrg = object.optInt("spl_show_limit_organ", 0);
                int spShowLimitNOrg = object.optInt("spl_show_limit_not_organ", 0);
                int spProTimeOrg = object.optInt("spl_pro_time_organ", 24);
                int spProTimeNotOrg = object.optInt("spl_pro_time_not_organ", 24);

                prefs.edit().putInt(KEY_SP_SHOW_TIME, splashShowTime)
                        .putBoolean(KEY_SP_SWITCH_ORG_NEW, spOrgSw)
                        .putBoolean(KEY_SP_SWITCH_ORG_OLD, spOrgSwOld)
                        .putBoolean(KEY_SP_SWITCH_NOT_ORG_NEW, spNOrgSw)
                        .putBoolean(KEY_SP_SWITCH_NOT_ORG_OLD, spNOrgSwOld)
                        .putInt(KEY_SP_AD_SHOW_TIME, spAdShowTime)
                        .putInt(KEY_SP_SHOW_LIMIT_ORG, spShowLimitOrg)
                        .putInt(KEY_SP_SHOW_LIMIT_NOT_ORG, spShowLimitNOrg)
                        .putInt(KEY_SP_PRO_TIME_ORG, spProTimeOrg)
                        .putInt(KEY_SP_PRO_TIME_NOT_ORG, spProTimeNotOrg)
                        .putLong(KEY_SP_STAMP, spStamp)
                        .apply();

                // Runs only after a successful parse, so the pushed object reflects the values
                // just stored.
                pushSplashConfigToSdk();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    /**
     * Builds one object for the current user group from stored prefs: sp_switch, sp_show_limit,
     * sp_pro_time and sp_ad_show_time. It passes the object as text to d.rY().da. Public, so other
     * code can re-push the stored values.
     */
    public static void pushSplashConfigToSdk() {
        try {
            JSONObject object = new JSONObject();

            long localStamp = AdPrefs.getFirstInstallTime();
            // An install counts as new only if strictly later than the stamp. Example: install 300
            // with stamp 200 uses the _NEW switch, while install 200 with stamp 200 uses _OLD.
            boolean isNewVersion = localStamp > prefs.getLong(KEY_SP_STAMP, 253370822400000l);
            boolean isOrganic = AdPrefs.isOrganic();
            // The organic state is read once and selects the switch, limit and protect-time keys
            // together.
            if (isOrganic) {
                if (isNewVersion) {
                    object.put("sp_switch", prefs.getBoolean(KEY_SP_SWITCH_ORG_NEW, false));
                } else {
                    object.put("sp_switch", prefs.getBoolean(KEY_SP_SWITCH_ORG_OLD, false));
                }
                object.put("sp_show_limit", prefs.getInt(KEY_SP_SHOW_LIMIT_ORG, 0));
                object.put("sp_pro_time", prefs.getInt(KEY_SP_PRO_TIME_ORG, 24));
            } else {
                if (isNewVersion) {
                    object.put("sp_switch", prefs.getBoolean(KEY_SP_SWITCH_NOT_ORG_NEW, false));
                } else {
                    object.put("sp_switch", prefs.getBoolean(KEY_SP_SWITCH_NOT_ORG_OLD, false));
                }
                object.put("sp_show_limit", prefs.getInt(KEY_SP_SHOW_LIMIT_NOT_ORG, 0));
                object.put("sp_pro_time", prefs.getInt(KEY_SP_PRO_TIME_NOT_ORG, 24));
            }
            // Ad show time is shared by both groups and falls back to 3000.
            object.put("sp_ad_show_time", prefs.getInt(KEY_SP_AD_SHOW_TIME, 3000));

            d.rY().da(object.toString());
        } catch (JSONException e) {
            // do nothing
        }
    }

    /**
     * Returns 2200 when no splash payload has been stored.
     */
    public static int getSplashShowTime() {
        return prefs.getInt(KEY_SP_SHOW_TIME, 2200);
    }

    /**
     * "organic" and "notorganic" are each optional sub-objects. A missing one leaves its stored
     * values unchanged, but a present non-object makes getJSONObject throw, and nothing is
     * applied. The stamp is written on every successful parse, using its fallback when absent.
     */
    private static void parseCallerAdConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Editor editor = prefs.edit();
                // organic
                if (object.has("organic")) {
                    // Within each sub-object, the switch defaults to false and the limit to 10.
                    JSONObject organic = object.getJSONObject("organic");
                    boolean switchState = organic.optBoolean("switch", false);
                    int limitTimes = organic.optInt("limit_times", 10);
                    editor.putBoolean(KEY_CA_SWITCH_ORGANIC, switchState);
                    editor.putInt(KEY_CA_LIMIT_TIMES_ORGANIC, limitTimes);

                    boolean newOrg = organic.optBoolean("ca_new_org", false);
                    editor.putBoolean(KEY_CA_NEW_ORG, newOrg);
                }
                // notorganic
                if (object.has("notorganic")) {
                    JSONObject notorganic = object.getJSONObject("notorganic");
                    boolean switchState = notorganic.optBoolean("switch", false);
                    int limitTimes = notorganic.optInt("limit_times", 10);
                    editor.putBoolean(KEY_CA_SWITCH_NOT_ORGANIC, switchState);
                    editor.putInt(KEY_CA_LIMIT_TIMES_NOT_ORGANIC, limitTimes);

                    boolean newNOrg = notorganic.optBoolean("ca_new_norg", false);
                    editor.putBoolean(KEY_CA_NEW_NORG, newNOrg);
                }
                // Absent "ca_stamp" stores the same literal that getCallerAdSwitchState uses as
                // its default.
                editor.putLong(KEY_CA_STAMP, object.optLong("ca_stamp", 1497521898000l));
                editor.apply();
            } catch (JSONException e) {
                // do nothing
            }
            // Sits outside the try, so the push happens even when parsing fails, using whatever
            // values are already stored.
            pushCallerAdConfig();
        }
    }

    /**
     * Example: adType "organic" reads "callerad_limit_times_organic", the key parseCallerAdConfig
     * writes. It returns 10 when nothing is stored.
     */
    private static int getCallerAdLimitTimes(String adType) {
        String key = "callerad_limit_times_" + adType;
        return prefs.getInt(key, 10);
    }

    // 1 = enabled, 2 = disabled
    private static int getCallerAdSwitchState(String adType) {
        // The group comes from AdPrefs here, and the install time against the stored stamp chooses
        // between the original and the new-install switches. Installs earlier than the stamp read
        // the original switch, and later or equal installs read ca_new.
        boolean isOrganic = AdPrefs.isOrganic();
        boolean currentSwitchState;
        if (AdPrefs.getFirstInstallTime() < prefs.getLong(KEY_CA_STAMP, 1497521898000l)) {
            currentSwitchState = prefs.getBoolean(isOrganic ? KEY_CA_SWITCH_ORGANIC : KEY_CA_SWITCH_NOT_ORGANIC, false);
        } else {
            currentSwitchState = prefs.getBoolean(isOrganic ? KEY_CA_NEW_ORG : KEY_CA_NEW_NORG, false);
        }
        // The boolean is mapped to 1 for on and 2 for off.
        return currentSwitchState ? 1 : 2;
    }

    /**
     * Does nothing for ad-free users. Otherwise it passes the current group's switch and limit to
     * CallerAdConfig.
     */
    public static void pushCallerAdConfig() {
        if (!IapManager.isAdFree()) {
            // The adType string doubles as the suffix of the limit key.
            String adType = AdPrefs.isOrganic() ? "organic" : "notorganic";
            // Converts the 1/2 code from getCallerAdSwitchState back to a boolean.
            com.renrelix.fsdk.b.CallerAdConfig.setAdEnabled(getCallerAdSwitchState(adType) == 1 ? true : false);
            com.renrelix.fsdk.b.CallerAdConfig.setAdTotal(getCallerAdLimitTimes(adType));
        }
    }

    /**
     * A missing field stores true.
     */
    private static void parseLssdConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                boolean lssdSwitch = object.optBoolean(KEY_LSSD_SWITCH, true);
                prefs.edit().putBoolean(KEY_LSSD_SWITCH, lssdSwitch).apply();
            } catch (JSONException e) {
                // do nothing
            }
        }
    }

    // sticker store cache
    public static void setStickerStoreCache(String stickerStore) {
        // Stores any string the caller gives, including null, under a fixed key in the same prefs
        // file.
        prefs.edit().putString("STICKER_STORE_CACHE", stickerStore).apply();
    }

    public static String getStickerStoreCache() {
        // Returns "" when no cache has been stored.
        return prefs.getString("STICKER_STORE_CACHE", "");
    }

    // boolean flags stored under the id as key
    public static void setFlag(int key) {
        // Stores true under the decimal text of the int, so setFlag(7) writes key "7". Such keys
        // could collide with any other key in this file that is a bare number.
        prefs.edit().putBoolean(String.valueOf(key), true).apply();
    }

    public static boolean getFlag(int key) {
        // Returns false for any id never passed to setFlag.
        return prefs.getBoolean(String.valueOf(key), false);
    }
}
