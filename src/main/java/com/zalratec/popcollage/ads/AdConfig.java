/*
 * Defines integer placement ids taken from AppConfig codes and assembles them into one JSON string
 * that describes, per ad placement, which sources to try and with which ids. buildConfigJson
 * concatenates these constants with Facebook ids fetched from the shared AdTransConfig instance,
 * so the string reflects that provider's state at the moment it is called. Each entry's defPri
 * lists source names joined by '#', for example "facebook#admob#download", and entries with no
 * fbids key name only "download".
 */
package com.zalratec.popcollage.ads;

import com.zalratec.popcollage.AppConfig;
import com.zalratec.popcollage.ad.config.AdTransConfig;

public final class AdConfig {
    /**
     * Used in the first native entry; it is the only pid whose fbids come from getScreenFbId
     * rather than getFbId, and its defPri is plain "download".
     */
    public static final int pidNativeDownload = AppConfig.CODE_01;

    /**
     * Second Facebook entry in the native array; its pid and its getFbId lookup use this same
     * value, with "facebook#download" as priority.
     */
    public static final int pidFacebookDownload = AppConfig.CODE_02;

    /**
     * As with the other Facebook slots, the JSON entry for this pid asks getFbId for the same code
     * it writes as pid.
     */
    public static final int pidFacebookSlotH = AppConfig.CODE_04;

    /**
     * Download-only entry, written without an fbids key and with defPri "download"; the K, M and O
     * slots are written the same way.
     */
    public static final int pidDownloadSlotI = AppConfig.CODE_06;

    public static final int pidFacebookSlotJ = AppConfig.CODE_07;

    public static final int pidDownloadSlotK = AppConfig.CODE_08;

    public static final int pidFacebookSlotL = AppConfig.CODE_09;

    public static final int pidDownloadSlotM = AppConfig.CODE_10;

    /**
     * Besides fbids, this entry carries a quoted amid literal and the three-source priority
     * facebook#admob#download, like the CODE_05 entry.
     */
    public static final int pidAdmobSlotN = AppConfig.CODE_11;


    /**
     * Written as the last object of the native array, after all Facebook slots.
     */
    public static final int pidDownloadSlotO = AppConfig.CODE_12;

    public static final int pidSlotP = AppConfig.CODE_13;

    /**
     * The single entry under native_fun; it has no defPri and sets defFun to "download_tp"
     * instead.
     */
    public static final int pidNativeFunction = AppConfig.CODE_14;

    public static final int pidSlotQ = AppConfig.CODE_15;

    public static final int pidSlotR = AppConfig.CODE_16;

    /**
     * The JSON entry for this slot is written with AppConfig.CODE_17 directly; since this field
     * holds that value, the output is the same.
     */
    public static final int pidFacebookSlotT = AppConfig.CODE_17;

    public static final int pidFacebookSlotU = AppConfig.CODE_18;

    public static final int pidFacebookSlotV = AppConfig.CODE_19;

    public static final int pidFacebookSlotW = AppConfig.CODE_20;

    /**
     * For the X, W, Bf, Y, Z, Bh, Bg, Bi and Bl slots the pid comes from the field, while getFbId
     * is called with the AppConfig code that field was initialized from, so pid and lookup key
     * match.
     */
    public static final int pidFacebookSlotX = AppConfig.CODE_21;

    public static final int pidFacebookSlotY = AppConfig.CODE_22;

    public static final int pidFacebookSlotZ = AppConfig.CODE_23;

    public static final int pidFacebookSlotBf = AppConfig.CODE_28;

    public static final int pidFacebookSlotBh = AppConfig.CODE_30;

    public static final int pidFacebookSlotBg = AppConfig.CODE_29;

    public static final int pidFacebookSlotBi = AppConfig.CODE_32;

    public static final int pidFacebookSlotBl = AppConfig.CODE_34;

    /**
     * Sole entry of the renrelix array; it has only pid and fbids, with no priority.
     */
    public static final int pidRenreLix = AppConfig.CODE_35;
    /**
     * The only entry that adds fbisids and amisids arrays, each holding one quoted literal, and
     * the only four-step priority fbis#admobis#facebook#download.
     */
    public static final int pidFbisAdmobis = AppConfig.CODE_38;

    /**
     * Created once when AdConfig is initialized; buildConfigJson queries it on every call instead
     * of caching the ids.
     */
    private static final AdTransConfig adIdProvider = AdTransConfig.getInstance();

    /**
     * Builds the configuration by plain string concatenation. The top-level keys are native,
     * native_fun and renrelix, each holding an array of objects with a numeric pid. Values from
     * getScreenFbId and getFbId are placed inside the fbids brackets without quoting or escaping,
     * so they must already be valid JSON array content. The literal ids for amid, fbisids and
     * amisids are wrapped in quotes here.
     */
    public static String buildConfigJson() {
        // Keys and separators are all literal, so removing an entry means removing its "},{"
        // separator too, or the output stops being valid JSON. An entry with pid P becomes
        // {"pid":P,"fbids":[ids],"defPri":"facebook#download"}, where ids is inserted verbatim
        // from getFbId(P).
        return "{"

                + "\"native\":[{"

                +"\"pid\":"+pidNativeDownload+","

                +"\"fbids\":["+adIdProvider.getScreenFbId()+"],"

                +"\"defPri\":\"download\""

                +"},{"

                +"\"pid\":"+AppConfig.CODE_03+","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_03)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+ pidFacebookDownload+","

                +"\"fbids\":["+adIdProvider.getFbId(pidFacebookDownload)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+AppConfig.CODE_05+","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_05)+"],"

                +"\"amid\":\""+ "ADMOB_UNIT_ID_1" +"\","

                +"\"defPri\":\"facebook#admob#download\""

                +"},{"

                +"\"pid\":"+ pidFacebookSlotH +","

                +"\"fbids\":["+adIdProvider.getFbId(pidFacebookSlotH)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+ pidDownloadSlotI +","

                +"\"defPri\":\"download\""

                +"},{"

                +"\"pid\":"+ pidFacebookSlotJ +","

                +"\"fbids\":["+adIdProvider.getFbId(pidFacebookSlotJ)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+ pidDownloadSlotK +","

                +"\"defPri\":\"download\""

                +"},{"

                +"\"pid\":"+ pidFacebookSlotL +","

                +"\"fbids\":["+adIdProvider.getFbId(pidFacebookSlotL)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+ pidDownloadSlotM +","

                +"\"defPri\":\"download\""

                +"},{"

                +"\"pid\":"+ pidAdmobSlotN +","

                +"\"fbids\":["+adIdProvider.getFbId(pidAdmobSlotN)+"],"

                +"\"amid\":\""+ "ADMOB_UNIT_ID_2" +"\","

                +"\"defPri\":\"facebook#admob#download\""

                +"},{"

                +"\"pid\":"+ AppConfig.CODE_17+","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_17)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+AppConfig.CODE_18+","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_18)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+AppConfig.CODE_19+","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_19)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+ pidFacebookSlotX +","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_21)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+ pidFacebookSlotW +","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_20)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+ pidFacebookSlotBf +","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_28)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+ pidFacebookSlotY +","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_22)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+ pidFbisAdmobis +","

                +"\"fbids\":["+adIdProvider.getFbId(pidFbisAdmobis)+"],"

                +"\"fbisids\":[\""+"FACEBOOK_PLACEMENT_ID" +"\"],"

                +"\"amisids\":[\""+"ADMOB_UNIT_ID_3"+"\"],"

                +"\"defPri\":\"fbis#admobis#facebook#download\""

                +"},{"

                +"\"pid\":"+ pidFacebookSlotZ +","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_23)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+pidFacebookSlotBh+","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_30)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+pidFacebookSlotBg+","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_29)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+pidFacebookSlotBi+","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_32)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+ pidFacebookSlotBl +","

                +"\"fbids\":["+adIdProvider.getFbId(AppConfig.CODE_34)+"],"

                +"\"defPri\":\"facebook#download\""

                +"},{"

                +"\"pid\":"+ pidDownloadSlotO +","

                +"\"defPri\":\"download\""

                +"}],"
                + "\"native_fun\": [{"
                +"\"pid\":"+pidNativeFunction+","
                +"\"defFun\": \"download_tp\""
                +"}],"
                + "\"renrelix\":[{"
                +"\"pid\":"+pidRenreLix+","
                +"\"fbids\":["
                +   adIdProvider.getFbId(pidRenreLix)
                +"]"
                +"}]"
                +"}";
    }
}
