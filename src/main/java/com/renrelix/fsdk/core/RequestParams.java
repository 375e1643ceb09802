/*
 * Builds two identifying strings: a URL query of app, device and SDK fields, and a hyphen-joined
 * key of device and product ids. The query is built on the first successful call and then cached.
 * The key is computed once, when the class is initialized. Both read RenreLixSdk's stored context,
 * so init should run before either is used.
 */
package com.renrelix.fsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.renrelix.fsdk.callmonitor.settings.AppInfo;
import com.renrelix.fsdk.callmonitor.settings.DeviceIds;
import com.renrelix.fsdk.callmonitor.settings.DeviceInfoUtil;
import com.renrelix.fsdk.callmonitor.settings.ReportHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
    /**
     * Stays null until buildQuery first succeeds and is never cleared, so later changes in locale
     * or network type are not reflected.
     */
    private static String cachedQuery = null;

    /**
     * Evaluated during class initialization, so it reflects whatever context and ids exist when
     * RequestParams is first touched.
     */
    public static final String sdkKey = buildSdkKey();

    public static String buildQuery() {
        if (cachedQuery == null) {
            Context context = RenreLixSdk.getContext();
            // Nothing is cached on this path, so a call made before init returns null and a later
            // call retries.
            if (context == null) {
                return null;
            }
            StringBuilder buffer = new StringBuilder();
            // Numeric fields are appended raw and text fields go through encodeValue; for example,
            // pid 42 gives a query starting "?sid=42&ls=".
            buffer.append("?").append("sid").append("=").append(RenreLixSdk.getPid());
            buffer.append("&").append("ls").append("=").append(encodeValue(AppInfo.getLanguageSetting()));
            buffer.append("&").append("pkg").append("=").append(encodeValue(AppInfo.getPackageName()));
            buffer.append("&").append("locale").append("=").append(encodeValue(DeviceInfoUtil.getLocale(context)));
            buffer.append("&").append("h").append("=").append(DeviceInfoUtil.getScreenHeight(context));
            buffer.append("&").append("w").append("=").append(DeviceInfoUtil.getScreenWidth(context));
            buffer.append("&").append("v").append("=").append(DeviceInfoUtil.getVersionCode(context));
            buffer.append("&").append("vn").append("=").append(encodeValue(DeviceInfoUtil.getVersionName(context)));
            buffer.append("&").append("sdk").append("=").append(DeviceInfoUtil.getSdkLevel());
            buffer.append("&").append("dpi").append("=").append(DeviceInfoUtil.getDpi(context));
            buffer.append("&").append("ntt").append("=").append(encodeValue(DeviceInfoUtil.getNetworkType(context)));
            // res, ua and sv are constants, not device readings.
            buffer.append("&").append("res").append("=").append("999*999");
            buffer.append("&").append("ua").append("=").append("ua");
            buffer.append("&").append("sv").append("=").append(2);
            buffer.append("&").append("model").append("=").append(encodeValue(DeviceInfoUtil.getModel()));
            buffer.append("&").append("vendor").append("=").append(encodeValue(DeviceInfoUtil.getVendor()));
            buffer.append("&").append("svn").append("=").append("1.2.2");
            buffer.append("&").append("aid").append("=").append(encodeValue(AppInfo.getAid()));
            cachedQuery = buffer.toString();

        }
        return cachedQuery;
    }

    // Escapes '%' and replaces '-', which separates the fields of the key.
    protected static String escape(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Example: "a-b%c" becomes "a_b%25c"; null or empty input gives an empty field.
        return str.replaceAll("%", "%25").replaceAll("-", "_");
    }

    private static String encodeValue(Object value) {
        // String.valueOf turns null into the text "null", so a missing value is sent as that word
        // rather than left empty.
        String str = String.valueOf(value);
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    private static String buildSdkKey() {
        Context context = RenreLixSdk.getContext();
        StringBuilder buffer = new StringBuilder();
        // Fields passed through escape have '-' turned into '_'; the app version name, product
        // name and product version are appended without escaping.
        buffer.append(escape(DeviceIds.getImei(context))).append("-");
        buffer.append(AppInfo.getAppVersionName()).append("-");
        buffer.append(escape(DeviceIds.getAndroidId(context))).append("-");
        buffer.append(escape(AppInfo.getApkInfo().getApkVersion())).append("-");
        buffer.append(escape(AppInfo.getApkInfo().getApkName())).append("-");
        buffer.append(ReportHelper.getProductName()).append("-");
        buffer.append(ReportHelper.getProductVersion()).append("-");
        buffer.append(escape(ReportHelper.getCarrier())).append("-");
        buffer.append(escape(AppInfo.getChannel()));
        buffer.append("-whosdk");
        String sdkKey;
        try {
            // The whole key is URL-encoded once more. URLEncoder keeps '-' but turns '%' into
            // '%25', so an escaped "%25" ends up as "%2525".
            sdkKey = URLEncoder.encode(buffer.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            sdkKey = buffer.toString();
        }
        return sdkKey;
    }

}
