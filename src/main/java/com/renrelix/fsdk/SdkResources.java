package com.renrelix.fsdk;

/**
 * The resource ids the tag cards read, from the generated R.
 */
public final class SdkResources {

    public static final class layout {
        public static final int renrelix_tag_layout = R.layout.renrelix_tag_layout;
        public static final int renrelix_tag_full_layout = R.layout.renrelix_tag_full_layout;
    }

    public static final class id {
        public static final int du_caller_tag_spam = R.id.du_caller_tag_spam;
        public static final int du_caller_tag_transport = R.id.du_caller_tag_transport;
        public static final int du_caller_tag_scam = R.id.du_caller_tag_scam;
        public static final int du_caller_tag_express = R.id.du_caller_tag_express;
        public static final int du_caller_call_info_time = R.id.du_caller_call_info_time;
        public static final int du_caller_call_info_number = R.id.du_caller_call_info_number;
        public static final int du_caller_call_info_server = R.id.du_caller_call_info_server;
        public static final int du_caller_call_info_close = R.id.du_caller_call_info_close;
        public static final int renrelix_ad_container = R.id.renrelix_ad_container;
        public static final int content = R.id.content;
        public static final int app_name_tv = R.id.app_name_tv;
        public static final int renrelix_number = R.id.renrelix_number;
        public static final int renrelix_server = R.id.renrelix_server;
        public static final int renrelix_tag_spam = R.id.renrelix_tag_spam;
        public static final int renrelix_tag_transport = R.id.renrelix_tag_transport;
        public static final int renrelix_tag_scam = R.id.renrelix_tag_scam;
        public static final int renrelix_tag_express = R.id.renrelix_tag_express;
    }

    public static final class string {
        public static final int du_caller_thanks = R.string.du_caller_thanks;
        public static final int du_caller_report_second = R.string.du_caller_report_second;
    }
}
