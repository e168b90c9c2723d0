package com.appodeal.ads.adapters.amazon;

public final class R {

   private R() {}

   public static final class attr {

      public static final int adSize = 2130771968;
      public static final int adSizes = 2130771969;
      public static final int adUnitId = 2130771970;
      public static final int font = 2130771981;
      public static final int fontProviderAuthority = 2130771982;
      public static final int fontProviderCerts = 2130771983;
      public static final int fontProviderFetchStrategy = 2130771984;
      public static final int fontProviderFetchTimeout = 2130771985;
      public static final int fontProviderPackage = 2130771986;
      public static final int fontProviderQuery = 2130771987;
      public static final int fontStyle = 2130771988;
      public static final int fontWeight = 2130771990;


      private attr() {}
   }

   public static final class color {

      public static final int notification_action_color_filter = 2130837523;
      public static final int notification_icon_bg_color = 2130837524;
      public static final int notification_material_background_media_default_color = 2130837525;
      public static final int primary_text_default_material_dark = 2130837526;
      public static final int ripple_material_light = 2130837527;
      public static final int secondary_text_default_material_dark = 2130837528;
      public static final int secondary_text_default_material_light = 2130837529;


      private color() {}
   }

   public static final class dimen {

      public static final int compat_button_inset_horizontal_material = 2130903044;
      public static final int compat_button_inset_vertical_material = 2130903045;
      public static final int compat_button_padding_horizontal_material = 2130903046;
      public static final int compat_button_padding_vertical_material = 2130903047;
      public static final int compat_control_corner_material = 2130903048;
      public static final int notification_action_icon_size = 2130903057;
      public static final int notification_action_text_size = 2130903058;
      public static final int notification_big_circle_margin = 2130903059;
      public static final int notification_content_margin_start = 2130903060;
      public static final int notification_large_icon_height = 2130903061;
      public static final int notification_large_icon_width = 2130903062;
      public static final int notification_main_column_padding_top = 2130903063;
      public static final int notification_media_narrow_margin = 2130903064;
      public static final int notification_right_icon_size = 2130903065;
      public static final int notification_right_side_padding_top = 2130903066;
      public static final int notification_small_icon_background_padding = 2130903067;
      public static final int notification_small_icon_size_as_large = 2130903068;
      public static final int notification_subtext_size = 2130903069;
      public static final int notification_top_pad = 2130903070;
      public static final int notification_top_pad_large_text = 2130903071;


      private dimen() {}
   }

   public static final class drawable {

      public static final int notification_action_background = 2130968613;
      public static final int notification_bg = 2130968614;
      public static final int notification_bg_low = 2130968615;
      public static final int notification_bg_low_normal = 2130968616;
      public static final int notification_bg_low_pressed = 2130968617;
      public static final int notification_bg_normal = 2130968618;
      public static final int notification_bg_normal_pressed = 2130968619;
      public static final int notification_icon_background = 2130968620;
      public static final int notification_template_icon_bg = 2130968621;
      public static final int notification_template_icon_low_bg = 2130968622;
      public static final int notification_tile_bg = 2130968623;
      public static final int notify_panel_notification_icon_bg = 2130968624;


      private drawable() {}
   }

   public static final class id {

      public static final int action0 = 2131034112;
      public static final int action_container = 2131034113;
      public static final int action_divider = 2131034114;
      public static final int action_image = 2131034115;
      public static final int action_text = 2131034116;
      public static final int actions = 2131034117;
      public static final int async = 2131034121;
      public static final int blocking = 2131034123;
      public static final int cancel_action = 2131034132;
      public static final int chronometer = 2131034136;
      public static final int end_padder = 2131034143;
      public static final int forever = 2131034147;
      public static final int icon = 2131034148;
      public static final int icon_group = 2131034149;
      public static final int info = 2131034152;
      public static final int italic = 2131034153;
      public static final int line1 = 2131034157;
      public static final int line3 = 2131034158;
      public static final int media_actions = 2131034160;
      public static final int normal = 2131034174;
      public static final int notification_background = 2131034175;
      public static final int notification_main_column = 2131034176;
      public static final int notification_main_column_container = 2131034177;
      public static final int right_icon = 2131034180;
      public static final int right_side = 2131034181;
      public static final int status_bar_latest_event_content = 2131034198;
      public static final int text = 2131034202;
      public static final int text2 = 2131034203;
      public static final int time = 2131034204;
      public static final int title = 2131034205;


      private id() {}
   }

   public static final class integer {

      public static final int cancel_button_image_alpha = 2131099648;
      public static final int google_play_services_version = 2131099649;
      public static final int status_bar_notification_info_maxnum = 2131099650;


      private integer() {}
   }

   public static final class layout {

      public static final int notification_action = 2131165189;
      public static final int notification_action_tombstone = 2131165190;
      public static final int notification_media_action = 2131165191;
      public static final int notification_media_cancel_action = 2131165192;
      public static final int notification_template_big_media = 2131165193;
      public static final int notification_template_big_media_custom = 2131165194;
      public static final int notification_template_big_media_narrow = 2131165195;
      public static final int notification_template_big_media_narrow_custom = 2131165196;
      public static final int notification_template_custom_big = 2131165197;
      public static final int notification_template_icon_group = 2131165198;
      public static final int notification_template_lines_media = 2131165199;
      public static final int notification_template_media = 2131165200;
      public static final int notification_template_media_custom = 2131165201;
      public static final int notification_template_part_chronometer = 2131165202;
      public static final int notification_template_part_time = 2131165203;


      private layout() {}
   }

   public static final class string {

      public static final int common_google_play_services_unknown_issue = 2131230732;
      public static final int s1 = 2131230761;
      public static final int s2 = 2131230762;
      public static final int s3 = 2131230763;
      public static final int s4 = 2131230764;
      public static final int s5 = 2131230765;
      public static final int s6 = 2131230766;
      public static final int s7 = 2131230767;
      public static final int status_bar_notification_info_overflow = 2131230785;


      private string() {}
   }

   public static final class style {

      public static final int TextAppearance_Compat_Notification = 2131296259;
      public static final int TextAppearance_Compat_Notification_Info = 2131296260;
      public static final int TextAppearance_Compat_Notification_Info_Media = 2131296261;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131296262;
      public static final int TextAppearance_Compat_Notification_Line2_Media = 2131296263;
      public static final int TextAppearance_Compat_Notification_Media = 2131296264;
      public static final int TextAppearance_Compat_Notification_Time = 2131296265;
      public static final int TextAppearance_Compat_Notification_Time_Media = 2131296266;
      public static final int TextAppearance_Compat_Notification_Title = 2131296267;
      public static final int TextAppearance_Compat_Notification_Title_Media = 2131296268;
      public static final int Theme_IAPTheme = 2131296269;
      public static final int Widget_Compat_NotificationActionContainer = 2131296270;
      public static final int Widget_Compat_NotificationActionText = 2131296271;


      private style() {}
   }

   public static final class styleable {

      public static final int[] AdsAttrs;
      public static final int AdsAttrs_adSize = 0;
      public static final int AdsAttrs_adSizes = 1;
      public static final int AdsAttrs_adUnitId = 2;
      public static final int[] FontFamily;
      public static final int FontFamilyFont_android_font = 0;
      public static final int FontFamilyFont_android_fontStyle = 2;
      public static final int FontFamilyFont_android_fontVariationSettings = 4;
      public static final int FontFamilyFont_android_fontWeight = 1;
      public static final int FontFamilyFont_android_ttcIndex = 3;
      public static final int[] FontFamilyFont;
      public static final int FontFamilyFont_font = 5;
      public static final int FontFamilyFont_fontStyle = 6;
      public static final int FontFamilyFont_fontVariationSettings = 7;
      public static final int FontFamilyFont_fontWeight = 8;
      public static final int FontFamilyFont_ttcIndex = 9;
      public static final int FontFamily_fontProviderAuthority = 0;
      public static final int FontFamily_fontProviderCerts = 1;
      public static final int FontFamily_fontProviderFetchStrategy = 2;
      public static final int FontFamily_fontProviderFetchTimeout = 3;
      public static final int FontFamily_fontProviderPackage = 4;
      public static final int FontFamily_fontProviderQuery = 5;


      static {
         AdsAttrs = new int[]{2130771968, 2130771969, 2130771970};
         FontFamily = new int[]{2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987};
         FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130771981, 2130771988, 2130771989, 2130771990, 2130772011};
      }

      private styleable() {}
   }
}
