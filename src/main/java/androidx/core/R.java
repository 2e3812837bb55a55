package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130903079;
        public static final int font = 2130903255;
        public static final int fontProviderAuthority = 2130903257;
        public static final int fontProviderCerts = 2130903258;
        public static final int fontProviderFetchStrategy = 2130903259;
        public static final int fontProviderFetchTimeout = 2130903260;
        public static final int fontProviderPackage = 2130903261;
        public static final int fontProviderQuery = 2130903262;
        public static final int fontStyle = 2130903263;
        public static final int fontVariationSettings = 2130903264;
        public static final int fontWeight = 2130903265;
        public static final int ttcIndex = 2130903560;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034218;
        public static final int notification_icon_bg_color = 2131034219;
        public static final int ripple_material_light = 2131034229;
        public static final int secondary_text_default_material_light = 2131034231;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099727;
        public static final int compat_button_inset_vertical_material = 2131099728;
        public static final int compat_button_padding_horizontal_material = 2131099729;
        public static final int compat_button_padding_vertical_material = 2131099730;
        public static final int compat_control_corner_material = 2131099731;
        public static final int compat_notification_large_icon_max_height = 2131099732;
        public static final int compat_notification_large_icon_max_width = 2131099733;
        public static final int notification_action_icon_size = 2131099841;
        public static final int notification_action_text_size = 2131099842;
        public static final int notification_big_circle_margin = 2131099843;
        public static final int notification_content_margin_start = 2131099844;
        public static final int notification_large_icon_height = 2131099845;
        public static final int notification_large_icon_width = 2131099846;
        public static final int notification_main_column_padding_top = 2131099847;
        public static final int notification_media_narrow_margin = 2131099848;
        public static final int notification_right_icon_size = 2131099849;
        public static final int notification_right_side_padding_top = 2131099850;
        public static final int notification_small_icon_background_padding = 2131099851;
        public static final int notification_small_icon_size_as_large = 2131099852;
        public static final int notification_subtext_size = 2131099853;
        public static final int notification_top_pad = 2131099854;
        public static final int notification_top_pad_large_text = 2131099855;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165308;
        public static final int notification_bg = 2131165309;
        public static final int notification_bg_low = 2131165310;
        public static final int notification_bg_low_normal = 2131165311;
        public static final int notification_bg_low_pressed = 2131165312;
        public static final int notification_bg_normal = 2131165313;
        public static final int notification_bg_normal_pressed = 2131165314;
        public static final int notification_icon_background = 2131165315;
        public static final int notification_template_icon_bg = 2131165316;
        public static final int notification_template_icon_low_bg = 2131165317;
        public static final int notification_tile_bg = 2131165318;
        public static final int notify_panel_notification_icon_bg = 2131165319;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230733;
        public static final int action_divider = 2131230735;
        public static final int action_image = 2131230736;
        public static final int action_text = 2131230742;
        public static final int actions = 2131230743;
        public static final int async = 2131230750;
        public static final int blocking = 2131230773;
        public static final int chronometer = 2131230781;
        public static final int forever = 2131230836;
        public static final int icon = 2131230844;
        public static final int icon_group = 2131230845;
        public static final int info = 2131230848;
        public static final int italic = 2131230850;
        public static final int line1 = 2131230857;
        public static final int line3 = 2131230858;
        public static final int normal = 2131230875;
        public static final int notification_background = 2131230876;
        public static final int notification_main_column = 2131230877;
        public static final int notification_main_column_container = 2131230878;
        public static final int right_icon = 2131230910;
        public static final int right_side = 2131230911;
        public static final int tag_transition_group = 2131230957;
        public static final int tag_unhandled_key_event_manager = 2131230958;
        public static final int tag_unhandled_key_listeners = 2131230959;
        public static final int text = 2131230960;
        public static final int text2 = 2131230961;
        public static final int time = 2131230969;
        public static final int title = 2131230970;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296270;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427397;
        public static final int notification_action_tombstone = 2131427398;
        public static final int notification_template_custom_big = 2131427399;
        public static final int notification_template_icon_group = 2131427400;
        public static final int notification_template_part_chronometer = 2131427401;
        public static final int notification_template_part_time = 2131427402;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624089;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689749;
        public static final int TextAppearance_Compat_Notification_Info = 2131689750;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689751;
        public static final int TextAppearance_Compat_Notification_Time = 2131689752;
        public static final int TextAppearance_Compat_Notification_Title = 2131689753;
        public static final int Widget_Compat_NotificationActionContainer = 2131689919;
        public static final int Widget_Compat_NotificationActionText = 2131689920;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha;
        public static final int ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_android_color;
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontVariationSettings;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_android_ttcIndex;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontVariationSettings;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamilyFont_ttcIndex;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int GradientColorItem_android_color;
        public static final int GradientColorItem_android_offset;
        public static final int GradientColor_android_centerColor;
        public static final int GradientColor_android_centerX;
        public static final int GradientColor_android_centerY;
        public static final int GradientColor_android_endColor;
        public static final int GradientColor_android_endX;
        public static final int GradientColor_android_endY;
        public static final int GradientColor_android_gradientRadius;
        public static final int GradientColor_android_startColor;
        public static final int GradientColor_android_startX;
        public static final int GradientColor_android_startY;
        public static final int GradientColor_android_tileMode;
        public static final int GradientColor_android_type;
        public static final int[] ColorStateListItem;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;

        static {
            ColorStateListItem_alpha = 2;
            ColorStateListItem_android_alpha = 1;
            ColorStateListItem_android_color = 0;
            FontFamilyFont_android_font = 0;
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_fontVariationSettings = 4;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_android_ttcIndex = 3;
            FontFamilyFont_font = 5;
            FontFamilyFont_fontStyle = 6;
            FontFamilyFont_fontVariationSettings = 7;
            FontFamilyFont_fontWeight = 8;
            FontFamilyFont_ttcIndex = 9;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            GradientColorItem_android_color = 0;
            GradientColorItem_android_offset = 1;
            GradientColor_android_centerColor = 7;
            GradientColor_android_centerX = 3;
            GradientColor_android_centerY = 4;
            GradientColor_android_endColor = 1;
            GradientColor_android_endX = 10;
            GradientColor_android_endY = 11;
            GradientColor_android_gradientRadius = 5;
            GradientColor_android_startColor = 0;
            GradientColor_android_startX = 8;
            GradientColor_android_startY = 9;
            GradientColor_android_tileMode = 6;
            GradientColor_android_type = 2;
            int[] attrs = new int[3];
            attrs[0] = 16843173;
            attrs[1] = 16843551;
            attrs[2] = attr.alpha;
            ColorStateListItem = attrs;
            attrs = new int[6];
            attrs[0] = attr.fontProviderAuthority;
            attrs[1] = attr.fontProviderCerts;
            attrs[2] = attr.fontProviderFetchStrategy;
            attrs[3] = attr.fontProviderFetchTimeout;
            attrs[4] = attr.fontProviderPackage;
            attrs[5] = attr.fontProviderQuery;
            FontFamily = attrs;
            attrs = new int[10];
            attrs[0] = 16844082;
            attrs[1] = 16844083;
            attrs[2] = 16844095;
            attrs[3] = 16844143;
            attrs[4] = 16844144;
            attrs[5] = attr.font;
            attrs[6] = attr.fontStyle;
            attrs[7] = attr.fontVariationSettings;
            attrs[8] = attr.fontWeight;
            attrs[9] = attr.ttcIndex;
            FontFamilyFont = attrs;
            attrs = new int[12];
            attrs[0] = 16843165;
            attrs[1] = 16843166;
            attrs[2] = 16843169;
            attrs[3] = 16843170;
            attrs[4] = 16843171;
            attrs[5] = 16843172;
            attrs[6] = 16843265;
            attrs[7] = 16843275;
            attrs[8] = 16844048;
            attrs[9] = 16844049;
            attrs[10] = 16844050;
            attrs[11] = 16844051;
            GradientColor = attrs;
            attrs = new int[2];
            attrs[0] = 16843173;
            attrs[1] = 16844052;
            GradientColorItem = attrs;
        }

        private styleable() {
        }
    }
}
