package uk.co.senab.photoview;

public final class R {

    public static final class attr {
        public static final int civ_border_color = 2130772162;
        public static final int civ_border_overlay = 2130772163;
        public static final int civ_border_width = 2130772161;
        public static final int civ_fill_color = 2130772164;
        public static final int font = 2130772312;
        public static final int fontProviderAuthority = 2130772305;
        public static final int fontProviderCerts = 2130772308;
        public static final int fontProviderFetchStrategy = 2130772309;
        public static final int fontProviderFetchTimeout = 2130772310;
        public static final int fontProviderPackage = 2130772306;
        public static final int fontProviderQuery = 2130772307;
        public static final int fontStyle = 2130772311;
        public static final int fontWeight = 2130772313;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131427328;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131492864;
        public static final int notification_icon_bg_color = 2131492973;
        public static final int notification_material_background_media_default_color = 2131492974;
        public static final int primary_text_default_material_dark = 2131492980;
        public static final int ripple_material_light = 2131492988;
        public static final int secondary_text_default_material_dark = 2131492993;
        public static final int secondary_text_default_material_light = 2131492994;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131230850;
        public static final int compat_button_inset_vertical_material = 2131230851;
        public static final int compat_button_padding_horizontal_material = 2131230852;
        public static final int compat_button_padding_vertical_material = 2131230853;
        public static final int compat_control_corner_material = 2131230854;
        public static final int notification_action_icon_size = 2131230910;
        public static final int notification_action_text_size = 2131230911;
        public static final int notification_big_circle_margin = 2131230912;
        public static final int notification_content_margin_start = 2131230747;
        public static final int notification_large_icon_height = 2131230913;
        public static final int notification_large_icon_width = 2131230914;
        public static final int notification_main_column_padding_top = 2131230748;
        public static final int notification_media_narrow_margin = 2131230749;
        public static final int notification_right_icon_size = 2131230915;
        public static final int notification_right_side_padding_top = 2131230744;
        public static final int notification_small_icon_background_padding = 2131230916;
        public static final int notification_small_icon_size_as_large = 2131230917;
        public static final int notification_subtext_size = 2131230918;
        public static final int notification_top_pad = 2131230919;
        public static final int notification_top_pad_large_text = 2131230920;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130837853;
        public static final int notification_bg = 2130837855;
        public static final int notification_bg_low = 2130837856;
        public static final int notification_bg_low_normal = 2130837857;
        public static final int notification_bg_low_pressed = 2130837858;
        public static final int notification_bg_normal = 2130837859;
        public static final int notification_bg_normal_pressed = 2130837860;
        public static final int notification_icon_background = 2130837861;
        public static final int notification_template_icon_bg = 2130837924;
        public static final int notification_template_icon_low_bg = 2130837925;
        public static final int notification_tile_bg = 2130837862;
        public static final int notify_panel_notification_icon_bg = 2130837863;
    }

    public static final class id {
        public static final int action0 = 2131624474;
        public static final int action_container = 2131624471;
        public static final int action_divider = 2131624478;
        public static final int action_image = 2131624472;
        public static final int action_text = 2131624473;
        public static final int actions = 2131624485;
        public static final int async = 2131624019;
        public static final int blocking = 2131624020;
        public static final int cancel_action = 2131624475;
        public static final int chronometer = 2131624482;
        public static final int end_padder = 2131624487;
        public static final int forever = 2131624021;
        public static final int icon = 2131624072;
        public static final int icon_group = 2131624486;
        public static final int info = 2131624370;
        public static final int italic = 2131624022;
        public static final int line1 = 2131623945;
        public static final int line3 = 2131623946;
        public static final int media_actions = 2131624477;
        public static final int normal = 2131623967;
        public static final int notification_background = 2131624483;
        public static final int notification_main_column = 2131624480;
        public static final int notification_main_column_container = 2131624479;
        public static final int right_icon = 2131624484;
        public static final int right_side = 2131624481;
        public static final int status_bar_latest_event_content = 2131624476;
        public static final int text = 2131623954;
        public static final int text2 = 2131623955;
        public static final int time = 2131624366;
        public static final int title = 2131623958;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296263;
        public static final int status_bar_notification_info_maxnum = 2131296271;
    }

    public static final class layout {
        public static final int notification_action = 2130968711;
        public static final int notification_action_tombstone = 2130968712;
        public static final int notification_media_action = 2130968713;
        public static final int notification_media_cancel_action = 2130968714;
        public static final int notification_template_big_media = 2130968715;
        public static final int notification_template_big_media_custom = 2130968716;
        public static final int notification_template_big_media_narrow = 2130968717;
        public static final int notification_template_big_media_narrow_custom = 2130968718;
        public static final int notification_template_custom_big = 2130968719;
        public static final int notification_template_icon_group = 2130968720;
        public static final int notification_template_lines_media = 2130968721;
        public static final int notification_template_media = 2130968722;
        public static final int notification_template_media_custom = 2130968723;
        public static final int notification_template_part_chronometer = 2130968724;
        public static final int notification_template_part_time = 2130968725;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131165221;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131361935;
        public static final int TextAppearance_Compat_Notification_Info = 2131361936;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131361937;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131362081;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131362082;
        public static final int TextAppearance_Compat_Notification_Media = 2131361938;
        public static final int TextAppearance_Compat_Notification_Time = 2131361939;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131361940;
        public static final int TextAppearance_Compat_Notification_Title = 2131361941;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131361942;
        public static final int Widget_Compat_NotificationActionContainer = 2131361943;
        public static final int Widget_Compat_NotificationActionText = 2131361944;
    }

    public static final class styleable {
        public static final int[] CircleImageView;
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int[] FontFamily;
        public static final int FontFamilyFont_font = 1;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;

        static {
            int[] attrs = new int[4];
            attrs[0] = R.attr.civ_border_width;
            attrs[1] = R.attr.civ_border_color;
            attrs[2] = R.attr.civ_border_overlay;
            attrs[3] = R.attr.civ_fill_color;
            CircleImageView = attrs;
            attrs = new int[6];
            attrs[0] = R.attr.fontProviderAuthority;
            attrs[1] = R.attr.fontProviderPackage;
            attrs[2] = R.attr.fontProviderQuery;
            attrs[3] = R.attr.fontProviderCerts;
            attrs[4] = R.attr.fontProviderFetchStrategy;
            attrs[5] = R.attr.fontProviderFetchTimeout;
            FontFamily = attrs;
            attrs = new int[3];
            attrs[0] = R.attr.fontStyle;
            attrs[1] = R.attr.font;
            attrs[2] = R.attr.fontWeight;
            FontFamilyFont = attrs;
        }
    }

}
