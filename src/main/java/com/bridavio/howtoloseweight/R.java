package com.bridavio.howtoloseweight;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int blow_in=0x7f040000;
        public static final int enter=0x7f040001;
        public static final int exit=0x7f040002;
        public static final int shrink_out=0x7f040003;
        public static final int slide_in_left=0x7f040004;
        public static final int slide_in_right=0x7f040005;
        public static final int slide_out_left=0x7f040006;
        public static final int slide_out_right=0x7f040007;
    }
    public static final class array {
        public static final int blogURLs=0x7f080007;
        public static final int pageURLs=0x7f080006;
        /**  Read item clean up frequency 
         */
        public static final int readCleanupFrequency=0x7f080002;
        public static final int readCleanupFrequencyValues=0x7f080003;
        public static final int redirection_rules=0x7f08000a;
        public static final int social_services=0x7f080009;
        /**  Sync frequency 
         */
        public static final int syncFrequency=0x7f080000;
        public static final int syncFrequencyValues=0x7f080001;
        public static final int testDevices=0x7f080008;
        /**  Unread item clean up frequency 
         */
        public static final int unReadCleanupFrequency=0x7f080004;
        public static final int unReadCleanupFrequencyValues=0x7f080005;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int aboutbtnEnabled=0x7f070006;
        public static final int adsEnabled=0x7f070005;
        public static final int blog_homescreen=0x7f070004;
        /**  Contact feature enabled 
         */
        public static final int contactbtnEnabled=0x7f070007;
        public static final int custom_homescreen=0x7f070002;
        public static final int ga_autoActivityTracking=0x7f070000;
        public static final int ga_reportUncaughtExceptions=0x7f070001;
        public static final int site_homescreen=0x7f070003;
    }
    public static final class color {
        public static final int AliceBlue=0x7f09002c;
        public static final int AntiqueWhite=0x7f090022;
        public static final int Aqua=0x7f09007c;
        public static final int Aquamarine=0x7f090061;
        public static final int Azure=0x7f09002a;
        public static final int Beige=0x7f090027;
        public static final int Bisque=0x7f09000d;
        public static final int Black=0x7f09008b;
        public static final int BlanchedAlmond=0x7f09000b;
        public static final int Blue=0x7f090087;
        public static final int BlueViolet=0x7f09005a;
        public static final int Brown=0x7f09004e;
        public static final int BurlyWood=0x7f090034;
        public static final int CadetBlue=0x7f09006c;
        public static final int Chartreuse=0x7f090062;
        public static final int Chocolate=0x7f09003e;
        public static final int Coral=0x7f090017;
        public static final int CornflowerBlue=0x7f09006b;
        public static final int Cornsilk=0x7f090007;
        public static final int Crimson=0x7f090037;
        public static final int Cyan=0x7f09007d;
        public static final int DarkBlue=0x7f090089;
        public static final int DarkCyan=0x7f090083;
        public static final int DarkGoldenrod=0x7f090046;
        public static final int DarkGray=0x7f09004d;
        public static final int DarkGreen=0x7f090086;
        public static final int DarkKhaki=0x7f090043;
        public static final int DarkMagenta=0x7f090058;
        public static final int DarkOliveGreen=0x7f09006d;
        public static final int DarkOrange=0x7f090016;
        public static final int DarkOrchid=0x7f090051;
        public static final int DarkRed=0x7f090059;
        public static final int DarkSalmon=0x7f090031;
        public static final int DarkSeaGreen=0x7f090056;
        public static final int DarkSlateBlue=0x7f090070;
        public static final int DarkSlateGray=0x7f090076;
        public static final int DarkTurquoise=0x7f090081;
        public static final int DarkViolet=0x7f090053;
        public static final int DeepPink=0x7f09001b;
        public static final int DeepSkyBlue=0x7f090082;
        public static final int DimGray=0x7f090069;
        public static final int DodgerBlue=0x7f09007a;
        public static final int FireBrick=0x7f090047;
        public static final int FloralWhite=0x7f090005;
        public static final int ForestGreen=0x7f090078;
        public static final int Fuchsia=0x7f09001c;
        public static final int Gainsboro=0x7f090036;
        public static final int GhostWhite=0x7f090024;
        public static final int Gold=0x7f090011;
        public static final int Goldenrod=0x7f090039;
        public static final int Gray=0x7f09005d;
        public static final int Green=0x7f090085;
        public static final int GreenYellow=0x7f09004b;
        public static final int Honeydew=0x7f09002b;
        public static final int HotPink=0x7f090018;
        public static final int IndianRed=0x7f090040;
        public static final int Indigo=0x7f09006e;
        public static final int Ivory=0x7f090001;
        public static final int Khaki=0x7f09002d;
        public static final int Lavender=0x7f090032;
        public static final int LavenderBlush=0x7f090009;
        public static final int LawnGreen=0x7f090063;
        public static final int LemonChiffon=0x7f090006;
        public static final int LightBlue=0x7f09004c;
        public static final int LightCoral=0x7f09002e;
        public static final int LightCyan=0x7f090033;
        public static final int LightGoldenrodYellow=0x7f090020;
        public static final int LightGreen=0x7f090055;
        public static final int LightGrey=0x7f09003c;
        public static final int LightPink=0x7f090013;
        public static final int LightSalmon=0x7f090015;
        public static final int LightSeaGreen=0x7f090079;
        public static final int LightSkyBlue=0x7f09005b;
        public static final int LightSlateGray=0x7f090065;
        public static final int LightSteelBlue=0x7f090049;
        public static final int LightYellow=0x7f090002;
        public static final int Lime=0x7f09007f;
        public static final int LimeGreen=0x7f090075;
        public static final int Linen=0x7f090021;
        public static final int Magenta=0x7f09001d;
        public static final int Maroon=0x7f090060;
        public static final int MediumAquamarine=0x7f09006a;
        public static final int MediumBlue=0x7f090088;
        public static final int MediumOrchid=0x7f090045;
        public static final int MediumPurple=0x7f090054;
        public static final int MediumSeaGreen=0x7f090074;
        public static final int MediumSlateBlue=0x7f090064;
        public static final int MediumSpringGreen=0x7f090080;
        public static final int MediumTurquoise=0x7f09006f;
        public static final int MediumVioletRed=0x7f090041;
        public static final int MidnightBlue=0x7f09007b;
        public static final int MintCream=0x7f090025;
        public static final int MistyRose=0x7f09000c;
        public static final int Moccasin=0x7f09000e;
        public static final int NavajoWhite=0x7f09000f;
        public static final int Navy=0x7f09008a;
        public static final int OldLace=0x7f09001f;
        public static final int Olive=0x7f09005e;
        public static final int OliveDrab=0x7f090067;
        public static final int Orange=0x7f090014;
        public static final int OrangeRed=0x7f09001a;
        public static final int Orchid=0x7f09003a;
        public static final int PaleGoldenrod=0x7f09002f;
        public static final int PaleGreen=0x7f090052;
        public static final int PaleTurquoise=0x7f09004a;
        public static final int PaleVioletRed=0x7f090038;
        public static final int PapayaWhip=0x7f09000a;
        public static final int PeachPuff=0x7f090010;
        public static final int Peru=0x7f09003f;
        public static final int Pink=0x7f090012;
        public static final int Plum=0x7f090035;
        public static final int PowderBlue=0x7f090048;
        public static final int Purple=0x7f09005f;
        public static final int Red=0x7f09001e;
        public static final int RosyBrown=0x7f090044;
        public static final int RoyalBlue=0x7f090072;
        public static final int SaddleBrown=0x7f090057;
        public static final int Salmon=0x7f090023;
        public static final int SandyBrown=0x7f090029;
        public static final int SeaGreen=0x7f090077;
        public static final int Seashell=0x7f090008;
        public static final int Sienna=0x7f09004f;
        public static final int Silver=0x7f090042;
        public static final int SkyBlue=0x7f09005c;
        public static final int SlateBlue=0x7f090068;
        public static final int SlateGray=0x7f090066;
        public static final int Snow=0x7f090004;
        public static final int SpringGreen=0x7f09007e;
        public static final int SteelBlue=0x7f090071;
        public static final int Tan=0x7f09003d;
        public static final int Teal=0x7f090084;
        public static final int Thistle=0x7f09003b;
        public static final int Tomato=0x7f090019;
        public static final int Turquoise=0x7f090073;
        public static final int Violet=0x7f090030;
        public static final int Wheat=0x7f090028;
        public static final int White=0x7f090000;
        public static final int WhiteSmoke=0x7f090026;
        public static final int Yellow=0x7f090003;
        public static final int YellowGreen=0x7f090050;
        public static final int app_theme_background=0x7f090097;
        public static final int base_background=0x7f090095;
        public static final int base_front=0x7f090096;
        public static final int content_view_color=0x7f090099;
        public static final int dialog_background=0x7f0900a9;
        public static final int gridview_thumbnail_title_background_color=0x7f09008c;
        public static final int gridview_thumbnail_title_color=0x7f09008d;
        public static final int gridview_title_read_color=0x7f09009f;
        public static final int icon_marker_index_not_selected=0x7f09009d;
        public static final int icon_marker_index_selected=0x7f09009c;
        public static final int image_border_background_color=0x7f090092;
        public static final int image_border_color=0x7f090093;
        public static final int listing_view_color=0x7f09009e;
        public static final int listview_date_color=0x7f09008f;
        public static final int listview_description_color=0x7f090090;
        public static final int listview_description_more_color=0x7f090091;
        public static final int listview_shadow_hint_1=0x7f0900a1;
        public static final int listview_shadow_hint_2=0x7f0900a2;
        public static final int listview_shadow_hint_3=0x7f0900a3;
        public static final int listview_shadow_hint_4=0x7f0900a4;
        public static final int listview_shadow_hint_5=0x7f0900a5;
        public static final int listview_shadow_hint_6=0x7f0900a6;
        public static final int listview_shadow_hint_7=0x7f0900a7;
        public static final int listview_shadow_hint_8=0x7f0900a8;
        public static final int listview_title_color=0x7f09008e;
        public static final int listview_title_read_color=0x7f0900a0;
        public static final int menu_button_default_color=0x7f09009a;
        public static final int menu_button_pressed_color=0x7f09009b;
        public static final int menu_item_background=0x7f090094;
        public static final int progress_background_color=0x7f090098;
        public static final int progress_information=0x7f0900ac;
        public static final int splash_background=0x7f0900ab;
        public static final int splitter=0x7f0900aa;
    }
    public static final class dimen {
        /** Default screen margins.
    */
        public static final int activity_horizontal_margin=0x7f0b0000;
        public static final int activity_vertical_margin=0x7f0b0001;
        public static final int featured_item_metrics=0x7f0b0008;
        public static final int progress_dialog_metrics=0x7f0b0007;
        public static final int rssitem_overview_list_height=0x7f0b0005;
        public static final int rssitem_overview_list_width=0x7f0b0006;
        public static final int slider_menu_height=0x7f0b0002;
        /** Slider menu item button width 
         */
        public static final int slider_menu_item_button_width=0x7f0b0004;
        public static final int slider_menu_logo_padding=0x7f0b0003;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int image_border=0x7f020001;
        public static final int listview_item=0x7f020002;
        public static final int logo=0x7f020003;
        public static final int menu_button=0x7f020004;
        public static final int menu_button_default=0x7f020005;
        public static final int menu_button_pressed=0x7f020006;
        public static final int notify=0x7f020007;
        public static final int placeholder=0x7f020008;
        public static final int shadow=0x7f020009;
        public static final int sync=0x7f02000a;
    }
    public static final class id {
        public static final int detailFragment=0x7f0d0000;
        public static final int featured_view_container=0x7f0d005d;
        /**  Featured item pager 
         */
        public static final int featureditem_holder_view=0x7f0d0005;
        public static final int featureditem_index_container=0x7f0d0007;
        public static final int featureditem_pager=0x7f0d0006;
        public static final int filter_dialog_all=0x7f0d000d;
        public static final int filter_dialog_all_icon=0x7f0d000e;
        public static final int filter_dialog_all_text=0x7f0d000f;
        public static final int filter_dialog_cancel=0x7f0d000a;
        public static final int filter_dialog_cancel_icon=0x7f0d000b;
        public static final int filter_dialog_cancel_text=0x7f0d000c;
        public static final int filter_dialog_favorites=0x7f0d0013;
        public static final int filter_dialog_favorites_icon=0x7f0d0014;
        public static final int filter_dialog_favorites_text=0x7f0d0015;
        public static final int filter_dialog_host_window=0x7f0d0008;
        public static final int filter_dialog_read=0x7f0d0016;
        public static final int filter_dialog_read_icon=0x7f0d0017;
        public static final int filter_dialog_read_text=0x7f0d0018;
        public static final int filter_dialog_unread=0x7f0d0010;
        public static final int filter_dialog_unread_icon=0x7f0d0011;
        public static final int filter_dialog_unread_text=0x7f0d0012;
        public static final int logo=0x7f0d0002;
        public static final int menu_container=0x7f0d0055;
        public static final int menu_item_container=0x7f0d0057;
        public static final int menu_scroll=0x7f0d0056;
        public static final int parent_thumbnail_layout=0x7f0d005b;
        public static final int rssitem_browser_container=0x7f0d0059;
        public static final int rssitem_browser_progress=0x7f0d005a;
        public static final int rssitem_date=0x7f0d0060;
        public static final int rssitem_description=0x7f0d0061;
        public static final int rssitem_detail_content_pager=0x7f0d0031;
        public static final int rssitem_detail_general_container=0x7f0d0030;
        public static final int rssitem_detail_menu_scroll=0x7f0d0009;
        public static final int rssitem_detail_menu_scroll_app_icon=0x7f0d001a;
        public static final int rssitem_detail_menu_scroll_back=0x7f0d0021;
        public static final int rssitem_detail_menu_scroll_back_icon=0x7f0d0022;
        public static final int rssitem_detail_menu_scroll_back_text=0x7f0d0023;
        public static final int rssitem_detail_menu_scroll_enlarge=0x7f0d002d;
        public static final int rssitem_detail_menu_scroll_enlarge_icon=0x7f0d002e;
        public static final int rssitem_detail_menu_scroll_enlarge_text=0x7f0d002f;
        public static final int rssitem_detail_menu_scroll_favorite=0x7f0d0027;
        public static final int rssitem_detail_menu_scroll_favorite_icon=0x7f0d0028;
        public static final int rssitem_detail_menu_scroll_favorite_text=0x7f0d0029;
        public static final int rssitem_detail_menu_scroll_home=0x7f0d001e;
        public static final int rssitem_detail_menu_scroll_home_icon=0x7f0d001f;
        public static final int rssitem_detail_menu_scroll_home_text=0x7f0d0020;
        public static final int rssitem_detail_menu_scroll_number=0x7f0d001c;
        public static final int rssitem_detail_menu_scroll_reduce=0x7f0d002a;
        public static final int rssitem_detail_menu_scroll_reduce_icon=0x7f0d002b;
        public static final int rssitem_detail_menu_scroll_reduce_text=0x7f0d002c;
        public static final int rssitem_detail_menu_scroll_share=0x7f0d0024;
        public static final int rssitem_detail_menu_scroll_share_icon=0x7f0d0025;
        public static final int rssitem_detail_menu_scroll_share_text=0x7f0d0026;
        public static final int rssitem_detail_menu_scroll_statistics=0x7f0d001b;
        public static final int rssitem_detail_menu_scroll_total=0x7f0d001d;
        public static final int rssitem_detail_title=0x7f0d0019;
        public static final int rssitem_image=0x7f0d005c;
        public static final int rssitem_overview_information=0x7f0d0051;
        public static final int rssitem_overview_progress=0x7f0d0050;
        /**  Item overview 
         */
        public static final int rssitem_overview_viewholder_stub=0x7f0d004f;
        /**  Browser 
         */
        public static final int rssitem_relative_browser=0x7f0d0058;
        public static final int rssitem_title=0x7f0d005f;
        public static final int rsslist_overview_menu_scroll=0x7f0d0036;
        public static final int rsslist_overview_menu_scroll_about=0x7f0d0046;
        public static final int rsslist_overview_menu_scroll_about_icon=0x7f0d0047;
        public static final int rsslist_overview_menu_scroll_about_text=0x7f0d0048;
        public static final int rsslist_overview_menu_scroll_app_icon=0x7f0d0033;
        public static final int rsslist_overview_menu_scroll_contact=0x7f0d0049;
        public static final int rsslist_overview_menu_scroll_contact_icon=0x7f0d004a;
        public static final int rsslist_overview_menu_scroll_contact_text=0x7f0d004b;
        public static final int rsslist_overview_menu_scroll_filters=0x7f0d003d;
        public static final int rsslist_overview_menu_scroll_filters_icon=0x7f0d003e;
        public static final int rsslist_overview_menu_scroll_filters_text=0x7f0d003f;
        public static final int rsslist_overview_menu_scroll_home_icon=0x7f0d0038;
        public static final int rsslist_overview_menu_scroll_home_layout=0x7f0d0037;
        public static final int rsslist_overview_menu_scroll_home_text=0x7f0d0039;
        public static final int rsslist_overview_menu_scroll_layout=0x7f0d003a;
        public static final int rsslist_overview_menu_scroll_layout_icon=0x7f0d003b;
        public static final int rsslist_overview_menu_scroll_layout_text=0x7f0d003c;
        public static final int rsslist_overview_menu_scroll_number=0x7f0d0034;
        public static final int rsslist_overview_menu_scroll_settings=0x7f0d004c;
        public static final int rsslist_overview_menu_scroll_settings_icon=0x7f0d004d;
        public static final int rsslist_overview_menu_scroll_settings_text=0x7f0d004e;
        public static final int rsslist_overview_menu_scroll_social=0x7f0d0040;
        public static final int rsslist_overview_menu_scroll_social_icon=0x7f0d0041;
        public static final int rsslist_overview_menu_scroll_social_text=0x7f0d0042;
        public static final int rsslist_overview_menu_scroll_sync=0x7f0d0043;
        public static final int rsslist_overview_menu_scroll_sync_icon=0x7f0d0044;
        public static final int rsslist_overview_menu_scroll_sync_text=0x7f0d0045;
        public static final int rsslist_overview_menu_scroll_total=0x7f0d0035;
        public static final int rsslist_overview_title=0x7f0d0032;
        public static final int single_item_container=0x7f0d0052;
        public static final int single_item_icon=0x7f0d0053;
        public static final int single_item_text=0x7f0d0054;
        public static final int spacer=0x7f0d005e;
        public static final int startup_fragment_container=0x7f0d0001;
        public static final int viewpager_feature_container=0x7f0d0004;
        public static final int webViewFragment=0x7f0d0003;
    }
    public static final class integer {
        public static final int fragment_anim_time=0x7f0a0000;
        /**  Number of columns to be used in gridview 
         */
        public static final int numOfColumns=0x7f0a0001;
        /**  Number of columns in feature pager 
         */
        public static final int numOfFeatureColumns=0x7f0a0002;
    }
    public static final class layout {
        public static final int activity_detail=0x7f030000;
        public static final int activity_home=0x7f030001;
        public static final int activity_splash=0x7f030002;
        public static final int activity_webview=0x7f030003;
        public static final int featured_pager=0x7f030004;
        public static final int filter_dialog=0x7f030005;
        public static final int fragment_custom_homescreen=0x7f030006;
        public static final int fragment_rssitem_detail=0x7f030007;
        public static final int fragment_rsslist_overview=0x7f030008;
        public static final int fragment_webview=0x7f030009;
        public static final int menu_item=0x7f03000a;
        public static final int menu_template=0x7f03000b;
        public static final int rss_item_list_view=0x7f03000c;
        public static final int rss_item_thumbnail_view=0x7f03000d;
        public static final int rssitem_content_view=0x7f03000e;
        public static final int rssitem_featured_thumbnail=0x7f03000f;
        public static final int rssitem_list=0x7f030010;
        public static final int rssitem_thumbnail=0x7f030011;
    }
    public static final class string {
        public static final int about=0x7f06000f;
        public static final int action_settings=0x7f060006;
        public static final int adUnitID=0x7f060004;
        public static final int app_name=0x7f060005;
        public static final int back=0x7f060013;
        public static final int cancel=0x7f060020;
        public static final int checking=0x7f060023;
        public static final int contact=0x7f060011;
        public static final int custom_homescreen_fragment=0x7f060001;
        public static final int empty=0x7f060026;
        public static final int enlarge=0x7f060017;
        public static final int favorite=0x7f060015;
        public static final int featured=0x7f060022;
        public static final int featured_keyword=0x7f060002;
        public static final int filter_all=0x7f06001c;
        public static final int filter_favorites=0x7f06001e;
        public static final int filter_read=0x7f06001f;
        public static final int filter_unread=0x7f06001d;
        public static final int filters=0x7f06000a;
        public static final int ga_trackingId=0x7f060000;
        public static final int grid=0x7f06000c;
        public static final int hello_world=0x7f060007;
        public static final int home=0x7f060012;
        public static final int icon_about=0x7f06002c;
        public static final int icon_all=0x7f060035;
        public static final int icon_back=0x7f060030;
        public static final int icon_cancel=0x7f060038;
        public static final int icon_contact=0x7f06002d;
        public static final int icon_dollar=0x7f060049;
        public static final int icon_email=0x7f060044;
        public static final int icon_enlarge=0x7f060032;
        public static final int icon_facebook=0x7f06003a;
        public static final int icon_favorite=0x7f060033;
        public static final int icon_filter=0x7f060029;
        public static final int icon_flickr=0x7f060041;
        public static final int icon_gallery=0x7f060047;
        public static final int icon_google=0x7f06003c;
        public static final int icon_home=0x7f06002f;
        public static final int icon_info=0x7f060045;
        public static final int icon_instagram=0x7f06003f;
        public static final int icon_layout=0x7f06002a;
        public static final int icon_linkedin=0x7f06003e;
        public static final int icon_mobile_phone=0x7f060043;
        public static final int icon_pencil=0x7f06004a;
        public static final int icon_picture=0x7f060048;
        public static final int icon_pinterest=0x7f060040;
        public static final int icon_products=0x7f060046;
        public static final int icon_read=0x7f060036;
        public static final int icon_reduce=0x7f060031;
        public static final int icon_settings=0x7f06002e;
        public static final int icon_share=0x7f060034;
        public static final int icon_social=0x7f060039;
        public static final int icon_sync=0x7f06002b;
        public static final int icon_tumblr=0x7f060042;
        public static final int icon_twitter=0x7f06003b;
        public static final int icon_unread=0x7f060037;
        public static final int icon_youtube=0x7f06003d;
        public static final int iconempty=0x7f060027;
        public static final int iconphoto=0x7f060028;
        public static final int layout=0x7f06000b;
        public static final int list=0x7f06000d;
        public static final int more=0x7f060021;
        public static final int newcontent=0x7f060024;
        public static final int nocontent=0x7f060025;
        public static final int placeholder_age=0x7f06001b;
        public static final int placeholder_description=0x7f06001a;
        public static final int placeholder_title=0x7f060019;
        public static final int preferences_content_background_sync_summary=0x7f060051;
        public static final int preferences_content_background_sync_title=0x7f060050;
        public static final int preferences_content_options=0x7f06004b;
        public static final int preferences_content_startup_sync_summary=0x7f06004d;
        public static final int preferences_content_startup_sync_title=0x7f06004c;
        public static final int preferences_content_wifi_sync_summary=0x7f06004f;
        public static final int preferences_content_wifi_sync_title=0x7f06004e;
        public static final int preferences_information_lastsync_summary=0x7f06005c;
        public static final int preferences_information_lastsync_title=0x7f06005b;
        public static final int preferences_information_options=0x7f06005a;
        public static final int preferences_notifications_allow_summary=0x7f060059;
        public static final int preferences_notifications_allow_title=0x7f060058;
        public static final int preferences_notifications_options=0x7f060057;
        public static final int preferences_storage_auto_cleanup_read_summary=0x7f060054;
        public static final int preferences_storage_auto_cleanup_read_title=0x7f060053;
        public static final int preferences_storage_auto_cleanup_unread_summary=0x7f060056;
        public static final int preferences_storage_auto_cleanup_unread_title=0x7f060055;
        public static final int preferences_storage_options=0x7f060052;
        public static final int reduce=0x7f060016;
        public static final int rssitem_thumbnail=0x7f060018;
        public static final int search=0x7f06000e;
        public static final int settings=0x7f060009;
        public static final int share=0x7f060014;
        public static final int social=0x7f060010;
        public static final int synchronization=0x7f060008;
        public static final int tracker=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0000;
        /**  Application theme. 
         */
        public static final int AppTheme=0x7f0c0001;
        public static final int PopupWindowAnimation=0x7f0c0019;
        /**  Application title appearance 
         */
        public static final int app_logo_title_style=0x7f0c0002;
        public static final int app_title_style=0x7f0c0003;
        /**  Default background base_layout_style 
         */
        public static final int base_layout_style=0x7f0c0004;
        /**  Preferences style 
         */
        public static final int preferences_style=0x7f0c0005;
        public static final int preferences_listview_style=0x7f0c0006;
        public static final int dialog_style=0x7f0c0007;
        public static final int dialog_button_style=0x7f0c0008;
        /**  Progress style 
         */
        public static final int progress_style=0x7f0c0009;
        /**  Base content view style 
         */
        public static final int content_view_style=0x7f0c000a;
        /**  Menu 
         */
        public static final int menu_hoster_view_style=0x7f0c000b;
        /**  Separated Information style 
         */
        public static final int information_style=0x7f0c000c;
        /**  Menu button style 
         */
        public static final int menu_button_style=0x7f0c000d;
        public static final int menu_button_style_icon=0x7f0c000f;
        public static final int menu_button_style_text=0x7f0c000e;
        public static final int gridview_thumbnail_title_style=0x7f0c0010;
        public static final int gridview_featured_thumbnail_title_style=0x7f0c0011;
        public static final int gridview_thumbnail_style=0x7f0c0012;
        public static final int listing_view_style=0x7f0c0013;
        public static final int listview_title_style=0x7f0c0014;
        public static final int listview_date_style=0x7f0c0015;
        public static final int listview_description_style=0x7f0c0016;
        public static final int listview_description_more_style=0x7f0c0017;
        public static final int listview_thumbnail_style=0x7f0c0018;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
