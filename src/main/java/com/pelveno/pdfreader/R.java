package com.pelveno.pdfreader;

public final class R {
    public static final class attr {
        /**
         * 是否可以点击
         */
        public static int clickable = 0x7f010118;
        /**
         * 星星总个数
         */
        public static int starCount = 0x7f0104bd;
        /**
         * 空星星图片
         */
        public static int starEmpty = 0x7f0104be;
        /**
         * 实星星图片
         */
        public static int starFill = 0x7f0104bf;
        /**
         * 半星图片
         */
        public static int starHalf = 0x7f0104c0;
        /**
         * 星星图片大小
         */
        public static int starImageSize = 0x7f0104c1;
        /**
         * 星星之间的间隔
         */
        public static int starPadding = 0x7f0104c2;
        /**
         * 评论等级类型：整星、半星或者任意评论
         */
        public static int starStep = 0x7f0104c3;
        /**
         * 评论等级
         */
        public static int stepSize = 0x7f0104d8;
    }

    public static final class color {
        public static int ad_bg = 0x7f06001b;
        public static int bg_1 = 0x7f060076;
        public static int bg_2 = 0x7f060077;
        public static int bg_3 = 0x7f060078;
        public static int bg_4 = 0x7f060079;
        public static int bg_5 = 0x7f06007a;
        public static int bg_6 = 0x7f06007b;
        public static int black = 0x7f06007c;
        public static int black_1 = 0x7f06007d;
        public static int black_2 = 0x7f06007e;
        public static int black_3 = 0x7f06007f;
        public static int black_4 = 0x7f060080;
        public static int black_5 = 0x7f060081;
        public static int c_80000000 = 0x7f060091;
        public static int c_ad_ffefaf07 = 0x7f060092;
        /**
         * 透明度95%
         */
        public static int c_f2000000 = 0x7f060093;
        public static int c_ff481b = 0x7f060094;
        public static int c_ff9067 = 0x7f060095;
        public static int colorAccent = 0x7f06009d;
        public static int colorAccentTrans = 0x7f06009e;
        public static int colorDarkTrans = 0x7f06009f;
        public static int colorPrimary = 0x7f0600a0;
        public static int colorPrimaryDark = 0x7f0600a1;
        public static int color_1 = 0x7f0600a2;
        public static int color_2 = 0x7f0600a3;
        public static int color_3 = 0x7f0600a4;
        public static int color_4 = 0x7f0600a5;
        public static int color_5 = 0x7f0600a6;
        public static int color_6 = 0x7f0600a7;
        /**
         * 按钮背景
         */
        public static int dialog_bottom_btn_bg_color = 0x7f0600f3;
        public static int dialog_top_btn_bg_color = 0x7f0600f4;
        public static int excel_page_bg = 0x7f060106;
        public static int excel_theme_color = 0x7f060107;
        public static int gray_1 = 0x7f060121;
        public static int language_item_bg_color = 0x7f060127;
        public static int line_color = 0x7f060129;
        public static int line_color_1 = 0x7f06012a;
        public static int link_bg = 0x7f06012b;
        public static int muPDFReaderView_bg = 0x7f060416;
        public static int paint_color = 0x7f06041b;
        public static int pdf_page_bg = 0x7f06041c;
        public static int pdf_text_black_3 = 0x7f06041d;
        public static int ppt_page_bg = 0x7f06041e;
        public static int ppt_theme_color = 0x7f06041f;
        public static int rv_item_line_bg = 0x7f060432;
        public static int rv_item_line_tv = 0x7f060433;
        public static int search_bg = 0x7f060434;
        public static int splash_text_black = 0x7f06043c;
        public static int splash_text_black_2 = 0x7f06043d;
        public static int text_color_black_2 = 0x7f060445;
        public static int text_normalTrans = 0x7f060446;
        public static int text_normalTrans2 = 0x7f060447;
        public static int theme_color = 0x7f060448;
        public static int tools_page_bg = 0x7f06044a;
        public static int transparent = 0x7f06044d;
        /**
         * 按钮背景
         */
        public static int un_click_btn_bg_color = 0x7f06045d;
        public static int white = 0x7f06045e;
        public static int white_1 = 0x7f06045f;
        public static int white_2 = 0x7f060460;
        /**
         * 透明度85%
         */
        public static int white_85 = 0x7f060461;
        /**
         * 透明度95%
         */
        public static int white_95 = 0x7f060462;
        public static int word_page_bg = 0x7f060463;
        public static int word_theme_color = 0x7f060464;
    }

    public static final class dimen {
        public static int recycler_view_width_1 = 0x7f07047e;
        public static int recycler_view_width_2 = 0x7f07047f;
        public static int seekbar_translation_x = 0x7f070480;
        public static int seekbar_translation_x_land = 0x7f070481;
        public static int seekbar_width = 0x7f070482;
    }

    public static final class drawable {
        public static int ad_normal = 0x7f080082;
        public static int app_logo = 0x7f080191;
        public static int bg_ad_cat = 0x7f0801e9;
        public static int bg_ad_tag = 0x7f0801ea;
        public static int bg_ad_tag_s = 0x7f0801eb;
        public static int bg_cta = 0x7f0801ec;
        public static int bg_dialog_white_r_16 = 0x7f0801ed;
        public static int bg_dialog_white_r_top_16 = 0x7f0801ee;
        public static int bg_edit_ad_bg = 0x7f0801ef;
        public static int bg_langage_title = 0x7f0801f0;
        public static int bg_language_item = 0x7f0801f1;
        public static int bg_language_item_select = 0x7f0801f2;
        public static int bg_native_big = 0x7f0801f3;
        public static int bg_notification_icon = 0x7f0801f4;
        public static int bg_red_point = 0x7f0801f5;
        public static int btn_pdf_launcher_setting = 0x7f080280;
        public static int busy = 0x7f080285;
        public static int dialog_bottom_btn_bg = 0x7f0802c1;
        public static int dialog_btn_unclick_bg = 0x7f0802c2;
        public static int dialog_top_btn_bg = 0x7f0802c3;
        public static int dialog_top_btn_bg_1 = 0x7f0802c4;
        public static int dialog_top_btn_unclick_bg = 0x7f0802c5;
        public static int edit_bar_ic_1 = 0x7f0802c8;
        public static int edit_bar_ic_1_select = 0x7f0802c9;
        public static int edit_bar_ic_2 = 0x7f0802ca;
        public static int edit_bar_ic_2_select = 0x7f0802cb;
        public static int edit_bar_ic_3 = 0x7f0802cc;
        public static int edit_bar_ic_3_select = 0x7f0802cd;
        public static int edit_bar_ic_4 = 0x7f0802ce;
        public static int edit_bar_ic_4_select = 0x7f0802cf;
        public static int edit_save_ic = 0x7f0802d0;
        public static int edit_save_ic_normal = 0x7f0802d1;
        /**
         * 五星评价图片选择器
         */
        public static int five_rating_bar = 0x7f0802dc;
        public static int gp_review_ic = 0x7f080301;
        public static int guide_bg = 0x7f080302;
        public static int guide_dialog_bg = 0x7f080303;
        public static int ic_bookmark_normal = 0x7f080305;
        public static int ic_bookmark_press = 0x7f080306;
        public static int ic_checked = 0x7f08030d;
        public static int ic_lg_select = 0x7f080311;
        public static int ic_notification_icon = 0x7f08031a;
        public static int ic_switch_a = 0x7f08031c;
        public static int ic_switch_b = 0x7f08031d;
        public static int ic_uncheck = 0x7f08031e;
        public static int icon_back = 0x7f08031f;
        public static int icon_bell = 0x7f080320;
        public static int icon_bookmark_normal = 0x7f080321;
        public static int icon_bookmark_press = 0x7f080322;
        public static int icon_bookmark_press_2 = 0x7f080323;
        public static int icon_bookmark_press_3 = 0x7f080324;
        public static int icon_bookmark_press_4 = 0x7f080325;
        public static int icon_bottom_delete = 0x7f080326;
        public static int icon_bottom_share = 0x7f080327;
        public static int icon_check = 0x7f080328;
        public static int icon_close_b = 0x7f080329;
        public static int icon_damagedfile = 0x7f08032a;
        public static int icon_delete = 0x7f08032b;
        public static int icon_dialog_lock = 0x7f08032c;
        public static int icon_document_normal = 0x7f08032d;
        public static int icon_document_press = 0x7f08032e;
        public static int icon_down = 0x7f08032f;
        public static int icon_edit = 0x7f080330;
        public static int icon_filemanage_w = 0x7f080331;
        public static int icon_horizontal = 0x7f080332;
        public static int icon_invisible = 0x7f080333;
        public static int icon_language = 0x7f080334;
        public static int icon_list_more = 0x7f080335;
        public static int icon_lockpdf_w = 0x7f080336;
        public static int icon_merge_w = 0x7f080337;
        public static int icon_mode = 0x7f080338;
        public static int icon_more = 0x7f080339;
        public static int icon_morebig = 0x7f08033a;
        public static int icon_next = 0x7f08033b;
        public static int icon_notification_addbookmark = 0x7f08033c;
        public static int icon_notification_document = 0x7f08033d;
        public static int icon_privacy = 0x7f08033e;
        public static int icon_rateus = 0x7f08033f;
        public static int icon_recent_normal = 0x7f080340;
        public static int icon_recent_press = 0x7f080341;
        public static int icon_scan_new = 0x7f080342;
        public static int icon_scan_w = 0x7f080343;
        public static int icon_scanpdf = 0x7f080344;
        public static int icon_search = 0x7f080345;
        public static int icon_select = 0x7f080346;
        public static int icon_settings = 0x7f080347;
        public static int icon_sorting = 0x7f080348;
        public static int icon_split_w = 0x7f080349;
        public static int icon_star_1 = 0x7f08034a;
        public static int icon_star_2 = 0x7f08034b;
        public static int icon_terms = 0x7f08034c;
        public static int icon_tools_normal = 0x7f08034d;
        public static int icon_tools_press = 0x7f08034e;
        public static int icon_unlockpdf_w = 0x7f08034f;
        public static int icon_visible = 0x7f080350;
        public static int item_locked = 0x7f08035d;
        public static int item_select = 0x7f08035e;
        public static int item_unselect = 0x7f08035f;
        public static int main_bottom_bookmarks_bar = 0x7f08036f;
        public static int main_bottom_btn_bg = 0x7f080370;
        public static int main_bottom_home_bar = 0x7f080371;
        public static int main_bottom_recent_bar = 0x7f080372;
        public static int main_bottom_text_color = 0x7f080373;
        public static int main_bottom_tools_bar = 0x7f080374;
        public static int main_btn_bg = 0x7f080375;
        public static int main_btn_bg_2dp = 0x7f080376;
        public static int main_btn_bg_default_2dp = 0x7f080377;
        public static int menu_delete = 0x7f08041c;
        public static int menu_detail = 0x7f08041d;
        public static int menu_lock = 0x7f08041e;
        public static int menu_merge = 0x7f08041f;
        public static int menu_print = 0x7f080420;
        public static int menu_remove = 0x7f080421;
        public static int menu_rename = 0x7f080422;
        public static int menu_share = 0x7f080423;
        public static int menu_skip = 0x7f080424;
        public static int menu_split = 0x7f080425;
        public static int notif_pdf_small = 0x7f0804b4;
        public static int page_slider = 0x7f0804c6;
        public static int pdf_preview_shape_bg = 0x7f0804c9;
        public static int pdf_preview_shape_bg_small = 0x7f0804ca;
        public static int pdf_preview_shape_bg_small_1 = 0x7f0804cb;
        public static int pdf_text_bg = 0x7f0804cc;
        public static int pic_empty = 0x7f0804cd;
        public static int pic_excel = 0x7f0804ce;
        public static int pic_filemanage = 0x7f0804cf;
        public static int pic_lockpdf = 0x7f0804d0;
        public static int pic_mergepdf = 0x7f0804d1;
        public static int pic_obtain = 0x7f0804d2;
        public static int pic_pdf = 0x7f0804d3;
        public static int pic_ppt = 0x7f0804d4;
        public static int pic_scanpdf = 0x7f0804d5;
        public static int pic_set_a = 0x7f0804d6;
        public static int pic_set_b = 0x7f0804d7;
        public static int pic_splitpdf = 0x7f0804d8;
        public static int pic_unlockpdf = 0x7f0804d9;
        public static int pic_word = 0x7f0804da;
        public static int rename_edit_bg = 0x7f0804dc;
        public static int save_btn_bg = 0x7f0804dd;
        public static int search_bg = 0x7f0804de;
        public static int seekbar_thumb = 0x7f0804df;
        public static int shape_bottom_radius = 0x7f0804e0;
        public static int shape_page_number_bg = 0x7f0804e1;
        public static int shape_pdf_file_bg_8 = 0x7f0804e2;
        public static int shape_tab_indicator = 0x7f0804e3;
        public static int shape_white_16 = 0x7f0804e4;
        public static int shape_white_8 = 0x7f0804e5;
        public static int splash_bg = 0x7f0804e6;
        public static int splash_progress_bar_bg = 0x7f0804e7;
        public static int un_click_btn_bg = 0x7f080550;
    }

    public static class id {
        /**
         * 五星评价方式icon ---- 整星评价
         */
        public static int Full = 0x7f0a000a;
        /**
         * 五星评价方式icon ---- 半星评价
         */
        public static int Half = 0x7f0a000b;
        public static int adIcon = 0x7f0a004f;
        public static int ad_headline = 0x7f0a0052;
        public static int ad_media = 0x7f0a0055;
        public static int ad_parent = 0x7f0a0056;
        public static int add_bookmark_view = 0x7f0a005b;
        public static int allow_btn_view = 0x7f0a0092;
        public static int amp_view = 0x7f0a0094;
        public static int anim_parent = 0x7f0a0096;
        public static int animationView = 0x7f0a0099;
        public static int app_logo = 0x7f0a0208;
        public static int banner_ad_parent = 0x7f0a0227;
        public static int body = 0x7f0a024d;
        public static int bookmark_view = 0x7f0a024f;
        public static int bottom_btn_parent = 0x7f0a0251;
        public static int bottom_tools_list = 0x7f0a0252;
        public static int btnFcmPush = 0x7f0a025d;
        public static int btn_tv = 0x7f0a026a;
        public static int cancel_btn_view = 0x7f0a0276;
        public static int check_img = 0x7f0a0282;
        public static int close_view = 0x7f0a0299;
        public static int confirm_btn_view = 0x7f0a02ab;
        public static int content_tv = 0x7f0a02b4;
        public static int cta = 0x7f0a02bb;
        public static int default_title_view_parent = 0x7f0a02c8;
        public static int delete_btn_view = 0x7f0a02c9;
        public static int discard_btn_view = 0x7f0a02da;
        public static int doc_view = 0x7f0a02ef;
        public static int edit_bar_parent = 0x7f0a0305;
        public static int edit_graffiti_view = 0x7f0a0307;
        public static int edit_high_light_view = 0x7f0a0308;
        public static int edit_midline_view = 0x7f0a0309;
        public static int edit_underline_view = 0x7f0a030d;
        public static int edit_view = 0x7f0a030e;
        public static int empty_img = 0x7f0a0313;
        public static int empty_parent = 0x7f0a0314;
        public static int empty_view = 0x7f0a0315;
        public static int enter_message_view = 0x7f0a0320;
        public static int enter_title_view = 0x7f0a0321;
        public static int et_type = 0x7f0a0323;
        public static int exit_btn_view = 0x7f0a0327;
        public static int file_date_length_view = 0x7f0a033a;
        public static int file_icon_view = 0x7f0a033b;
        public static int file_info_parent = 0x7f0a033c;
        public static int file_last_modified_view = 0x7f0a033d;
        public static int file_last_view_view = 0x7f0a033e;
        public static int file_locked_view = 0x7f0a033f;
        public static int file_name_view = 0x7f0a0340;
        public static int file_size_view = 0x7f0a0341;
        public static int file_storage_path_view = 0x7f0a0342;
        public static int flNativeAdContainer = 0x7f0a0350;
        public static int function_bg_view = 0x7f0a0360;
        public static int function_icon_view = 0x7f0a0361;
        public static int function_name_view = 0x7f0a0362;
        public static int guide_lav = 0x7f0a038d;
        public static int home_page_parent = 0x7f0a0396;
        public static int home_view_pager = 0x7f0a0397;
        public static int icon = 0x7f0a039b;
        public static int icon_view = 0x7f0a03a9;
        public static int img_view = 0x7f0a03b6;
        public static int item_ad_parent = 0x7f0a0424;
        public static int item_bg = 0x7f0a0427;
        public static int item_image_view = 0x7f0a042a;
        public static int item_parent = 0x7f0a0431;
        public static int item_select = 0x7f0a0432;
        public static int ivClose = 0x7f0a0439;
        public static int ivIcon = 0x7f0a043a;
        public static int ivIconDocment = 0x7f0a043b;
        public static int ivMainIcon = 0x7f0a043c;
        public static int ivMore = 0x7f0a043d;
        public static int ivScan = 0x7f0a043e;
        public static int ivState = 0x7f0a043f;
        public static int ivSwitch = 0x7f0a0440;
        public static int llApp = 0x7f0a0462;
        public static int llBookmarks = 0x7f0a0463;
        public static int llayoutDebug = 0x7f0a0469;
        public static int loading_anim = 0x7f0a046f;
        public static int main = 0x7f0a0482;
        public static int mobile_navigation = 0x7f0a055f;
        public static int more_menu_list = 0x7f0a0566;
        public static int more_view = 0x7f0a0567;
        public static int native_ad_view = 0x7f0a0584;
        public static int native_selfrender_view = 0x7f0a058a;
        public static int nav_host_fragment = 0x7f0a058d;
        public static int nav_view = 0x7f0a058f;
        public static int navigation_bookmarks = 0x7f0a0596;
        public static int navigation_home = 0x7f0a0598;
        public static int navigation_recent = 0x7f0a059a;
        public static int navigation_tools = 0x7f0a059b;
        public static int next_btn_view = 0x7f0a05a0;
        public static int not_permission_view = 0x7f0a05a7;
        public static int ok_btn_view = 0x7f0a05b0;
        public static int other_file_list_parent = 0x7f0a05c3;
        public static int page_number_edit_view = 0x7f0a05cc;
        public static int page_number_view = 0x7f0a05cd;
        public static int password_edit_view = 0x7f0a05d3;
        public static int password_error_hint_view = 0x7f0a05d4;
        public static int pdf_list = 0x7f0a05d8;
        public static int pdf_merge_list = 0x7f0a05d9;
        public static int pdf_reader_view = 0x7f0a05da;
        public static int pdf_split_list = 0x7f0a05db;
        public static int pdf_split_next_list = 0x7f0a05dc;
        public static int permission_title = 0x7f0a05e0;
        public static int privacy_policy_view = 0x7f0a05ed;
        public static int progress_bar_view = 0x7f0a05ef;
        public static int rate_btn = 0x7f0a05f4;
        public static int rating_bar = 0x7f0a05f6;
        public static int rename_edit_view = 0x7f0a05fc;
        public static int result_title_view = 0x7f0a0600;
        public static int right_btn_parent = 0x7f0a060a;
        public static int right_icon_view = 0x7f0a060c;
        public static int right_icon_view_left = 0x7f0a060d;
        public static int rlDocment = 0x7f0a0610;
        public static int rvList = 0x7f0a0617;
        public static int rv_list = 0x7f0a0618;
        public static int save_btn_view = 0x7f0a0619;
        public static int scan_iv = 0x7f0a061e;
        public static int search_edit = 0x7f0a0629;
        public static int search_list = 0x7f0a062c;
        public static int search_view = 0x7f0a0630;
        public static int seek_bar_view = 0x7f0a0633;
        public static int select_bottom_btn_parent = 0x7f0a0634;
        public static int select_delete_view = 0x7f0a0635;
        public static int select_group = 0x7f0a0637;
        public static int select_share_view = 0x7f0a0638;
        public static int select_title_view = 0x7f0a0639;
        public static int select_view = 0x7f0a063a;
        public static int setting_btn_view = 0x7f0a063d;
        public static int sort_list = 0x7f0a0655;
        public static int sort_type_view = 0x7f0a0656;
        public static int sort_view = 0x7f0a0657;
        public static int status_view = 0x7f0a067d;
        public static int tab_layout = 0x7f0a0687;
        public static int tab_layout_parent = 0x7f0a0688;
        public static int tab_text = 0x7f0a068a;
        public static int thumbnail_list_view = 0x7f0a06ab;
        public static int tip_view = 0x7f0a06af;
        public static int title_left_view = 0x7f0a06b2;
        public static int title_name_view = 0x7f0a06b3;
        public static int title_parent = 0x7f0a06b4;
        public static int title_parent2 = 0x7f0a06b5;
        public static int title_right_view = 0x7f0a06b6;
        public static int title_tv = 0x7f0a06b8;
        public static int title_view = 0x7f0a06b9;
        public static int tools_icon_view = 0x7f0a06be;
        public static int tools_name_view = 0x7f0a06bf;
        public static int top_line = 0x7f0a06c2;
        public static int top_tools_list = 0x7f0a06c3;
        public static int tvAd = 0x7f0a06d2;
        public static int tvAdTag = 0x7f0a06d3;
        public static int tvAllow = 0x7f0a06d4;
        public static int tvBookmarks = 0x7f0a06d5;
        public static int tvCancel = 0x7f0a06d6;
        public static int tvContent = 0x7f0a06d7;
        public static int tvDocment = 0x7f0a06d8;
        public static int tvName = 0x7f0a06d9;
        public static int tvSetting = 0x7f0a06da;
        public static int tvTitle = 0x7f0a06db;
        public static int user_agreement_view = 0x7f0a06f0;
        public static int vRedPoint = 0x7f0a06f5;
        public static int version_text_view = 0x7f0a06fa;
        public static int visible_btn_view = 0x7f0a070c;
        public static int yes_btn_view = 0x7f0a072e;
    }

    /** The view bindings read the ids of {@link id} under this name. */
    public static final class ViewIds extends id {}

    public static final class layout {
        public static int activity_language = 0x7f0d001e;
        public static int activity_loading_anim = 0x7f0d001f;
        public static int activity_main = 0x7f0d0020;
        public static int activity_other_file_preview = 0x7f0d0021;
        public static int activity_password_operations = 0x7f0d0022;
        public static int activity_pdf_merge = 0x7f0d0023;
        public static int activity_pdf_merge_next = 0x7f0d0024;
        public static int activity_pdf_render = 0x7f0d0025;
        public static int activity_pdf_split = 0x7f0d0026;
        public static int activity_pdf_split_next = 0x7f0d0027;
        public static int activity_search = 0x7f0d0028;
        public static int activity_settings = 0x7f0d0029;
        public static int activity_splash = 0x7f0d002a;
        public static int admob_native_big = 0x7f0d002c;
        public static int dialog_delete_file = 0x7f0d017c;
        public static int dialog_details = 0x7f0d017d;
        public static int dialog_details_more_menu = 0x7f0d017e;
        public static int dialog_enter_password = 0x7f0d017f;
        public static int dialog_exit = 0x7f0d0180;
        public static int dialog_fragment_language = 0x7f0d0181;
        public static int dialog_fragment_notification_permission = 0x7f0d0182;
        public static int dialog_fragment_pdf_reader_launcher_tips_a = 0x7f0d0183;
        public static int dialog_fragment_pdf_reader_launcher_tips_b = 0x7f0d0184;
        public static int dialog_gp_review = 0x7f0d0185;
        public static int dialog_lock_result = 0x7f0d0186;
        public static int dialog_merge_exit = 0x7f0d0187;
        public static int dialog_more_menu = 0x7f0d0188;
        public static int dialog_open_fail = 0x7f0d0189;
        public static int dialog_permission = 0x7f0d018a;
        public static int dialog_rename = 0x7f0d018b;
        public static int dialog_save_pdf = 0x7f0d018c;
        public static int dialog_scan_guide = 0x7f0d018d;
        public static int dialog_skip_page = 0x7f0d018e;
        public static int dialog_sort = 0x7f0d018f;
        public static int dialog_unlock = 0x7f0d0190;
        public static int dialog_zoom_guide = 0x7f0d0191;
        public static int fragment_bookmarks = 0x7f0d0194;
        public static int fragment_home = 0x7f0d0195;
        public static int fragment_other_file_list = 0x7f0d0196;
        public static int fragment_pdf_list = 0x7f0d0197;
        public static int fragment_recent = 0x7f0d0198;
        public static int fragment_tools = 0x7f0d0199;
        public static int item_admob_native = 0x7f0d01ae;
        public static int item_admob_native_edit = 0x7f0d01af;
        public static int item_language = 0x7f0d01b0;
        public static int item_pdf_file = 0x7f0d01b1;
        public static int item_pdf_function = 0x7f0d01b2;
        public static int item_pdf_merge = 0x7f0d01b3;
        public static int item_pdf_merge_next = 0x7f0d01b4;
        public static int item_pdf_page_thum = 0x7f0d01b5;
        public static int item_pdf_split = 0x7f0d01b6;
        public static int item_pdf_split_next = 0x7f0d01b7;
        public static int item_search_file = 0x7f0d01b8;
        public static int item_sort = 0x7f0d01b9;
        public static int item_tools = 0x7f0d01ba;
        public static int item_topon_native = 0x7f0d01bb;
        public static int item_topon_native_edit = 0x7f0d01bc;
        public static int layout_custom_tab = 0x7f0d01bd;
        public static int layout_not_permission = 0x7f0d01be;
        public static int layout_notification_main = 0x7f0d01bf;
        public static int layout_tip_empty = 0x7f0d01c0;
        public static int textentry = 0x7f0d0269;
        public static int topon_native_big = 0x7f0d026a;
        public static int view_guide_edit = 0x7f0d026c;
        public static int view_guide_edit_bg = 0x7f0d026d;
        public static int view_pdf_edit_title = 0x7f0d026e;
        public static int view_title = 0x7f0d026f;
    }

    public static final class menu {
        public static int main_bottom_menu = 0x7f0f0003;
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f100001;
        public static int ic_launcher_background = 0x7f100002;
        public static int ic_launcher_foreground = 0x7f100003;
        public static int ic_launcher_round = 0x7f100004;
    }

    public static final class navigation {
        public static int mobile_navigation = 0x7f170002;
    }

    public static final class string {
        public static int app_name = 0x7f1400ee;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f140154;
        public static int dialog_a_z = 0x7f140185;
        public static int dialog_cancel = 0x7f140186;
        public static int dialog_close = 0x7f140188;
        public static int dialog_confirm = 0x7f140189;
        public static int dialog_delete_message = 0x7f14018a;
        public static int dialog_details = 0x7f14018b;
        public static int dialog_details_file_name = 0x7f14018c;
        public static int dialog_details_file_size = 0x7f14018d;
        public static int dialog_details_last_modified = 0x7f14018e;
        public static int dialog_details_last_view = 0x7f14018f;
        public static int dialog_details_storage_path = 0x7f140190;
        public static int dialog_discard = 0x7f140191;
        public static int dialog_edit_hint = 0x7f140192;
        public static int dialog_enter_password = 0x7f140193;
        public static int dialog_enter_password_tip = 0x7f140194;
        public static int dialog_enter_password_tip_1 = 0x7f140195;
        public static int dialog_exit = 0x7f140196;
        public static int dialog_exit_merge = 0x7f140197;
        public static int dialog_exit_merge_message = 0x7f140198;
        public static int dialog_exit_tip = 0x7f140199;
        public static int dialog_got_it = 0x7f14019d;
        public static int dialog_guide_content = 0x7f14019e;
        public static int dialog_guide_title = 0x7f14019f;
        public static int dialog_guide_try_now = 0x7f1401a0;
        public static int dialog_input_page_number = 0x7f1401a1;
        public static int dialog_more = 0x7f1401a3;
        public static int dialog_new_to_old = 0x7f1401a4;
        public static int dialog_ok = 0x7f1401a5;
        public static int dialog_old_to_new = 0x7f1401a7;
        public static int dialog_open = 0x7f1401a8;
        public static int dialog_open_fail_tip = 0x7f1401a9;
        public static int dialog_open_fail_title = 0x7f1401aa;
        public static int dialog_pdf_launcher_content = 0x7f1401ad;
        public static int dialog_pdf_launcher_tips_content = 0x7f1401ae;
        public static int dialog_pdf_launcher_title = 0x7f1401af;
        public static int dialog_rate = 0x7f1401b0;
        public static int dialog_rate_content = 0x7f1401b1;
        public static int dialog_rate_title = 0x7f1401b2;
        public static int dialog_remove_password = 0x7f1401b3;
        public static int dialog_remove_password_error = 0x7f1401b4;
        public static int dialog_remove_password_tip = 0x7f1401b5;
        public static int dialog_save = 0x7f1401b7;
        public static int dialog_save_tip = 0x7f1401b8;
        public static int dialog_save_title = 0x7f1401b9;
        public static int dialog_set_password = 0x7f1401ba;
        public static int dialog_set_password_tip = 0x7f1401bb;
        public static int dialog_sort_title = 0x7f1401bc;
        public static int dialog_yes = 0x7f1401be;
        public static int dialog_z_a = 0x7f1401bf;
        public static int drag_tip = 0x7f1401c4;
        public static int file_excel = 0x7f1401e2;
        public static int file_pdf = 0x7f1401e4;
        public static int file_ppt = 0x7f1401e5;
        public static int file_word = 0x7f1401f1;
        public static int gcm_defaultSenderId = 0x7f1401f9;
        public static int google_api_key = 0x7f14026a;
        public static int google_app_id = 0x7f14026b;
        public static int google_crash_reporting_api_key = 0x7f14026c;
        public static int google_storage_bucket = 0x7f14026d;
        public static int guide_edit_hint = 0x7f14026e;
        public static int language = 0x7f140278;
        public static int main_bottom_bookmarks = 0x7f140292;
        public static int main_bottom_home = 0x7f140293;
        public static int main_bottom_recent = 0x7f140294;
        public static int main_bottom_tools = 0x7f140295;
        public static int menu_delete = 0x7f1402c6;
        public static int menu_detail = 0x7f1402c7;
        public static int menu_lock = 0x7f1402c8;
        public static int menu_merge = 0x7f1402c9;
        public static int menu_print = 0x7f1402ca;
        public static int menu_remove_from_bookmarks = 0x7f1402cb;
        public static int menu_remove_from_recent = 0x7f1402cc;
        public static int menu_rename = 0x7f1402cd;
        public static int menu_share = 0x7f1402ce;
        public static int menu_skip_page = 0x7f1402cf;
        public static int menu_split = 0x7f1402d0;
        public static int menu_unlock = 0x7f1402d1;
        public static int merge_add = 0x7f1402d2;
        public static int merge_name = 0x7f1402d3;
        public static int merge_next = 0x7f1402d4;
        public static int merge_title = 0x7f1402d5;
        public static int notification_add_pw_a_body = 0x7f14033a;
        public static int notification_add_pw_a_title = 0x7f14033b;
        public static int notification_add_pw_b_body = 0x7f14033c;
        public static int notification_add_pw_b_title = 0x7f14033d;
        public static int notification_edit_a_body = 0x7f14033e;
        public static int notification_edit_a_title = 0x7f14033f;
        public static int notification_edit_b_body = 0x7f140340;
        public static int notification_edit_b_title = 0x7f140341;
        public static int notification_edit_c_body = 0x7f140342;
        public static int notification_edit_c_title = 0x7f140343;
        public static int notification_fcm_a_body = 0x7f140344;
        public static int notification_fcm_a_title = 0x7f140345;
        public static int notification_fcm_b_body = 0x7f140346;
        public static int notification_fcm_b_title = 0x7f140347;
        public static int notification_fcm_c_body = 0x7f140348;
        public static int notification_fcm_c_title = 0x7f140349;
        public static int notification_fcm_d_body = 0x7f14034a;
        public static int notification_fcm_d_title = 0x7f14034b;
        public static int notification_fcm_e_body = 0x7f14034c;
        public static int notification_fcm_e_title = 0x7f14034d;
        public static int notification_fcm_f_body = 0x7f14034e;
        public static int notification_fcm_f_title = 0x7f14034f;
        public static int notification_fcm_g_body = 0x7f140350;
        public static int notification_fcm_g_title = 0x7f140351;
        public static int notification_fcm_h_body = 0x7f140352;
        public static int notification_fcm_h_title = 0x7f140353;
        public static int notification_image_body = 0x7f140354;
        public static int notification_merge_a_body = 0x7f140355;
        public static int notification_merge_a_title = 0x7f140356;
        public static int notification_merge_b_body = 0x7f140357;
        public static int notification_merge_b_title = 0x7f140358;
        public static int notification_merge_c_body = 0x7f140359;
        public static int notification_merge_c_title = 0x7f14035a;
        public static int notification_night_a_body = 0x7f14035b;
        public static int notification_night_a_title = 0x7f14035c;
        public static int notification_night_b_body = 0x7f14035d;
        public static int notification_night_b_title = 0x7f14035e;
        public static int notification_night_c_body = 0x7f14035f;
        public static int notification_night_c_title = 0x7f140360;
        public static int notification_night_d_body = 0x7f140361;
        public static int notification_night_d_title = 0x7f140362;
        public static int notification_open_content = 0x7f140363;
        public static int notification_open_title = 0x7f140364;
        public static int notification_pdf_body = 0x7f140365;
        public static int notification_pdf_body_1 = 0x7f140366;
        public static int notification_pdf_title = 0x7f140367;
        public static int notification_pdf_title_1 = 0x7f140368;
        public static int notification_remove_pw_a_body = 0x7f140369;
        public static int notification_remove_pw_a_title = 0x7f14036a;
        public static int notification_remove_pw_b_body = 0x7f14036b;
        public static int notification_remove_pw_b_title = 0x7f14036c;
        public static int notification_split_a_body = 0x7f14036d;
        public static int notification_split_a_title = 0x7f14036e;
        public static int notification_split_b_body = 0x7f14036f;
        public static int notification_split_b_title = 0x7f140370;
        public static int notification_split_c_body = 0x7f140371;
        public static int notification_split_c_title = 0x7f140372;
        public static int pdf_create_ing = 0x7f140387;
        public static int pdf_edit_tip = 0x7f140388;
        public static int permission_allow = 0x7f140389;
        public static int permission_cancel = 0x7f14038a;
        public static int permission_dialog_message = 0x7f14038b;
        public static int permission_dialog_title = 0x7f14038c;
        public static int permission_rationale = 0x7f14038d;
        public static int permission_setting = 0x7f14038e;
        public static int project_id = 0x7f140393;
        public static int rate_us = 0x7f140395;
        public static int scan_error_message = 0x7f14039d;
        public static int search_tip = 0x7f1403a5;
        public static int setting = 0x7f1403aa;
        public static int settings_version = 0x7f1403ab;
        public static int share_tip = 0x7f1403ac;
        public static int splash_amp = 0x7f1403af;
        public static int splash_loading = 0x7f1403b0;
        public static int splash_privacy_policy = 0x7f1403b1;
        public static int splash_user_agreement = 0x7f1403b2;
        public static int split_btn = 0x7f1403b3;
        public static int split_hint = 0x7f1403b4;
        public static int split_start_title = 0x7f1403b5;
        public static int tip_delete = 0x7f1403cf;
        public static int tip_empty = 0x7f1403d0;
        public static int tip_loading = 0x7f1403d1;
        public static int tip_merge = 0x7f1403d2;
        public static int tip_save = 0x7f1403d3;
        public static int tip_saving = 0x7f1403d4;
        public static int tip_split = 0x7f1403d5;
        public static int toast_delete_fail = 0x7f1403d6;
        public static int toast_delete_success = 0x7f1403d7;
        public static int toast_delete_tip_no_select = 0x7f1403d8;
        public static int toast_file_not_found = 0x7f1403d9;
        public static int toast_lock_fail = 0x7f1403da;
        public static int toast_lock_success = 0x7f1403db;
        public static int toast_merge_fail = 0x7f1403dc;
        public static int toast_nothing_to_save = 0x7f1403dd;
        public static int toast_open_fail = 0x7f1403de;
        public static int toast_page_not_found = 0x7f1403df;
        public static int toast_rate_hint = 0x7f1403e0;
        public static int toast_rename_fail = 0x7f1403e1;
        public static int toast_rename_success = 0x7f1403e2;
        public static int toast_save_fail = 0x7f1403e3;
        public static int toast_split_fail = 0x7f1403e4;
        public static int toast_unlock_fail = 0x7f1403e5;
        public static int toast_unlock_success = 0x7f1403e6;
        public static int tools_file_manager = 0x7f1403e7;
        public static int tools_night_model = 0x7f1403e8;
        public static int tools_pdf_lock = 0x7f1403e9;
        public static int tools_pdf_merge = 0x7f1403ea;
        public static int tools_pdf_scan = 0x7f1403eb;
        public static int tools_pdf_split = 0x7f1403ec;
        public static int tools_pdf_unlock = 0x7f1403ed;
        public static int tools_settings = 0x7f1403ee;
        public static int turn_on = 0x7f140460;
    }

    public static final class style {
        public static int Base_Theme_PDf = 0x7f15009d;
        public static int BottomSheetDialog = 0x7f150146;
        public static int BottomSheetStyle = 0x7f150147;
        public static int CombinedProgressBarStyle = 0x7f15014b;
        public static int ConstraintLayout_Center = 0x7f15014c;
        public static int ConstraintLayout_Horizontal_Center = 0x7f15014d;
        public static int ConstraintLayout_Vertical_Center = 0x7f15014e;
        public static int CustomEditTextStyle = 0x7f15014f;
        public static int CustomTransparent = 0x7f150150;
        /**
         * 五星评价控件样式
         */
        public static int FiveStarsStyle = 0x7f150160;
        public static int Theme_PDF = 0x7f1502db;
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a RatingBar.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RatingBar_clickable com.pelveno.pdfreader:clickable}</code></td><td></td></tr>
         * <tr><td><code>{@link #RatingBar_starCount com.pelveno.pdfreader:starCount}</code></td><td></td></tr>
         * <tr><td><code>{@link #RatingBar_starEmpty com.pelveno.pdfreader:starEmpty}</code></td><td></td></tr>
         * <tr><td><code>{@link #RatingBar_starFill com.pelveno.pdfreader:starFill}</code></td><td></td></tr>
         * <tr><td><code>{@link #RatingBar_starHalf com.pelveno.pdfreader:starHalf}</code></td><td></td></tr>
         * <tr><td><code>{@link #RatingBar_starImageSize com.pelveno.pdfreader:starImageSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #RatingBar_starPadding com.pelveno.pdfreader:starPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #RatingBar_starStep com.pelveno.pdfreader:starStep}</code></td><td></td></tr>
         * <tr><td><code>{@link #RatingBar_stepSize com.pelveno.pdfreader:stepSize}</code></td><td></td></tr>
         * </table>
         *
         * @see #RatingBar_clickable
         * @see #RatingBar_starCount
         * @see #RatingBar_starEmpty
         * @see #RatingBar_starFill
         * @see #RatingBar_starHalf
         * @see #RatingBar_starImageSize
         * @see #RatingBar_starPadding
         * @see #RatingBar_starStep
         * @see #RatingBar_stepSize
         */
        public static int[] RatingBar = {0x7f010118, 0x7f0104bd, 0x7f0104be, 0x7f0104bf, 0x7f0104c0, 0x7f0104c1, 0x7f0104c2, 0x7f0104c3, 0x7f0104d8};
        /**
         * <p>This symbol is the offset where the {@link com.pelveno.pdfreader.R.attr#clickable}
         * attribute's value can be found in the {@link #RatingBar} array.
         */
        public static int RatingBar_clickable = 0;
        /**
         * <p>This symbol is the offset where the {@link com.pelveno.pdfreader.R.attr#starCount}
         * attribute's value can be found in the {@link #RatingBar} array.
         */
        public static int RatingBar_starCount = 1;
        /**
         * <p>This symbol is the offset where the {@link com.pelveno.pdfreader.R.attr#starEmpty}
         * attribute's value can be found in the {@link #RatingBar} array.
         */
        public static int RatingBar_starEmpty = 2;
        /**
         * <p>This symbol is the offset where the {@link com.pelveno.pdfreader.R.attr#starFill}
         * attribute's value can be found in the {@link #RatingBar} array.
         */
        public static int RatingBar_starFill = 3;
        /**
         * <p>This symbol is the offset where the {@link com.pelveno.pdfreader.R.attr#starHalf}
         * attribute's value can be found in the {@link #RatingBar} array.
         */
        public static int RatingBar_starHalf = 4;
        /**
         * <p>This symbol is the offset where the {@link com.pelveno.pdfreader.R.attr#starImageSize}
         * attribute's value can be found in the {@link #RatingBar} array.
         */
        public static int RatingBar_starImageSize = 5;
        /**
         * <p>This symbol is the offset where the {@link com.pelveno.pdfreader.R.attr#starPadding}
         * attribute's value can be found in the {@link #RatingBar} array.
         */
        public static int RatingBar_starPadding = 6;
        /**
         * <p>This symbol is the offset where the {@link com.pelveno.pdfreader.R.attr#starStep}
         * attribute's value can be found in the {@link #RatingBar} array.
         */
        public static int RatingBar_starStep = 7;
        /**
         * <p>This symbol is the offset where the {@link com.pelveno.pdfreader.R.attr#stepSize}
         * attribute's value can be found in the {@link #RatingBar} array.
         */
        public static int RatingBar_stepSize = 8;
    }

    public static final class xml {
        public static int backup_rules = 0x7f170000;
        public static int data_extraction_rules = 0x7f170001;
        public static int file_paths = 0x7f170003;
        public static int network_security_config = 0x7f170006;
    }
}
