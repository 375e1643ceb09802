package com.duapps.search;

import com.zalratec.pipcamera.R;

/**
 * Resource ids of the search window, read from the app's R.
 */
public class SearchResources {
    public static final class Dimen {
        public static final int search_engines_dialog_margin_top = R.dimen.search_engines_dialog_margin_top;
        public static final int yahoo_ad_card_difference = R.dimen.yahoo_ad_card_difference;
        public static final int yahoo_ad_card_image_margin = R.dimen.yahoo_ad_card_image_margin;
        public static final int yahoo_ad_card_margin = R.dimen.yahoo_ad_card_margin;
        public static final int yahoo_popupwindow_height = R.dimen.yahoo_popupwindow_height;
    }

    public static final class Drawable2 {
        public static final int search_engines_popup_drawable = R.drawable.search_engines_popup_drawable;
        public static final int search_history_icon = R.drawable.search_history_icon;
        public static final int search_item_all_corners_drawable = R.drawable.search_item_all_corners_drawable;
        public static final int search_item_bottom_two_drawable = R.drawable.search_item_bottom_two_drawable;
        public static final int search_item_none_drawable = R.drawable.search_item_none_drawable;
        public static final int search_item_top_two_drawable = R.drawable.search_item_top_two_drawable;
        public static final int setting_close = R.drawable.setting_close;
        public static final int setting_open = R.drawable.setting_open;
        public static final int v2_default_icon = R.drawable.v2_default_icon;
    }

    public static final class Id {
        public static final int ad_big_image = R.id.ad_big_image;
        public static final int ad_big_image_container = R.id.ad_big_image_container;
        public static final int ad_call_to_action = R.id.ad_call_to_action;
        public static final int ad_desc = R.id.ad_desc;
        public static final int ad_icon = R.id.ad_icon;
        public static final int ad_label_fb_result = R.id.ad_label_fb_result;
        public static final int ad_label_result = R.id.ad_label_result;
        public static final int ad_layout = R.id.ad_layout;
        public static final int ad_title = R.id.ad_title;
        public static final int ad_view_pager = R.id.ad_view_pager;
        public static final int black_bg = R.id.black_bg;
        public static final int clear_area = R.id.clear_area;
        public static final int clear_logo = R.id.clear_logo;
        public static final int container = R.id.container;
        public static final int du_search_bar = R.id.du_search_bar;
        public static final int float_search_container = R.id.float_search_container;
        public static final int icon = R.id.icon;
        public static final int is_open = R.id.is_open;
        public static final int search_area = R.id.search_area;
        public static final int search_bar = R.id.search_bar;
        public static final int search_buzz_card = R.id.search_buzz_card;
        public static final int search_edit_text = R.id.search_edit_text;
        public static final int search_engine_icon = R.id.search_engine_icon;
        public static final int search_engine_name = R.id.search_engine_name;
        public static final int search_engine_name_id = R.id.search_engine_name_id;
        public static final int search_engines_icon = R.id.search_engines_icon;
        public static final int search_history_item_text = R.id.search_history_item_text;
        public static final int search_logo = R.id.search_logo;
        public static final int search_logo_divider = R.id.search_logo_divider;
        public static final int search_mysearch_listview = R.id.search_mysearch_listview;
        public static final int search_records_listview = R.id.search_records_listview;
        public static final int search_reload = R.id.search_reload;
        public static final int search_setting = R.id.search_setting;
        public static final int search_settting_bar_container = R.id.search_settting_bar_container;
        public static final int title_left_button = R.id.title_left_button;
    }

    public static final class Layout {
        public static final int du_search_ad_card_layout = R.layout.du_search_ad_card_layout;
        public static final int du_search_ad_fragment_layout = R.layout.du_search_ad_fragment_layout;
        public static final int du_search_fragment_activity = R.layout.du_search_fragment_activity;
        public static final int float_search_window_setting_view = R.layout.float_search_window_setting_view;
        public static final int search_bar_layout = R.layout.search_bar_layout;
        public static final int search_engine_item_layout = R.layout.search_engine_item_layout;
        public static final int search_engines_popup_layout = R.layout.search_engines_popup_layout;
        public static final int search_loading_failed_layout = R.layout.search_loading_failed_layout;
        public static final int search_mysearch_item_layout = R.layout.search_mysearch_item_layout;
    }

    public static final class Strings {
        public static final int search_delete_all_records_dialog = R.string.search_delete_all_records_dialog;
        public static final int search_delete_cancel = R.string.search_delete_cancel;
        public static final int search_delete_confirm = R.string.search_delete_confirm;
        public static final int search_delete_single_record = R.string.search_delete_single_record;
        public static final int search_loading_message = R.string.search_loading_message;
    }

    public static final class Style {
        public static final int SearchEnginesDialog = R.style.SearchEnginesDialog;
    }
}
