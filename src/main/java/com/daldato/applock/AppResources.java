package com.daldato.applock;

/**
 * Holder of the resource ids that the app lock's code uses, read from the generated R.
 */
public class AppResources {
    public static class AdResources {
        public static final int app_lock_big_ad_arrow05 = R.drawable.app_lock_big_ad_arrow05;
        public static final int done = R.drawable.done;
        public static final int forbidden_bottom = R.drawable.forbidden_bottom;
        public static final int ic_action_setting = R.drawable.ic_action_setting;
        public static final int menu_more = R.drawable.menu_more;
        public static final int switch_lock_off_disable = R.drawable.switch_lock_off_disable;
        public static final int switch_lock_on_disable = R.drawable.switch_lock_on_disable;
        public static final int v2_default_icon = R.drawable.v2_default_icon;
    }

    public static class AnimRes {
        public static final int big_ad_translate = R.anim.big_ad_translate;
        public static final int dissmiss_bigad_anim = R.anim.dissmiss_bigad_anim;
        public static final int password_shake = R.anim.password_shake;
        public static final int reset_passward_text_alpha = R.anim.reset_passward_text_alpha;
    }

    public static class ArrayRes {
        public static final int app_lock_delay_seconds_items = R.array.app_lock_delay_seconds_items;
        public static final int app_lock_delay_time_items = R.array.app_lock_delay_time_items;
    }

    public static class ColorRes {
        public static final int unlock_title_color = R.color.unlock_title_color;
        public static final int unlock_title_color_error = R.color.unlock_title_color_error;
    }

    public static class DimenRes {
        public static final int app_lock_big_ad_h = R.dimen.app_lock_big_ad_h;
    }

    public static class DrawableRes {
        public static final int app_lock_launcher_icon = R.drawable.app_lock_launcher_icon;
        public static final int incoming_call_locker_icon = R.drawable.incoming_call_locker_icon;
        public static final int menu_more = R.drawable.menu_more;
        public static final int split_1 = R.drawable.split_1;
        public static final int split_left_1 = R.drawable.split_left_1;
        public static final int split_right_1 = R.drawable.split_right_1;
        public static final int switch_frame_off_disable = R.drawable.switch_frame_off_disable;
        public static final int switch_frame_on_disable = R.drawable.switch_frame_on_disable;
    }

    public static class IdRes {
        public static final int access_time = R.id.access_time;
        public static final int access_time_switch = R.id.access_time_switch;
        public static final int app_cover_icon = R.id.app_cover_icon;
        public static final int app_cover_label = R.id.app_cover_label;
        public static final int app_icon = R.id.app_icon;
        public static final int app_icon_layout = R.id.app_icon_layout;
        public static final int app_lock_big_ad_arrow = R.id.app_lock_big_ad_arrow;
        public static final int app_lock_big_ad_container = R.id.app_lock_big_ad_container;
        public static final int app_lock_big_ad_content = R.id.app_lock_big_ad_content;
        public static final int app_lock_big_ad_layout = R.id.app_lock_big_ad_layout;
        public static final int app_lock_brand_card_container = R.id.app_lock_brand_card_container;
        public static final int app_name = R.id.app_name;
        public static final int app_name_tv = R.id.app_name_tv;
        public static final int bottoms_show = R.id.bottoms_show;
        public static final int btn_no = R.id.btn_no;
        public static final int btn_yes = R.id.btn_yes;
        public static final int buttonCancel = R.id.buttonCancel;
        public static final int buttonOK = R.id.buttonOK;
        public static final int button_popup = R.id.button_popup;
        public static final int delay_for_layout = R.id.delay_for_layout;
        public static final int delay_for_time_value = R.id.delay_for_time_value;
        public static final int delay_lock_high = R.id.delay_lock_high;
        public static final int delay_lock_low = R.id.delay_lock_low;
        public static final int delay_lock_switch_high = R.id.delay_lock_switch_high;
        public static final int delay_lock_switch_low = R.id.delay_lock_switch_low;
        public static final int error_tip_tv = R.id.error_tip_tv;
        public static final int etPwdFour_setLockPwd = R.id.etPwdFour_setLockPwd;
        public static final int etPwdOne_setLockPwd = R.id.etPwdOne_setLockPwd;
        public static final int etPwdText_setLockPwd = R.id.etPwdText_setLockPwd;
        public static final int etPwdThree_setLockPwd = R.id.etPwdThree_setLockPwd;
        public static final int etPwdTwo_setLockPwd = R.id.etPwdTwo_setLockPwd;
        public static final int expandablelist = R.id.expandablelist;
        public static final int group = R.id.group;
        public static final int has_encrypt_switch = R.id.has_encrypt_switch;
        public static final int hide_lock = R.id.hide_lock;
        public static final int hide_lock_switch = R.id.hide_lock_switch;
        public static final int icon = R.id.icon;
        public static final int imageViewAppIcon = R.id.imageViewAppIcon;
        public static final int imageViewBK = R.id.imageViewBK;
        public static final int imageViewBanner = R.id.imageViewBanner;
        public static final int keyboard_view_disable = R.id.keyboard_view_disable;
        public static final int layout_root = R.id.layout_root;
        public static final int layout_type_passcode = R.id.layout_type_passcode;
        public static final int layout_type_pattern = R.id.layout_type_pattern;
        public static final int line = R.id.line;
        public static final int list_enable_view = R.id.list_enable_view;
        public static final int list_switch = R.id.list_switch;
        public static final int lock_9_view = R.id.lock_9_view;
        public static final int lock_delay = R.id.lock_delay;
        public static final int lock_frame_layout = R.id.lock_frame_layout;
        public static final int lock_number_switch_type = R.id.lock_number_switch_type;
        public static final int lock_view_bottom = R.id.lock_view_bottom;
        public static final int lockerBkgFrame = R.id.lockerBkgFrame;
        public static final int newapp_lock_switch = R.id.newapp_lock_switch;
        public static final int newapp_reminder = R.id.newapp_reminder;
        public static final int notice_lock_btn_no = R.id.notice_lock_btn_no;
        public static final int notice_lock_btn_yes = R.id.notice_lock_btn_yes;
        public static final int notice_msg = R.id.notice_msg;
        public static final int number_keyboard = R.id.number_keyboard;
        public static final int other_pwd = R.id.other_pwd;
        public static final int pretend_toast_icon = R.id.pretend_toast_icon;
        public static final int pretend_toast_text = R.id.pretend_toast_text;
        public static final int pwd_change = R.id.pwd_change;
        public static final int radio0 = R.id.radio0;
        public static final int radio1 = R.id.radio1;
        public static final int radio2 = R.id.radio2;
        public static final int radio3 = R.id.radio3;
        public static final int radio4 = R.id.radio4;
        public static final int radio5 = R.id.radio5;
        public static final int radioGroup = R.id.radioGroup;
        public static final int radioGroupll = R.id.radioGroupll;
        public static final int radiobutton_type_passcode = R.id.radiobutton_type_passcode;
        public static final int radiobutton_type_pattern = R.id.radiobutton_type_pattern;
        public static final int rag_high_custom = R.id.rag_high_custom;
        public static final int rly_view = R.id.rly_view;
        public static final int self_pwd = R.id.self_pwd;
        public static final int self_time_set_view = R.id.self_time_set_view;
        public static final int setting_guide_app_name = R.id.setting_guide_app_name;
        public static final int setting_guide_logo_img = R.id.setting_guide_logo_img;
        public static final int sticky_layout = R.id.sticky_layout;
        public static final int switch_list = R.id.switch_list;
        public static final int switch_list_switch = R.id.switch_list_switch;
        public static final int textLockTitle = R.id.textLockTitle;
        public static final int textSelfTitle = R.id.textSelfTitle;
        public static final int textView = R.id.textView;
        public static final int textViewForgotPassword = R.id.textViewForgotPassword;
        public static final int textViewTitle = R.id.textViewTitle;
        public static final int textViewUnlockThisApp = R.id.textViewUnlockThisApp;
        public static final int title_bar = R.id.title_bar;
        public static final int webv = R.id.webv;
    }

    public static class LayoutRes {
        public static final int auth_activity = R.layout.auth_activity;
        public static final int fileencrypt_images_encrypted_toast = R.layout.fileencrypt_images_encrypted_toast;
        public static final int forgot_password_notice = R.layout.forgot_password_notice;
        public static final int game_number_lock_tip = R.layout.game_number_lock_tip;
        public static final int list_group = R.layout.list_group;
        public static final int lock9view = R.layout.lock9view;
        public static final int lock_encry = R.layout.lock_encry;
        public static final int lock_encry_app_item = R.layout.lock_encry_app_item;
        public static final int lock_number_self_view = R.layout.lock_number_self_view;
        public static final int lock_unlock_delay_setting = R.layout.lock_unlock_delay_setting;
        public static final int lock_view = R.layout.lock_view;
        public static final int locknumberview = R.layout.locknumberview;
        public static final int password_popup = R.layout.password_popup;
        public static final int pretend_toast = R.layout.pretend_toast;
        public static final int setting_password_lock_type = R.layout.setting_password_lock_type;
        public static final int setting_pwd_layout = R.layout.setting_pwd_layout;
        public static final int unlock_dangerous_notice = R.layout.unlock_dangerous_notice;
        public static final int use_statistics_confirm_dlg = R.layout.use_statistics_confirm_dlg;
        public static final int user_statistics_setting_guide = R.layout.user_statistics_setting_guide;
    }

    public static class RawRes {
        public static final int apps_lock = R.raw.apps_lock;
    }

    public static class StringRes {
        public static final int app_lock_app_encrypt = R.string.app_lock_app_encrypt;
        public static final int app_lock_app_name = R.string.app_lock_app_name;
        public static final int app_lock_drawer_menu_password_setting = R.string.app_lock_drawer_menu_password_setting;
        public static final int app_lock_error_tip_4dots = R.string.app_lock_error_tip_4dots;
        public static final int app_lock_error_tip_again = R.string.app_lock_error_tip_again;
        public static final int app_lock_error_tip_again_error = R.string.app_lock_error_tip_again_error;
        public static final int app_lock_forgot_password_confirm_info = R.string.app_lock_forgot_password_confirm_info;
        public static final int app_lock_forgot_password_contacting_google = R.string.app_lock_forgot_password_contacting_google;
        public static final int app_lock_forgot_password_email_mismatch = R.string.app_lock_forgot_password_email_mismatch;
        public static final int app_lock_forgot_password_network_error = R.string.app_lock_forgot_password_network_error;
        public static final int app_lock_forgot_password_no_network = R.string.app_lock_forgot_password_no_network;
        public static final int app_lock_forgot_password_pop_title = R.string.app_lock_forgot_password_pop_title;
        public static final int app_lock_forgot_password_toast_done = R.string.app_lock_forgot_password_toast_done;
        public static final int app_lock_game_number_lock_no1 = R.string.app_lock_game_number_lock_no1;
        public static final int app_lock_game_number_lock_no3 = R.string.app_lock_game_number_lock_no3;
        public static final int app_lock_game_number_lock_yes1 = R.string.app_lock_game_number_lock_yes1;
        public static final int app_lock_game_number_lock_yes3 = R.string.app_lock_game_number_lock_yes3;
        public static final int app_lock_input_number_to_check = R.string.app_lock_input_number_to_check;
        public static final int app_lock_input_password_to_check = R.string.app_lock_input_password_to_check;
        public static final int app_lock_input_text_error_count = R.string.app_lock_input_text_error_count;
        public static final int app_lock_input_text_new_password = R.string.app_lock_input_text_new_password;
        public static final int app_lock_input_text_old_password = R.string.app_lock_input_text_old_password;
        public static final int app_lock_input_text_pattern_call_new_number_content = R.string.app_lock_input_text_pattern_call_new_number_content;
        public static final int app_lock_input_text_pattern_call_new_password_content = R.string.app_lock_input_text_pattern_call_new_password_content;
        public static final int app_lock_input_text_pattern_lock_new_number_content = R.string.app_lock_input_text_pattern_lock_new_number_content;
        public static final int app_lock_input_text_remain_time = R.string.app_lock_input_text_remain_time;
        public static final int app_lock_input_text_tip_password_too_short = R.string.app_lock_input_text_tip_password_too_short;
        public static final int app_lock_list_group_title2 = R.string.app_lock_list_group_title2;
        public static final int app_lock_lock_delay_setting_title = R.string.app_lock_lock_delay_setting_title;
        public static final int app_lock_number_reset_title = R.string.app_lock_number_reset_title;
        public static final int app_lock_number_unlock_error_title = R.string.app_lock_number_unlock_error_title;
        public static final int app_lock_other_title = R.string.app_lock_other_title;
        public static final int app_lock_other_title_number = R.string.app_lock_other_title_number;
        public static final int app_lock_password_forgot_disabled_no_gp_account = R.string.app_lock_password_forgot_disabled_no_gp_account;
        public static final int app_lock_password_forgot_verify_failed = R.string.app_lock_password_forgot_verify_failed;
        public static final int app_lock_password_same_as_old = R.string.app_lock_password_same_as_old;
        public static final int app_lock_password_same_as_old_number = R.string.app_lock_password_same_as_old_number;
        public static final int app_lock_permission_denied = R.string.app_lock_permission_denied;
        public static final int app_lock_pwd_fail_toast = R.string.app_lock_pwd_fail_toast;
        public static final int app_lock_reset_guide_content = R.string.app_lock_reset_guide_content;
        public static final int app_lock_reset_guide_lock_title = R.string.app_lock_reset_guide_lock_title;
        public static final int app_lock_reset_guide_pic_content = R.string.app_lock_reset_guide_pic_content;
        public static final int app_lock_reset_guide_title = R.string.app_lock_reset_guide_title;
        public static final int app_lock_reset_passcode_text1 = R.string.app_lock_reset_passcode_text1;
        public static final int app_lock_reset_passcode_text5 = R.string.app_lock_reset_passcode_text5;
        public static final int app_lock_reset_passcode_text8 = R.string.app_lock_reset_passcode_text8;
        public static final int app_lock_self_title_second_number_txt = R.string.app_lock_self_title_second_number_txt;
        public static final int app_lock_self_title_second_txt = R.string.app_lock_self_title_second_txt;
        public static final int app_lock_service_notification_title = R.string.app_lock_service_notification_title;
        public static final int app_lock_setting_lock_type = R.string.app_lock_setting_lock_type;
        public static final int app_lock_title_app_locker_activity = R.string.app_lock_title_app_locker_activity;
        public static final int app_lock_title_back = R.string.app_lock_title_back;
    }

    public static class StyleRes {
        public static final int PopupAnimate = R.style.PopupAnimate;
        public static final int dialogmsg = R.style.dialogmsg;
        public static final int use_stat_guide_dialog = R.style.use_stat_guide_dialog;
    }

    public static class Styleable {
        public static final int[] AppLockSlideButton = R.styleable.AppLockSlideButton;
        public static final int AppLockSlideButton_switchheight = R.styleable.AppLockSlideButton_switchheight;
        public static final int AppLockSlideButton_switchwidth = R.styleable.AppLockSlideButton_switchwidth;
    }

    public static class StyleableRes {
        public static final int[] AppLockRoundCornerView = R.styleable.AppLockRoundCornerView;
        public static final int AppLockRoundCornerView_rc_bottomLeftRadius = R.styleable.AppLockRoundCornerView_rc_bottomLeftRadius;
        public static final int AppLockRoundCornerView_rc_bottomRightRadius = R.styleable.AppLockRoundCornerView_rc_bottomRightRadius;
        public static final int AppLockRoundCornerView_rc_radius = R.styleable.AppLockRoundCornerView_rc_radius;
        public static final int AppLockRoundCornerView_rc_topLeftRadius = R.styleable.AppLockRoundCornerView_rc_topLeftRadius;
        public static final int AppLockRoundCornerView_rc_topRightRadius = R.styleable.AppLockRoundCornerView_rc_topRightRadius;
        public static final int[] AppLockSlideButton = R.styleable.AppLockSlideButton;
        public static final int AppLockSlideButton_background_on = R.styleable.AppLockSlideButton_background_on;
        public static final int AppLockSlideButton_mheight = R.styleable.AppLockSlideButton_mheight;
        public static final int AppLockSlideButton_mwidth = R.styleable.AppLockSlideButton_mwidth;
        public static final int AppLockSlideButton_sb_background = R.styleable.AppLockSlideButton_sb_background;
        public static final int AppLockSlideButton_slidebar = R.styleable.AppLockSlideButton_slidebar;
        public static final int AppLockSlideButton_slip_width = R.styleable.AppLockSlideButton_slip_width;
        public static final int AppLockSlideButton_switchheight = R.styleable.AppLockSlideButton_switchheight;
        public static final int AppLockSlideButton_switchwidth = R.styleable.AppLockSlideButton_switchwidth;
        public static final int[] RippleView = R.styleable.RippleView;
        public static final int RippleView_rv_bkcolor = R.styleable.RippleView_rv_bkcolor;
        public static final int RippleView_rv_centered = R.styleable.RippleView_rv_centered;
        public static final int RippleView_rv_color = R.styleable.RippleView_rv_color;
        public static final int RippleView_rv_drawcircle = R.styleable.RippleView_rv_drawcircle;
        public static final int RippleView_rv_syncUpdate = R.styleable.RippleView_rv_syncUpdate;
        public static final int RippleView_rv_zoomDuration = R.styleable.RippleView_rv_zoomDuration;
    }
}
