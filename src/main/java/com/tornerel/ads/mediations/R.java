package com.tornerel.ads.mediations;

public final class R {
    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f100131;
    }

    public static final class styleable {
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamily = {0x7f04017b, 0x7f04017c, 0x7f04017d, 0x7f04017e, 0x7f04017f, 0x7f040180};
        public static final int[] FontFamilyFont = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040179, 0x7f040181, 0x7f040182, 0x7f040183, 0x7f0402f1};
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0b0004;
        public static final int status_bar_notification_info_maxnum = 0x7f0b000f;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f070056;
        public static final int compat_button_inset_vertical_material = 0x7f070057;
        public static final int compat_button_padding_horizontal_material = 0x7f070058;
        public static final int compat_button_padding_vertical_material = 0x7f070059;
        public static final int compat_control_corner_material = 0x7f07005a;
        public static final int notification_action_icon_size = 0x7f0700e5;
        public static final int notification_action_text_size = 0x7f0700e6;
        public static final int notification_big_circle_margin = 0x7f0700e7;
        public static final int notification_content_margin_start = 0x7f0700e8;
        public static final int notification_large_icon_height = 0x7f0700e9;
        public static final int notification_large_icon_width = 0x7f0700ea;
        public static final int notification_main_column_padding_top = 0x7f0700eb;
        public static final int notification_media_narrow_margin = 0x7f0700ec;
        public static final int notification_right_icon_size = 0x7f0700ed;
        public static final int notification_right_side_padding_top = 0x7f0700ee;
        public static final int notification_small_icon_background_padding = 0x7f0700ef;
        public static final int notification_small_icon_size_as_large = 0x7f0700f0;
        public static final int notification_subtext_size = 0x7f0700f1;
        public static final int notification_top_pad = 0x7f0700f2;
        public static final int notification_top_pad_large_text = 0x7f0700f3;
    }

    public static final class layout {
        public static final int activity_tornerel_ads_exchange_vast = 0x7f0d002a;
        public static final int notification_action = 0x7f0d0068;
        public static final int notification_action_tombstone = 0x7f0d0069;
        public static final int notification_media_action = 0x7f0d006a;
        public static final int notification_media_cancel_action = 0x7f0d006b;
        public static final int notification_template_big_media = 0x7f0d006c;
        public static final int notification_template_big_media_custom = 0x7f0d006d;
        public static final int notification_template_big_media_narrow = 0x7f0d006e;
        public static final int notification_template_big_media_narrow_custom = 0x7f0d006f;
        public static final int notification_template_custom_big = 0x7f0d0070;
        public static final int notification_template_icon_group = 0x7f0d0071;
        public static final int notification_template_lines_media = 0x7f0d0072;
        public static final int notification_template_media = 0x7f0d0073;
        public static final int notification_template_media_custom = 0x7f0d0074;
        public static final int notification_template_part_chronometer = 0x7f0d0075;
        public static final int notification_template_part_time = 0x7f0d0076;
        public static final int tornerel_ads_activity_mixfullad = 0x7f0d0080;
        public static final int tornerel_ads_activity_unity_splash = 0x7f0d0081;
        public static final int tornerel_ads_activity_vast = 0x7f0d0082;
        public static final int tornerel_ads_nativead_full_1 = 0x7f0d0083;
        public static final int tornerel_ads_nativead_full_2 = 0x7f0d0084;
        public static final int tornerel_ads_nativead_full_3 = 0x7f0d0085;
        public static final int tornerel_ads_nativead_full_4 = 0x7f0d0086;
        public static final int tornerel_ads_nativead_large_1 = 0x7f0d0087;
        public static final int tornerel_ads_nativead_large_2 = 0x7f0d0088;
        public static final int tornerel_ads_nativead_large_3 = 0x7f0d0089;
        public static final int tornerel_ads_nativead_large_4 = 0x7f0d008a;
        public static final int tornerel_ads_nativead_medium = 0x7f0d008b;
        public static final int tornerel_ads_nativead_small = 0x7f0d008c;
    }

    public static final class id {
        public static final int action0 = 0x7f0a0020;
        public static final int action_container = 0x7f0a0028;
        public static final int action_divider = 0x7f0a002a;
        public static final int action_image = 0x7f0a002b;
        public static final int action_text = 0x7f0a0031;
        public static final int actions = 0x7f0a0032;
        public static final int async = 0x7f0a0052;
        public static final int blocking = 0x7f0a006f;
        public static final int cancel_action = 0x7f0a0083;
        public static final int chronometer = 0x7f0a008f;
        public static final int end_padder = 0x7f0a00d8;
        public static final int forever = 0x7f0a0100;
        public static final int icon = 0x7f0a0136;
        public static final int icon_group = 0x7f0a0137;
        public static final int imageView_endCover = 0x7f0a013a;
        public static final int imageView_mute = 0x7f0a013b;
        public static final int imageview_close = 0x7f0a013c;
        public static final int info = 0x7f0a0140;
        public static final int italic = 0x7f0a0147;
        public static final int layout_adview = 0x7f0a016b;
        public static final int layout_bottom = 0x7f0a016c;
        public static final int layout_button = 0x7f0a016d;
        public static final int layout_container = 0x7f0a016f;
        public static final int layout_info = 0x7f0a0171;
        public static final int layout_root = 0x7f0a0174;
        public static final int layout_title = 0x7f0a0175;
        public static final int layout_top = 0x7f0a0176;
        public static final int line1 = 0x7f0a017b;
        public static final int line3 = 0x7f0a017c;
        public static final int media_actions = 0x7f0a01b1;
        public static final int normal = 0x7f0a01c5;
        public static final int notification_background = 0x7f0a01c7;
        public static final int notification_main_column = 0x7f0a01c8;
        public static final int notification_main_column_container = 0x7f0a01c9;
        public static final int right_icon = 0x7f0a0202;
        public static final int right_side = 0x7f0a0204;
        public static final int roundProgressBar = 0x7f0a020a;
        public static final int status_bar_latest_event_content = 0x7f0a025a;
        public static final int tornerel_ads_native_adchoices_layout = 0x7f0a0290;
        public static final int tornerel_ads_native_advertiser_text = 0x7f0a0291;
        public static final int tornerel_ads_native_body_text = 0x7f0a0292;
        public static final int tornerel_ads_native_calltoaction_text = 0x7f0a0293;
        public static final int tornerel_ads_native_icon_layout = 0x7f0a0294;
        public static final int tornerel_ads_native_mediaview_layout = 0x7f0a0295;
        public static final int tornerel_ads_native_price_text = 0x7f0a0296;
        public static final int tornerel_ads_native_rating_text = 0x7f0a0297;
        public static final int tornerel_ads_native_ratingbar = 0x7f0a0298;
        public static final int tornerel_ads_native_store_text = 0x7f0a0299;
        public static final int tornerel_ads_native_subtitle_text = 0x7f0a029a;
        public static final int tornerel_ads_native_title_text = 0x7f0a029b;
        public static final int text = 0x7f0a029c;
        public static final int text2 = 0x7f0a029d;
        public static final int textView_time = 0x7f0a02a1;
        public static final int time = 0x7f0a02c0;
        public static final int title = 0x7f0a02c2;
        public static final int videoView = 0x7f0a039c;
    }

    public static final class drawable {
        public static final int ic_tornerel_ads_close = 0x7f0800c9;
        public static final int ic_tornerel_ads_comm_star = 0x7f0800ca;
        public static final int ic_tornerel_ads_comm_star_fill = 0x7f0800cb;
        public static final int ic_tornerel_ads_exchange_close = 0x7f0800cc;
        public static final int ic_tornerel_ads_exchange_volume_off = 0x7f0800cd;
        public static final int ic_tornerel_ads_exchange_volume_on = 0x7f0800ce;
        public static final int ic_tornerel_ads_volume_off = 0x7f0800cf;
        public static final int ic_tornerel_ads_volume_on = 0x7f0800d0;
        public static final int ic_toutiao_pause_icon = 0x7f0800d1;
        public static final int notification_action_background = 0x7f0800f3;
        public static final int notification_bg = 0x7f0800f4;
        public static final int notification_bg_low = 0x7f0800f5;
        public static final int notification_bg_low_normal = 0x7f0800f6;
        public static final int notification_bg_low_pressed = 0x7f0800f7;
        public static final int notification_bg_normal = 0x7f0800f8;
        public static final int notification_bg_normal_pressed = 0x7f0800f9;
        public static final int notification_icon_background = 0x7f0800fa;
        public static final int notification_template_icon_bg = 0x7f0800fb;
        public static final int notification_template_icon_low_bg = 0x7f0800fc;
        public static final int notification_tile_bg = 0x7f0800fd;
        public static final int notify_panel_notification_icon_bg = 0x7f0800fe;
        public static final int tornerel_ads_exchange_volume_bg = 0x7f080139;
        public static final int tornerel_ads_native_button_bg = 0x7f08013a;
        public static final int tornerel_ads_nativead_card_bg = 0x7f08013b;
        public static final int tornerel_ads_ratingbar_progress = 0x7f08013c;
        public static final int tornerel_ads_volume_bg = 0x7f08013d;
    }

    public static final class attr {
        public static final int font = 0x7f040179;
        public static final int fontProviderAuthority = 0x7f04017b;
        public static final int fontProviderCerts = 0x7f04017c;
        public static final int fontProviderFetchStrategy = 0x7f04017d;
        public static final int fontProviderFetchTimeout = 0x7f04017e;
        public static final int fontProviderPackage = 0x7f04017f;
        public static final int fontProviderQuery = 0x7f040180;
        public static final int fontStyle = 0x7f040181;
        public static final int fontWeight = 0x7f040183;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f060091;
        public static final int notification_icon_bg_color = 0x7f060092;
        public static final int notification_material_background_media_default_color = 0x7f060093;
        public static final int primary_text_default_material_dark = 0x7f060098;
        public static final int ripple_material_light = 0x7f06009e;
        public static final int secondary_text_default_material_dark = 0x7f06009f;
        public static final int secondary_text_default_material_light = 0x7f0600a0;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f11014d;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f11014e;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f11014f;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110150;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f110151;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f110152;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f110153;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f110154;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f110155;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f110156;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f110200;
        public static final int Widget_Compat_NotificationActionText = 0x7f110201;
    }

    public static final class xml {
        public static final int baidu_file_paths = 0x7f130001;
        public static final int toutiao_file_paths = 0x7f130005;
    }
}
