package androidx.core;

public final class R
{
  private R()
  {
  }
  
  public static final class color
  {
    public static final int notification_action_color_filter = 2131034371;
    public static final int notification_icon_bg_color = 2131034374;
    public static final int ripple_material_light = 2131034420;
    public static final int secondary_text_default_material_light = 2131034429;
    
    private color() {}
  }
  
  public static final class dimen
  {
    public static final int compat_button_inset_horizontal_material = 2131099761;
    public static final int compat_button_inset_vertical_material = 2131099762;
    public static final int compat_button_padding_horizontal_material = 2131099763;
    public static final int compat_button_padding_vertical_material = 2131099764;
    public static final int compat_control_corner_material = 2131099765;
    public static final int compat_notification_large_icon_max_height = 2131099766;
    public static final int compat_notification_large_icon_max_width = 2131099767;
    public static final int notification_action_icon_size = 2131099902;
    public static final int notification_action_text_size = 2131099903;
    public static final int notification_big_circle_margin = 2131099904;
    public static final int notification_content_margin_start = 2131099905;
    public static final int notification_large_icon_height = 2131099906;
    public static final int notification_large_icon_width = 2131099907;
    public static final int notification_main_column_padding_top = 2131099908;
    public static final int notification_media_narrow_margin = 2131099909;
    public static final int notification_right_icon_size = 2131099910;
    public static final int notification_right_side_padding_top = 2131099911;
    public static final int notification_small_icon_background_padding = 2131099912;
    public static final int notification_small_icon_size_as_large = 2131099913;
    public static final int notification_subtext_size = 2131099914;
    public static final int notification_top_pad = 2131099915;
    public static final int notification_top_pad_large_text = 2131099916;
    
    private dimen() {}
  }
  
  public static final class drawable
  {
    public static final int notification_action_background = 2131165651;
    public static final int notification_bg = 2131165652;
    public static final int notification_bg_low = 2131165653;
    public static final int notification_bg_low_normal = 2131165654;
    public static final int notification_bg_low_pressed = 2131165655;
    public static final int notification_bg_normal = 2131165656;
    public static final int notification_bg_normal_pressed = 2131165657;
    public static final int notification_icon_background = 2131165658;
    public static final int notification_template_icon_bg = 2131165659;
    public static final int notification_template_icon_low_bg = 2131165660;
    public static final int notification_tile_bg = 2131165661;
    public static final int notify_panel_notification_icon_bg = 2131165662;
    
    private drawable() {}
  }
  
  public static final class id
  {
    public static final int action_container = 2131230734;
    public static final int action_divider = 2131230737;
    public static final int action_image = 2131230739;
    public static final int action_text = 2131230747;
    public static final int actions = 2131230748;
    public static final int async = 2131230797;
    public static final int blocking = 2131230842;
    public static final int chronometer = 2131230932;
    public static final int forever = 2131231225;
    public static final int icon = 2131231312;
    public static final int icon_group = 2131231313;
    public static final int info = 2131231360;
    public static final int italic = 2131231372;
    public static final int line1 = 2131231417;
    public static final int line3 = 2131231418;
    public static final int normal = 2131231600;
    public static final int notification_background = 2131231601;
    public static final int notification_main_column = 2131231602;
    public static final int notification_main_column_container = 2131231603;
    public static final int right_icon = 2131231756;
    public static final int right_side = 2131231758;
    public static final int tag_transition_group = 2131231942;
    public static final int tag_unhandled_key_event_manager = 2131231943;
    public static final int tag_unhandled_key_listeners = 2131231944;
    public static final int text = 2131231950;
    public static final int text2 = 2131231952;
    public static final int time = 2131231984;
    public static final int title = 2131231989;
    
    private id() {}
  }
  
  public static final class integer
  {
    public static final int status_bar_notification_info_maxnum = 2131296279;
    
    private integer() {}
  }
  
  public static final class layout
  {
    public static final int notification_action = 2131427545;
    public static final int notification_action_tombstone = 2131427546;
    public static final int notification_template_custom_big = 2131427554;
    public static final int notification_template_icon_group = 2131427555;
    public static final int notification_template_part_chronometer = 2131427559;
    public static final int notification_template_part_time = 2131427560;
    
    private layout() {}
  }
  
  public static final class string
  {
    public static final int status_bar_notification_info_overflow = 2131624983;
    
    private string() {}
  }
  
  public static final class style
  {
    public static final int TextAppearance_Compat_Notification = 2131689790;
    public static final int TextAppearance_Compat_Notification_Info = 2131689791;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131689793;
    public static final int TextAppearance_Compat_Notification_Time = 2131689796;
    public static final int TextAppearance_Compat_Notification_Title = 2131689798;
    public static final int Widget_Compat_NotificationActionContainer = 2131689968;
    public static final int Widget_Compat_NotificationActionText = 2131689969;
    
    private style() {}
  }
  
  public static final class styleable
  {
    public static final int[] ColorStateListItem = { 16843173, 16843551, 2130903081 };
    public static final int ColorStateListItem_alpha = 2;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    public static final int[] FontFamily = { 2130903312, 2130903313, 2130903314, 2130903315, 2130903316, 2130903317 };
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903310, 2130903318, 2130903319, 2130903320, 2130903720 };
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
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
    public static final int[] GradientColorItem = { 16843173, 16844052 };
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
    
    private styleable() {}
  }
  
  public static final class attr
  {
    public static final int alpha = 2130903081;
    public static final int font = 2130903310;
    public static final int fontProviderAuthority = 2130903312;
    public static final int fontProviderCerts = 2130903313;
    public static final int fontProviderFetchStrategy = 2130903314;
    public static final int fontProviderFetchTimeout = 2130903315;
    public static final int fontProviderPackage = 2130903316;
    public static final int fontProviderQuery = 2130903317;
    public static final int fontStyle = 2130903318;
    public static final int fontVariationSettings = 2130903319;
    public static final int fontWeight = 2130903320;
    public static final int ttcIndex = 2130903720;
    
    private attr() {}
  }
}
