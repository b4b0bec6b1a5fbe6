package com.drarivan.eyecar;

/**
 * 该文件为应用资源字典，
 * 分类标准为：资源类型 - 组件名称
 *
 */
public final class R {

    private R() {
    }

    public static final class anim {
        private anim() {
        }

        /**
         * 弹出动画
         */
        public static int dialog_enter = 0x7f01001c;
        /**
         * 关闭动画
         */
        public static int dialog_exit = 0x7f01001d;
        /**
         * 从底部进入
         */
        public static int popupwindow_bottom_in = 0x7f010021;
        /**
         * 从底部退出
         */
        public static int popupwindow_bottom_out = 0x7f010022;

        /**
         * 旋转动画
         */
        public static int rotate_aniamtion = 0x7f010023;
    }

    /**
     * 自定义view的可配置属性
     */
    public static final class attr {
        private attr() {
        }

        /**
         * 控件的背景颜色
         */
        public static int areaBackground = 0x7f030030;
        /**
         * 禁用状态下的图片
         */
        public static int disableResid = 0x7f03018e;
        /**
         * 禁用状态下文本的颜色
         */
        public static int disableTextColor = 0x7f03018f;
        /**
         * 四个相角的颜色
         */
        public static int inner_corner_color = 0x7f03021a;
        /**
         * 四个相角的长度
         */
        public static int inner_corner_length = 0x7f03021b;
        /**
         * 四个相角的宽度
         */
        public static int inner_corner_width = 0x7f03021c;
        /**
         * 扫描控件的高度
         */
        public static int inner_height = 0x7f03021d;
        /**
         * 扫描控件距顶部的距离
         */
        public static int inner_margintop = 0x7f03021e;
        /**
         * 扫描线
         */
        public static int inner_scan_bitmap = 0x7f03021f;
        public static int inner_scan_iscircle = 0x7f030220;
        /**
         * 扫描线滑动速度
         */
        public static int inner_scan_speed = 0x7f030221;
        /**
         * 扫描控件的宽度
         */
        public static int inner_width = 0x7f030222;
        /**
         * 线条的背景
         */
        public static int lineBackground = 0x7f03028a;
        /**
         * 线条的宽度
         */
        public static int lineWidth = 0x7f03028d;
        /**
         * 选中后的文本颜色
         */
        public static int selectTextColor = 0x7f030328;
        /**
         * 选中状态下的图片
         */
        public static int selectedResid = 0x7f03032b;
        /**
         * 间距
         */
        public static int space = 0x7f030342;
        public static int mode = 0x7f0302c7;
        /**
         * 正常状态下的图片
         */
        public static int normalResid = 0x7f0302d7;
        /**
         * 方向
         */
        public static int orientation = 0x7f0302e0;
        /**
         * 文本背景颜色
         */
        public static int textBackgroundColor = 0x7f0303d8;
        /**
         * 文本颜色
         */
        public static int textColor = 0x7f0303d9;
        /**
         * 控件标题
         */
        public static int title = 0x7f0303f2;
        /**
         * 控件标题字体大小
         */
        public static int titleSize = 0x7f0303fa;

        public static int viewtype = 0x7f03041b;
        public static int rockerBackground = 0x7f03031b;
        public static int rockerRadius = 0x7f03031c;
    }

    /**
     * 该文件为应用资源颜色字典，
     * 分类标准为：色值样式 - 组件名称
     *
     */
    public static final class color {
        private color() {
        }

        public static int action_bar_title_color = 0x7f05001b;
        public static int alarm_record_color = 0x7f05001c;
        public static int alertButtonTextColor = 0x7f05001d;

        public static int ball1_color = 0x7f050024;
        public static int ball2_color = 0x7f050025;
        public static int ball3_color = 0x7f050026;
        public static int ball4_color = 0x7f050027;

        public static int bg_color = 0x7f050028;
        public static int black = 0x7f050029;
        public static int calendar_invalid_date_color = 0x7f050032;
        public static int clearColor = 0x7f05003a;
        public static int colorAccent = 0x7f05003b;
        public static int colorBlue = 0x7f05003c;
        public static int colorPrimary = 0x7f05003d;
        public static int colorPrimaryDark = 0x7f05003e;
        public static int colorRed = 0x7f05003f;
        public static int colorWhite = 0x7f050040;
        public static int config_wifi_editview_background = 0x7f05004c;
        public static int confirm_button_text_color = 0x7f05004d;
        public static int contents_text = 0x7f05004e;
        public static int db_info = 0x7f05004f;
        public static int dev_offline = 0x7f050076;
        public static int dev_online = 0x7f050077;
        public static int disableStateColor = 0x7f05007c;
        public static int drawerSplitColor = 0x7f05007d;
        public static int encode_view = 0x7f050081;
        public static int generalCellBackgroundColor = 0x7f050086;
        public static int generalDetailTextColor = 0x7f050087;
        public static int generalSplitColor = 0x7f050088;
        public static int generalTextBlackColor = 0x7f050089;
        public static int generalTextColor = 0x7f05008a;
        public static int generalTextHighlightColor = 0x7f05008b;
        public static int generalTextHintColor = 0x7f05008c;
        public static int general_background_color = 0x7f05008d;
        public static int general_highlight_color = 0x7f05008e;
        public static int greenColor = 0x7f05008f;
        public static int grgray = 0x7f050090;
        public static int header = 0x7f050091;
        public static int help_button_view = 0x7f050092;
        public static int help_view = 0x7f050093;
        public static int human_record_color = 0x7f050096;
        public static int ic_launcher_background = 0x7f050097;
        public static int listviewBackgroundColor = 0x7f050098;
        public static int liteos_liveview_bg = 0x7f050099;
        public static int liveview_bottom_view_color = 0x7f05009a;
        public static int liveview_display_color = 0x7f05009b;
        public static int liveview_display_manager_color = 0x7f05009c;
        public static int liveview_tool_bg_color = 0x7f05009d;
        public static int motion_record_color = 0x7f0500b9;
        public static int motion_region_normal_color = 0x7f0500ba;
        public static int motion_region_selected_color = 0x7f0500bb;
        public static int normal_record_color = 0x7f0500ef;
        public static int pinkColor = 0x7f0500f3;
        public static int playback_seek_state_bg = 0x7f0500f4;
        public static int possible_result_points = 0x7f0500f5;
        public static int purple_200 = 0x7f0500fe;
        public static int purple_500 = 0x7f0500ff;
        public static int purple_700 = 0x7f050100;
        public static int result_image_border = 0x7f050101;
        public static int result_minor_text = 0x7f050102;
        public static int result_points = 0x7f050103;
        public static int result_text = 0x7f050104;
        public static int result_view = 0x7f050105;
        public static int ruler_line_view = 0x7f050108;
        public static int sbc_header_text = 0x7f050109;
        public static int sbc_header_view = 0x7f05010a;
        public static int sbc_layout_view = 0x7f05010b;
        public static int sbc_list_item = 0x7f05010c;
        public static int sbc_page_number_text = 0x7f05010d;
        public static int sbc_snippet_text = 0x7f05010e;
        public static int share_text = 0x7f050113;
        public static int share_view = 0x7f050114;
        public static int status_text = 0x7f050115;
        public static int status_view = 0x7f050116;
        public static int teal_200 = 0x7f05011d;
        public static int teal_700 = 0x7f05011e;
        public static int theamColor = 0x7f050121;
        public static int theamColor_alpha2 = 0x7f050122;
        public static int theamHighlightColor = 0x7f050123;
        public static int theamHighlightColor_h = 0x7f050124;
        public static int timer_record_color = 0x7f050125;
        public static int tool_btn_disable_color = 0x7f050126;
        public static int transparent = 0x7f050129;
        public static int viewfinder_frame = 0x7f05012c;
        public static int viewfinder_laser = 0x7f05012d;
        public static int viewfinder_mask = 0x7f05012e;
        public static int white = 0x7f05012f;
    }

    /**
     * 该文件为应用资源尺寸字典，
     * 分类标准为：尺寸 - 具体到什么尺寸
     *
     */
    public static final class dimen {
        private dimen() {
        }

        public static int album_tool_height = 0x7f06004f;
        public static int bubble_view_width = 0x7f060051;
        public static int config_wifi_editview_height = 0x7f06005c;
        public static int device_list_item_alarm_state_width = 0x7f06008c;
        public static int device_list_item_devid_height = 0x7f06008d;
        public static int device_list_item_height = 0x7f06008e;
        public static int device_list_item_preview_height = 0x7f06008f;
        public static int device_list_item_preview_width = 0x7f060090;
        public static int device_list_item_setting_width = 0x7f060091;
        public static int devicelist_item_height = 0x7f060092;
        public static int dialog_bottom_height = 0x7f060093;
        public static int dialog_bottom_text_size = 0x7f060094;
        public static int dialog_input_height = 0x7f060095;
        public static int dialog_title_height = 0x7f060096;
        public static int download_file_progressbar_height = 0x7f060099;
        public static int fab_margin = 0x7f06009a;
        public static int fragment_lu_bottom_offset = 0x7f06009e;
        public static int fragment_lu_device_item_corners_radio = 0x7f06009f;
        public static int fragment_lu_device_item_offset = 0x7f0600a0;
        public static int fragment_lu_device_item_split_space = 0x7f0600a1;
        public static int fragment_lu_device_item_title_height = 0x7f0600a2;
        public static int general_button_corners_radio = 0x7f0600a3;
        public static int general_button_height = 0x7f0600a4;
        public static int general_button_height_underline = 0x7f0600a5;
        public static int general_detail_text_font = 0x7f0600a6;
        public static int general_detail_text_font_10 = 0x7f0600a7;
        public static int general_detail_text_font_11 = 0x7f0600a8;
        public static int general_detail_text_font_12 = 0x7f0600a9;
        public static int general_detail_text_font_13 = 0x7f0600aa;
        public static int general_detail_text_font_14 = 0x7f0600ab;
        public static int general_detail_text_font_15 = 0x7f0600ac;
        public static int general_detail_text_font_16 = 0x7f0600ad;
        public static int general_detail_text_font_17 = 0x7f0600ae;
        public static int general_detail_text_font_18 = 0x7f0600af;
        public static int general_detail_text_font_1_half = 0x7f0600b0;
        public static int general_detail_text_font_20 = 0x7f0600b1;
        public static int general_detail_text_font_22 = 0x7f0600b2;
        public static int general_detail_text_font_23 = 0x7f0600b3;
        public static int general_detail_text_font_24 = 0x7f0600b4;
        public static int general_detail_text_font_28 = 0x7f0600b5;
        public static int general_detail_text_font_7 = 0x7f0600b6;
        public static int general_detail_text_font_9 = 0x7f0600b7;
        public static int general_listview_bottomline_height = 0x7f0600b8;
        public static int general_listview_button_item_height = 0x7f0600b9;
        public static int general_listview_fileitem_download_btn_width = 0x7f0600ba;
        public static int general_listview_fileitem_height = 0x7f0600bb;
        public static int general_listview_item_arrow_width = 0x7f0600bc;
        public static int general_listview_item_height = 0x7f0600bd;
        public static int general_listview_item_icon_width = 0x7f0600be;
        public static int general_listview_item_switcher_width = 0x7f0600bf;
        public static int general_listview_item_tipstring_textsize = 0x7f0600c0;
        public static int general_listview_left_offset = 0x7f0600c1;
        public static int general_listview_msgitem_download_btn_width = 0x7f0600c2;
        public static int general_listview_msgitem_height = 0x7f0600c3;
        public static int general_listview_msgitem_height_half = 0x7f0600c4;
        public static int general_listview_msgitem_preview_width = 0x7f0600c5;
        public static int general_listview_slider_item_height = 0x7f0600c6;
        public static int general_listview_slider_item_image_width = 0x7f0600c7;
        public static int general_listview_slider_item_title_height = 0x7f0600c8;
        public static int general_listview_split_item_height = 0x7f0600c9;
        public static int general_margin_1 = 0x7f0600ca;
        public static int general_margin_10 = 0x7f0600cb;
        public static int general_margin_100 = 0x7f0600cc;
        public static int general_margin_110 = 0x7f0600cd;
        public static int general_margin_12 = 0x7f0600ce;
        public static int general_margin_120 = 0x7f0600cf;
        public static int general_margin_130 = 0x7f0600d0;
        public static int general_margin_14 = 0x7f0600d1;
        public static int general_margin_140 = 0x7f0600d2;
        public static int general_margin_15 = 0x7f0600d3;
        public static int general_margin_150 = 0x7f0600d4;
        public static int general_margin_16 = 0x7f0600d5;
        public static int general_margin_160 = 0x7f0600d6;
        public static int general_margin_176 = 0x7f0600d7;
        public static int general_margin_180 = 0x7f0600d8;
        public static int general_margin_190 = 0x7f0600d9;
        public static int general_margin_2 = 0x7f0600da;
        public static int general_margin_20 = 0x7f0600db;
        public static int general_margin_200 = 0x7f0600dc;
        public static int general_margin_22 = 0x7f0600dd;
        public static int general_margin_220 = 0x7f0600de;
        public static int general_margin_24 = 0x7f0600df;
        public static int general_margin_240 = 0x7f0600e0;
        public static int general_margin_25 = 0x7f0600e1;
        public static int general_margin_250 = 0x7f0600e2;
        public static int general_margin_28 = 0x7f0600e3;
        public static int general_margin_280 = 0x7f0600e4;
        public static int general_margin_3 = 0x7f0600e5;
        public static int general_margin_30 = 0x7f0600e6;
        public static int general_margin_300 = 0x7f0600e7;
        public static int general_margin_315 = 0x7f0600e8;
        public static int general_margin_32 = 0x7f0600e9;
        public static int general_margin_340 = 0x7f0600ea;
        public static int general_margin_35 = 0x7f0600eb;
        public static int general_margin_36 = 0x7f0600ec;
        public static int general_margin_4 = 0x7f0600ed;
        public static int general_margin_40 = 0x7f0600ee;
        public static int general_margin_44 = 0x7f0600ef;
        public static int general_margin_45 = 0x7f0600f0;
        public static int general_margin_5 = 0x7f0600f1;
        public static int general_margin_50 = 0x7f0600f2;
        public static int general_margin_55 = 0x7f0600f3;
        public static int general_margin_6 = 0x7f0600f4;
        public static int general_margin_60 = 0x7f0600f5;
        public static int general_margin_64 = 0x7f0600f6;
        public static int general_margin_65 = 0x7f0600f7;
        public static int general_margin_66 = 0x7f0600f8;
        public static int general_margin_70 = 0x7f0600f9;
        public static int general_margin_75 = 0x7f0600fa;
        public static int general_margin_8 = 0x7f0600fb;
        public static int general_margin_80 = 0x7f0600fc;
        public static int general_margin_90 = 0x7f0600fd;
        public static int general_split_line_height = 0x7f0600fe;
        public static int general_text_font = 0x7f0600ff;
        public static int gran_notification_content_height = 0x7f060100;
        public static int gran_notification_height = 0x7f060101;
        public static int gran_notification_title_height = 0x7f060102;
        public static int home_add_btn_height = 0x7f06010a;
        public static int home_add_btn_height_corner = 0x7f06010b;
        public static int home_add_btn_width = 0x7f06010c;
        public static int left_cell_height = 0x7f060112;
        public static int left_menu_width = 0x7f060113;
        public static int liveview_bottom_content_height = 0x7f060114;
        public static int liveview_bottom_view_height = 0x7f060115;
        public static int liveview_image_slider_height = 0x7f060116;
        public static int liveview_ptz_button_width = 0x7f060117;
        public static int liveview_ptz_direct_layout_height = 0x7f060118;
        public static int liveview_ptz_layout_height = 0x7f060119;
        public static int liveview_ptz_layout_width = 0x7f06011a;
        public static int liveview_record_view_height = 0x7f06011b;
        public static int liveview_res_button_width = 0x7f06011c;
        public static int liveview_rocker_width = 0x7f06011d;
        public static int liveview_top_view_height = 0x7f06011e;
        public static int liveview_zoomview_width = 0x7f06011f;
        public static int liveview_zoomview_width_half = 0x7f060120;
        public static int loading_indicator_width = 0x7f060121;
        public static int loading_padding = 0x7f060122;
        public static int loading_padding_12 = 0x7f060123;
        public static int loading_padding_8 = 0x7f060124;
        public static int loading_text_height = 0x7f060125;
        public static int login_logo_height = 0x7f060126;
        public static int login_smscode_btn_height = 0x7f060127;
        public static int login_smscode_btn_width = 0x7f060128;
        public static int main_center_view_offset = 0x7f060129;
        public static int main_center_view_title_height = 0x7f06012a;
        public static int main_guide_corners_radio = 0x7f06012b;
        public static int mine_top_height = 0x7f060131;
        public static int mine_top_tool_height = 0x7f060132;
        public static int mosaiclist_item_height = 0x7f060133;
        public static int nav_header_height = 0x7f0601d7;
        public static int nav_header_logo_width = 0x7f0601d8;
        public static int nav_header_text_font = 0x7f0601d9;
        public static int nav_header_top_spacing = 0x7f0601da;
        public static int nav_width = 0x7f0601db;
        public static int navigaion_back_item_width = 0x7f0601dc;
        public static int navigaion_title_maxwidth = 0x7f0601dd;
        public static int navigaion_title_minwidth = 0x7f0601de;
        public static int navigaion_title_textsize = 0x7f0601df;
        public static int privacy_alert_height = 0x7f0601ef;
        public static int share_qrcode_image_width = 0x7f0601f0;
        public static int wheelview_normol_size = 0x7f0601fe;
        public static int wheelview_select_size = 0x7f0601ff;
        public static int wheelview_tv_size = 0x7f060200;
    }

    /**
     * 该文件为应用资源图片字典，
     * 分类标准为：shape，drawable
     *
     */
    public static final class drawable {
        private drawable() {
        }

        public static int album_check_style = 0x7f07005c;
        public static int btn_bottom_line_style = 0x7f07005f;
        public static int btn_bottom_line_white_style = 0x7f070060;
        public static int btn_file_play = 0x7f070065;
        public static int btn_land_record_style = 0x7f070066;
        public static int btn_land_snap_style = 0x7f070067;
        public static int dialog_loading = 0x7f070085;
        public static int download_progress_style = 0x7f070086;
        public static int file_progress_bar_style = 0x7f070087;
        public static int lu_confirm_button_style = 0x7f0700c8;
        public static int qrcode_light_btn_style = 0x7f0700e0;
        public static int round_border_gray_bg_10 = 0x7f0700e2;
        public static int round_border_green_bg_10 = 0x7f0700e3;
        public static int round_border_pink_bg_10 = 0x7f0700e4;
        public static int round_border_theam_bg_10 = 0x7f0700e5;
        public static int round_corner_theam_bg_10 = 0x7f0700e6;
        public static int round_corner_theam_bg_15 = 0x7f0700e7;
        public static int round_corner_white_bg_10 = 0x7f0700e8;
        public static int round_corner_white_bottom_bg_10 = 0x7f0700e9;
        public static int round_corner_white_top_bg_10 = 0x7f0700ea;

        public static int tabbar_cloud = 0x7f0700eb;
        public static int tabbar_liveview = 0x7f0700ec;
        public static int tabbar_more = 0x7f0700ed;
        public static int tabbar_msg = 0x7f0700ee;
        public static int tabbar_setting = 0x7f0700ef;
        public static int xcan_seek_progress_style = 0x7f0700fb;
        public static int xcan_seek_thumb_normal = 0x7f0700fc;
        public static int xcan_seek_thumb_pressed = 0x7f0700fd;
        public static int xcan_seek_thumb_style = 0x7f0700fe;
    }

    /**
     * 该文件为应用控件id字典
     *
     */
    public static final class id {
        private id() {
        }

        public static int action_bar = 0x7f080036;
        public static int album_emptyview = 0x7f08004c;
        public static int auto_focus = 0x7f080059;
        public static int btn_album = 0x7f080067;
        public static int btn_back = 0x7f080068;
        public static int btn_cancel = 0x7f080069;
        public static int btn_confirm = 0x7f08006a;
        public static int btn_confirm2 = 0x7f08006b;
        public static int btn_delete = 0x7f08006c;
        public static int btn_device_file = 0x7f08006d;
        public static int btn_device_setting = 0x7f08006e;
        public static int btn_download = 0x7f08006f;
        public static int btn_edit = 0x7f080070;
        public static int btn_land_back = 0x7f080071;
        public static int btn_land_record = 0x7f080072;
        public static int btn_land_share = 0x7f080073;
        public static int btn_land_snap = 0x7f080074;
        public static int btn_lock = 0x7f080075;
        public static int btn_play = 0x7f080076;
        public static int btn_record = 0x7f080077;
        public static int btn_right_text = 0x7f080078;
        public static int btn_share = 0x7f080079;
        public static int btn_snap = 0x7f08007a;
        public static int constraint_layout = 0x7f080091;
        public static int container = 0x7f080092;
        public static int decode = 0x7f08009f;
        public static int decode_failed = 0x7f0800a0;
        public static int decode_succeeded = 0x7f0800a1;
        public static int delete_btn = 0x7f0800a4;
        public static int display_manager = 0x7f0800af;
        public static int display_view = 0x7f0800b0;
        public static int download_btn = 0x7f0800b1;
        public static int duration_textview = 0x7f0800b9;
        public static int emptyview = 0x7f0800bf;
        public static int encode_failed = 0x7f0800c1;
        public static int encode_succeeded = 0x7f0800c2;
        public static int et_alias = 0x7f0800c7;
        public static int et_code = 0x7f0800c8;
        public static int et_content = 0x7f0800c9;
        public static int et_devid = 0x7f0800ca;
        public static int et_input = 0x7f0800cb;
        public static int et_mobile = 0x7f0800cc;
        public static int et_new_pwd = 0x7f0800cd;
        public static int et_old_pwd = 0x7f0800ce;
        public static int et_pwd = 0x7f0800cf;
        public static int et_pwd_confirm = 0x7f0800d0;
        public static int filetime_textview = 0x7f0800d5;
        public static int fl_zxing_container = 0x7f0800dc;
        public static int girdview = 0x7f0800e3;
        public static int imageview = 0x7f0800f6;
        public static int iv_access = 0x7f0800fb;
        public static int iv_arrow = 0x7f0800fc;
        public static int iv_check = 0x7f0800fd;
        public static int iv_expand = 0x7f0800fe;
        public static int iv_flag = 0x7f0800ff;
        public static int iv_icon = 0x7f080100;
        public static int iv_left = 0x7f080101;
        public static int iv_logo = 0x7f080102;
        public static int iv_new = 0x7f080103;
        public static int iv_pipe = 0x7f080104;
        public static int iv_preview = 0x7f080105;
        public static int iv_qrcode = 0x7f080106;
        public static int iv_right = 0x7f080107;
        public static int iv_start = 0x7f080108;
        public static int iv_top = 0x7f080109;
        public static int iv_video_flag = 0x7f08010a;
        public static int jz_video = 0x7f08010d;
        public static int jz_video_layout = 0x7f08010e;
        public static int launch_product_query = 0x7f080111;
        public static int layout_bottom = 0x7f080113;
        public static int layout_content = 0x7f080114;
        public static int layout_control = 0x7f080115;
        public static int layout_root = 0x7f080116;
        public static int listview = 0x7f080120;
        public static int ll_bottom = 0x7f080121;
        public static int ll_content = 0x7f080122;
        public static int ll_control_bottom = 0x7f080123;
        public static int ll_control_top = 0x7f080124;
        public static int ll_expand = 0x7f080125;
        public static int ll_input = 0x7f080126;
        public static int ll_land_right = 0x7f080127;
        public static int ll_port_tool = 0x7f080128;
        public static int ll_seek = 0x7f080129;
        public static int ll_segment = 0x7f08012a;
        public static int ll_title = 0x7f08012b;
        public static int ll_top = 0x7f08012c;
        public static int loading = 0x7f08012d;
        public static int loading_view = 0x7f08012e;
        public static int navigation_cloud = 0x7f080151;
        public static int navigation_live = 0x7f080153;
        public static int navigation_message = 0x7f080154;
        public static int navigation_more = 0x7f080155;
        public static int navigation_setting = 0x7f080156;
        public static int pb_progress = 0x7f08016b;
        public static int preview_imageview = 0x7f080171;
        public static int preview_view = 0x7f080172;
        public static int progressbar = 0x7f080175;
        public static int quit = 0x7f080176;
        public static int recordflag_imageview = 0x7f08017a;
        public static int recordflag_layout = 0x7f08017b;
        public static int recordtime_textview = 0x7f08017c;
        public static int refreshLayout = 0x7f08017f;
        public static int refresh_layout = 0x7f080180;
        public static int restart_preview = 0x7f080182;
        public static int return_scan_result = 0x7f080185;
        public static int rl_bgview = 0x7f08018b;
        public static int rl_content = 0x7f08018c;
        public static int rl_diplay = 0x7f08018d;
        public static int rl_display = 0x7f08018e;
        public static int rl_land_top = 0x7f08018f;
        public static int rl_normal = 0x7f080190;
        public static int rl_tool = 0x7f080191;
        public static int save_btn = 0x7f080194;
        public static int scrollView = 0x7f08019d;
        public static int search_book_contents_failed = 0x7f0801a1;
        public static int search_book_contents_succeeded = 0x7f0801a2;
        public static int seek_progress = 0x7f0801ab;
        public static int segment_control = 0x7f0801ac;
        public static int segment_gps = 0x7f0801ad;
        public static int segment_lock = 0x7f0801ae;
        public static int segment_picture = 0x7f0801af;
        public static int segment_video = 0x7f0801b0;
        public static int select_imageview = 0x7f0801b2;
        public static int share_btn = 0x7f0801b4;
        public static int tempview = 0x7f0801ec;
        public static int tip_textview = 0x7f0801ff;
        public static int title_textview = 0x7f080203;
        public static int toolview = 0x7f080205;
        public static int tv_agree_tip = 0x7f080212;
        public static int tv_average_speed = 0x7f080213;
        public static int tv_bitrate = 0x7f080214;
        public static int tv_charge = 0x7f080216;
        public static int tv_code = 0x7f080217;
        public static int tv_connect_state = 0x7f080218;
        public static int tv_describ = 0x7f08021a;
        public static int tv_detail = 0x7f08021b;
        public static int tv_distance = 0x7f08021c;
        public static int tv_duration = 0x7f08021d;
        public static int tv_end_time = 0x7f08021e;
        public static int tv_flow_info = 0x7f08021f;
        public static int tv_imei = 0x7f080220;
        public static int tv_load_tip = 0x7f080221;
        public static int tv_manule = 0x7f080222;
        public static int tv_max_speed = 0x7f080223;
        public static int tv_mobile = 0x7f080224;
        public static int tv_name = 0x7f080225;
        public static int tv_size = 0x7f080226;
        public static int tv_start_time = 0x7f080227;
        public static int tv_state = 0x7f080228;
        public static int tv_time = 0x7f080229;
        public static int tv_tip = 0x7f08022a;
        public static int tv_tipinfo = 0x7f08022b;
        public static int tv_title = 0x7f08022c;
        public static int tv_version = 0x7f08022d;
        public static int video_flag_imageview = 0x7f08024b;
        public static int view_bottom_line = 0x7f08024e;
        public static int view_line = 0x7f08024f;
        public static int view_navigation = 0x7f080250;
        public static int view_split = 0x7f080252;
        public static int view_top_line = 0x7f080253;
        public static int viewfinder_view = 0x7f080256;
        public static int viewpager = 0x7f080257;
        public static int webview = 0x7f08025b;
        public static int zoom_image_view = 0x7f080261;
    }

    /**
     * 该文件为应用组件布局字典，
     * 分类标准为：布局名称 - 组件名称
     *
     */
    public static final class layout {
        private layout() {
        }

        /**
         * 关于页面布局
         */
        public static int activity_about = 0x7f0b001c;

        /**
         * 主界面布局
         */
        public static int activity_tabbar = 0x7f0b002d;

        /**
         * 启动页面
         */
        public static int activity_splash = 0x7f0b002c;

        public static int view_action_bar = 0x7f0b00a2;

        public static int dialog_load = 0x7f0b0042;

        public static int dialog_input_alert = 0x7f0b0041;

        public static int dialog_privacy = 0x7f0b0043;

        public static int dialog_sheet = 0x7f0b0044;

        public static int dialog_general_three_button_v = 0x7f0b0040;
        /**
         * 扫码界面
         */
        public static int fragment_capture = 0x7f0b0045;
        /**
         * 设备文件界面
         */
        public static int activity_device_file = 0x7f0b001e;
        /**
         * 修改密码界面
         */
        public static int activity_modify_password = 0x7f0b0026;



        public static int list_item_general = 0x7f0b005a;

        public static int list_item_sheet = 0x7f0b005e;

        public static int list_item_device_file = 0x7f0b0058;

        public static int fragment_liveview = 0x7f0b0049;

        public static int view_lu_display_manager = 0x7f0b00a9;

        public static int fragment_general_setting = 0x7f0b0048;

        public static int activity_general_setting = 0x7f0b0020;

        public static int view_edittext = 0x7f0b00a5;

        public static int fragment_cloud_files = 0x7f0b0046;

        public static int fragment_message = 0x7f0b004b;

        public static int list_item_message = 0x7f0b005b;

        public static int dialog_download_progress = 0x7f0b003f;

        public static int dialog_custom_alert = 0x7f0b003e;

        public static int list_item_message_media = 0x7f0b005d;

        public static int view_album_tool = 0x7f0b00a4;

        public static int view_empty_view = 0x7f0b00a6;

        public static int activity_local_image_preview = 0x7f0b0022;

        public static int item_album_gird = 0x7f0b004f;

        public static int item_pager_image = 0x7f0b0050;

        public static int activity_playback = 0x7f0b0027;

        public static int activity_scan_qrcode = 0x7f0b0029;

        public static int activity_privacy = 0x7f0b0028;

        public static int list_item_check = 0x7f0b0057;

        public static int activity_share_qrcode = 0x7f0b002b;

        public static int activity_message_detail = 0x7f0b0025;

        public static int list_item_message_map = 0x7f0b005c;

        public static int activity_add_step_two = 0x7f0b001d;

        public static int activity_gps_file = 0x7f0b0021;

        public static int activity_message = 0x7f0b0024;

        public static int activity_set_wifi_password = 0x7f0b002a;

        public static int view_segment_item = 0x7f0b00aa;

        public static int activity_manule_add = 0x7f0b0023;

        public static int fragment_device_file = 0x7f0b0047;

        public static int list_item_title_section = 0x7f0b005f;

        public static int view_album_gird_header = 0x7f0b00a3;

        public static int view_linearlayout_button_h = 0x7f0b00a7;

        public static int view_linearlayout_button_v = 0x7f0b00a8;

        public static int fragment_local_album = 0x7f0b004a;

        public static int list_item_device_gps_file = 0x7f0b0059;
    }

    /**
     * 菜单
     */
    public static final class menu {
        private menu() {
        }

        public static int navigation_menu = 0x7f0c0000;
    }



    /**
     * 该文件为应用资源图片字典，
     * 分类标准为：图标 - 具体到功能名
     *
     */
    public static final class mipmap {
        private mipmap() {
        }

        public static int access_icon = 0x7f0d0000;
        public static int add_bg = 0x7f0d0001;
        public static int add_icon_id = 0x7f0d0002;
        public static int add_icon_password = 0x7f0d0003;
        public static int alarm_msg_day_preview = 0x7f0d0004;
        public static int album_icon_checked = 0x7f0d0005;
        public static int album_icon_default = 0x7f0d0006;
        public static int album_icon_delete = 0x7f0d0007;
        public static int album_icon_edit = 0x7f0d0008;
        public static int album_icon_enjoy = 0x7f0d0009;
        public static int album_icon_play = 0x7f0d000a;
        public static int album_icon_return = 0x7f0d000b;
        public static int app_logo = 0x7f0d000c;
        public static int blank_homer_bg = 0x7f0d000d;
        public static int blank_image_bg = 0x7f0d000e;
        public static int blank_new_bg = 0x7f0d000f;
        public static int cam_group_extern = 0x7f0d0010;
        public static int current_location = 0x7f0d0011;

        public static int home_icon_off = 0x7f0d0055;
        public static int home_icon_online = 0x7f0d0056;
        public static int home_icon_play_def = 0x7f0d0057;
        public static int home_icon_play_offline = 0x7f0d0058;
        public static int home_icon_set_def = 0x7f0d0059;
        public static int home_icon_hui_def = 0x7f0d0054;
        public static int home_list_icon_delete = 0x7f0d005a;
        public static int home_list_icon_play = 0x7f0d005b;

        public static int delete_record = 0x7f0d0012;
        public static int dialog_loading_img = 0x7f0d0013;
        public static int equipment_all_photo_def = 0x7f0d0014;
        public static int equipment_all_photo_pressed = 0x7f0d0015;
        public static int equipment_all_playback_def = 0x7f0d0016;
        public static int equipment_all_playback_pressed = 0x7f0d0017;
        public static int equipment_all_return = 0x7f0d0018;
        public static int equipment_all_video_def = 0x7f0d0019;
        public static int equipment_all_video_pressed = 0x7f0d001a;
        public static int equipment_all_volume_def3 = 0x7f0d001b;
        public static int equipment_all_volume_def4 = 0x7f0d001c;
        public static int equipment_all_volume_pressed3 = 0x7f0d001d;
        public static int equipment_all_volume_pressed4 = 0x7f0d001e;
        public static int equipment_battery = 0x7f0d001f;
        public static int equipment_battery_1 = 0x7f0d0020;
        public static int equipment_battery_2 = 0x7f0d0021;
        public static int equipment_battery_3 = 0x7f0d0022;
        public static int equipment_battery_chong = 0x7f0d0023;
        public static int equipment_battery_no = 0x7f0d0024;
        public static int equipment_gps_1 = 0x7f0d0025;
        public static int equipment_gps_2 = 0x7f0d0026;
        public static int equipment_gps_3 = 0x7f0d0027;
        public static int equipment_gps_4 = 0x7f0d0028;
        public static int equipment_gps_5 = 0x7f0d0029;
        public static int equipment_gps_no = 0x7f0d002a;
        public static int equipment_icon_return = 0x7f0d002b;
        public static int equipment_nav_jian = 0x7f0d002c;
        public static int equipment_photo_def = 0x7f0d002d;
        public static int equipment_photo_pressed = 0x7f0d002e;
        public static int equipment_playback_def = 0x7f0d002f;
        public static int equipment_playback_pressed = 0x7f0d0030;
        public static int equipment_plus_sweep_1 = 0x7f0d0031;
        public static int equipment_plus_sweep_2 = 0x7f0d0032;
        public static int equipment_plus_sweep_3 = 0x7f0d0033;
        public static int equipment_plus_sweep_4 = 0x7f0d0034;
        public static int equipment_plus_sweep_line = 0x7f0d0035;
        public static int equipment_set_def = 0x7f0d0036;
        public static int equipment_set_pressed = 0x7f0d0037;
        public static int equipment_signal_1 = 0x7f0d0038;
        public static int equipment_signal_2 = 0x7f0d0039;
        public static int equipment_signal_3 = 0x7f0d003a;
        public static int equipment_signal_ca = 0x7f0d003b;
        public static int equipment_signal_no = 0x7f0d003c;
        public static int equipment_video_def = 0x7f0d003d;
        public static int equipment_video_pressed = 0x7f0d003e;
        public static int equipment_volume_def1 = 0x7f0d003f;
        public static int equipment_volume_def2 = 0x7f0d0040;
        public static int equipment_volume_pressed1 = 0x7f0d0041;
        public static int equipment_volume_pressed2 = 0x7f0d0042;
        public static int equipment_wen_def = 0x7f0d0043;
        public static int equipment_wen_pressed = 0x7f0d0044;
        public static int equipment_zoom_def = 0x7f0d0045;
        public static int equipment_zoom_pressed = 0x7f0d0046;
        public static int file_delete = 0x7f0d0047;
        public static int file_icon_car = 0x7f0d0048;
        public static int file_icon_delete_def = 0x7f0d0049;
        public static int file_icon_play = 0x7f0d004a;
        public static int file_jian = 0x7f0d004b;
        public static int file_open = 0x7f0d004c;
        public static int file_open_pressed = 0x7f0d004d;
        public static int file_orbit_end = 0x7f0d004e;
        public static int file_orbit_img = 0x7f0d004f;
        public static int file_orbit_start = 0x7f0d0050;
        public static int file_shut = 0x7f0d0051;
        public static int file_shut_pressed = 0x7f0d0052;
        public static int file_video_def = 0x7f0d0053;
        public static int hw_back = 0x7f0d0061;
        public static int play_point = 0x7f0d0083;
        public static int home_plus = 0x7f0d005c;
        public static int horizontal_enter = 0x7f0d005d;
        public static int horizontal_play = 0x7f0d005e;
        public static int horizontal_retreat = 0x7f0d005f;
        public static int horizontal_stop = 0x7f0d0060;
        public static int ic_launcher = 0x7f0d0062;
        public static int ic_launcher_foreground = 0x7f0d0063;
        public static int ic_launcher_round = 0x7f0d0064;
        public static int icon_enjoy_def = 0x7f0d0065;
        public static int launch_bg = 0x7f0d0066;
        public static int live_pipe = 0x7f0d0067;
        public static int live_record_flag = 0x7f0d0068;
        public static int local_video_playback = 0x7f0d0069;
        public static int map_car = 0x7f0d006a;
        public static int map_fix_car = 0x7f0d006b;
        public static int map_fix_phone = 0x7f0d006c;
        public static int map_orbit_end = 0x7f0d006d;
        public static int map_orbit_start = 0x7f0d006e;
        public static int mine_album_equipment_bg = 0x7f0d006f;
        public static int mine_album_history_bg = 0x7f0d0070;
        public static int mine_album_image_bg = 0x7f0d0071;
        public static int mine_album_news_bg = 0x7f0d0072;
        public static int mine_album_video_bg = 0x7f0d0073;
        public static int more_icon_feedback = 0x7f0d0074;
        public static int more_icon_help = 0x7f0d0075;
        public static int more_icon_image = 0x7f0d0076;
        public static int more_icon_new = 0x7f0d0077;
        public static int more_icon_news = 0x7f0d0078;
        public static int more_icon_on = 0x7f0d0079;
        public static int more_icon_photo = 0x7f0d007a;
        public static int more_icon_push = 0x7f0d007b;
        public static int more_map_image = 0x7f0d007c;
        public static int msg_data_pick_canel = 0x7f0d007d;
        public static int msg_data_pick_confirm = 0x7f0d007e;
        public static int new_ju = 0x7f0d007f;
        public static int news_icon_alarm = 0x7f0d0080;
        public static int news_icon_return = 0x7f0d0081;
        public static int pause_record = 0x7f0d0082;
        public static int play_record = 0x7f0d0084;
        public static int playback_arrow = 0x7f0d0085;
        public static int playback_arrow_2 = 0x7f0d0086;
        public static int playback_arrow_2_def = 0x7f0d0087;
        public static int playback_arrow_def = 0x7f0d0088;
        public static int playback_download_already = 0x7f0d0089;
        public static int playback_download_in = 0x7f0d008a;
        public static int playback_download_ing = 0x7f0d008b;
        public static int playback_download_not = 0x7f0d008c;
        public static int playback_edit = 0x7f0d008d;
        public static int playback_pause = 0x7f0d008e;
        public static int playback_play = 0x7f0d008f;
        public static int playback_round = 0x7f0d0090;
        public static int playback_round_def = 0x7f0d0091;
        public static int playback_search = 0x7f0d0092;
        public static int playback_select_checked = 0x7f0d0093;
        public static int playback_select_default = 0x7f0d0094;
        public static int playback_snap = 0x7f0d0095;
        public static int playback_snap_pressed = 0x7f0d0096;
        public static int scan_light_close = 0x7f0d0097;
        public static int scan_light_open = 0x7f0d0098;
        public static int screenshot = 0x7f0d0099;
        public static int set_card = 0x7f0d009a;
        public static int set_delete = 0x7f0d009b;
        public static int set_id = 0x7f0d009c;
        public static int set_information = 0x7f0d009d;
        public static int set_mixed = 0x7f0d009e;
        public static int set_name = 0x7f0d009f;
        public static int set_new = 0x7f0d00a0;
        public static int set_password = 0x7f0d00a1;
        public static int set_pixel = 0x7f0d00a2;
        public static int set_police = 0x7f0d00a3;
        public static int set_tf = 0x7f0d00a4;
        public static int set_time = 0x7f0d00a5;
        public static int set_upgrade = 0x7f0d00a6;
        public static int share_record = 0x7f0d00a7;
        public static int share_white = 0x7f0d00a8;
        public static int shi_icon_playback_default = 0x7f0d00a9;
        public static int shi_icon_playback_pressed = 0x7f0d00aa;
        public static int slider_thumb = 0x7f0d00ab;
        public static int tab_icon_message_pressed = 0x7f0d00ac;
        public static int tab_message_normal = 0x7f0d00ad;
        public static int tab_more_def = 0x7f0d00ae;
        public static int tab_more_pressed = 0x7f0d00af;
        public static int tab_set_def = 0x7f0d00b0;
        public static int tab_set_pressed = 0x7f0d00b1;
        public static int tab_shi_def = 0x7f0d00b2;
        public static int tab_shi_pressed = 0x7f0d00b3;
        public static int tab_yun_def = 0x7f0d00b4;
        public static int tab_yun_pressed = 0x7f0d00b5;
        public static int tab_zhuang_def = 0x7f0d00b6;
        public static int tab_zhuang_pressed = 0x7f0d00b7;
        public static int zhuang_icon_dian = 0x7f0d00b8;
        public static int zhuang_icon_lc = 0x7f0d00b9;
        public static int zhuang_icon_model = 0x7f0d00ba;
        public static int zhuang_icon_nei = 0x7f0d00bb;
        public static int zhuang_icon_photo = 0x7f0d00bc;
        public static int zhuang_icon_sim = 0x7f0d00bd;
        public static int zhuang_icon_ss = 0x7f0d00be;
        public static int zhuang_icon_version = 0x7f0d00bf;
        public static int zhuang_icon_wen = 0x7f0d00c0;
        public static int zhuang_icon_xia = 0x7f0d00c1;
        public static int zhuang_icon_yuan = 0x7f0d00c2;
        public static int zhuang_nav_xia = 0x7f0d00c3;
    }


    public static final class raw {
        private raw() {
        }

        public static int beep = 0x7f0f0000;
    }

    /**
     * 字符串字典
     *
     */
    public static final class string {
        private string() {
        }

        public static int Lu_user_feedback_failed_message = 0x7f100000;
        public static int default_web_client_id = 0x7f100040;
        public static int file_operate_lock = 0x7f100046;
        public static int file_operate_unlock = 0x7f100047;
        public static int firebase_database_url = 0x7f100048;
        public static int gcm_defaultSenderId = 0x7f100049;


        public static int global_date_format_dmy = 0x7f10004a;
        public static int global_date_format_mdy = 0x7f10004b;
        public static int global_date_format_ymd = 0x7f10004c;
        public static int global_delay_10min = 0x7f10004d;
        public static int global_delay_15min = 0x7f10004e;
        public static int global_delay_1min = 0x7f10004f;
        public static int global_delay_30min = 0x7f100050;
        public static int global_delay_3min = 0x7f100051;
        public static int global_delay_5min = 0x7f100052;
        public static int global_delay_instant = 0x7f100053;
        public static int global_hour = 0x7f100054;
        public static int global_minute = 0x7f100055;
        public static int global_mode_delay_10s = 0x7f100056;
        public static int global_mode_delay_30s = 0x7f100057;
        public static int global_mode_delay_5s = 0x7f100058;
        public static int global_mode_delay_60s = 0x7f100059;
        public static int global_mode_delay_90s = 0x7f10005a;
        public static int global_mode_photo = 0x7f10005b;
        public static int global_mode_photo_video = 0x7f10005c;
        public static int global_mode_timelaps = 0x7f10005d;
        public static int global_mode_video = 0x7f10005e;
        public static int global_trans_1 = 0x7f10005f;
        public static int global_trans_12 = 0x7f100060;
        public static int global_trans_2 = 0x7f100061;
        public static int global_trans_6 = 0x7f100062;
        public static int global_trans_each = 0x7f100063;
        public static int google_api_key = 0x7f100064;
        public static int google_app_id = 0x7f100065;
        public static int google_crash_reporting_api_key = 0x7f100066;
        public static int google_storage_bucket = 0x7f100067;
        public static int gran_chinese_space_1 = 0x7f100068;
        public static int gran_chinese_space_2 = 0x7f100069;
        public static int gran_need_call_phone_permission = 0x7f10006a;
        public static int gran_need_camera_permission = 0x7f10006b;
        public static int gran_need_storage_permission = 0x7f10006c;
        public static int gran_request_call_phone_permission_failed = 0x7f10006d;
        public static int gran_request_camera_permission_failed = 0x7f10006e;
        public static int gran_request_storage_permission_failed = 0x7f10006f;
        public static int hw_capture_permission_denied_hint = 0x7f100078;
        public static int hw_delete = 0x7f100079;
        public static int hw_delete_succeed_hint = 0x7f10007a;
        public static int hw_device_record_cut_out_screen_fail = 0x7f10007b;
        public static int hw_device_record_cut_out_screen_succeed = 0x7f10007c;
        public static int hw_device_record_video_fail = 0x7f10007d;
        public static int hw_device_record_video_finish = 0x7f10007e;
        public static int hw_download = 0x7f10007f;
        public static int hw_location_permission_denied_hint = 0x7f100080;
        public static int hw_notification_permission_denied_hint = 0x7f100081;

        public static int hw_operation_failed = 0x7f100082;
        public static int hw_operation_succeed = 0x7f100083;
        public static int hw_photo_album_permission_denied_hint = 0x7f100084;
        public static int hw_record_audio_permission_denied_hint = 0x7f100085;
        public static int hw_segment_album = 0x7f100086;
        public static int hw_select = 0x7f100087;
        public static int hw_select_all = 0x7f100088;
        public static int hw_select_cancel = 0x7f100089;
        public static int hw_share = 0x7f10008a;
        public static int hw_un_select_all = 0x7f10008b;
        public static int hw_user_album_delete_confirm = 0x7f10008c;
        public static int hw_user_album_delete_confirm_sigle = 0x7f10008d;
        public static int hw_user_album_gps = 0x7f10008e;
        public static int hw_user_album_lock_confirm_sigle = 0x7f10008f;
        public static int hw_user_album_lock_video = 0x7f100090;
        public static int hw_user_album_null_gps_text = 0x7f100091;
        public static int hw_user_album_null_lock_video_text = 0x7f100092;
        public static int hw_user_album_null_pic_text = 0x7f100093;
        public static int hw_user_album_null_video_text = 0x7f100094;
        public static int hw_user_album_picture_unit = 0x7f100095;
        public static int hw_user_album_unlock_confirm_sigle = 0x7f100096;
        public static int hw_user_album_video_unit = 0x7f100097;
        public static int liveview_cloud_storate = 0x7f10009a;
        public static int lu_about_content = 0x7f10009c;
        public static int lu_cancel = 0x7f10009d;
        public static int lu_change_device = 0x7f10009e;
        public static int lu_check = 0x7f10009f;
        public static int lu_close = 0x7f1000a0;
        public static int lu_cloud_file_did_exist = 0x7f1000a1;
        public static int lu_cloud_file_nodata = 0x7f1000a2;
        public static int lu_cloud_file_title = 0x7f1000a3;
        public static int lu_cloud_sync_dev_files = 0x7f1000a4;
        public static int lu_commit_feedback = 0x7f1000a5;
        public static int lu_current_dev = 0x7f1000a6;
        public static int lu_date_mode_dmy = 0x7f1000a7;
        public static int lu_date_mode_mdy = 0x7f1000a8;
        public static int lu_date_mode_ymd = 0x7f1000a9;
        public static int lu_default_pwd_alert = 0x7f1000aa;
        public static int lu_default_pwd_alert_cancel = 0x7f1000ab;
        public static int lu_default_pwd_alert_ok = 0x7f1000ac;
        public static int lu_delete_sigle_picture = 0x7f1000ad;
        public static int lu_dev_setting_4ginfo = 0x7f1000ae;
        public static int lu_dev_setting_alarm = 0x7f1000af;
        public static int lu_dev_setting_alias = 0x7f1000b0;
        public static int lu_dev_setting_cloud = 0x7f1000b1;
        public static int lu_dev_setting_devid = 0x7f1000b2;
        public static int lu_dev_setting_firmware = 0x7f1000b3;
        public static int lu_dev_setting_other = 0x7f1000b4;
        public static int lu_dev_setting_photo_res = 0x7f1000b5;
        public static int lu_dev_setting_pwd = 0x7f1000b6;
        public static int lu_dev_setting_sd = 0x7f1000b7;
        public static int lu_dev_setting_sysinfo = 0x7f1000b8;
        public static int lu_dev_setting_time = 0x7f1000b9;
        public static int lu_dev_setting_unbound = 0x7f1000ba;
        public static int lu_device = 0x7f1000bb;
        public static int lu_device_access_pwd_error = 0x7f1000bc;
        public static int lu_device_access_pwd_input_tip = 0x7f1000bd;
        public static int lu_device_add_camera_exist = 0x7f1000be;
        public static int lu_device_add_device_tip = 0x7f1000bf;
        public static int lu_device_add_failed = 0x7f1000c0;
        public static int lu_device_add_input_alias = 0x7f1000c1;
        public static int lu_device_add_input_alias_placehold = 0x7f1000c2;
        public static int lu_device_add_input_card = 0x7f1000c3;
        public static int lu_device_add_input_pwd = 0x7f1000c4;
        public static int lu_device_add_input_pwd_placehold = 0x7f1000c5;
        public static int lu_device_add_input_uid_placehold = 0x7f1000c6;
        public static int lu_device_add_invalid_id = 0x7f1000c7;
        public static int lu_device_add_need_4gcard = 0x7f1000c8;
        public static int lu_device_add_pwd_error = 0x7f1000c9;
        public static int lu_device_add_pwd_not_match = 0x7f1000ca;
        public static int lu_device_add_pwd_short = 0x7f1000cb;
        public static int lu_device_add_qr_code_album = 0x7f1000cc;
        public static int lu_device_add_qr_code_from_device = 0x7f1000cd;
        public static int lu_device_add_qr_code_title = 0x7f1000ce;
        public static int lu_device_add_set_pwd = 0x7f1000cf;
        public static int lu_device_add_set_pwd_placehold = 0x7f1000d0;
        public static int lu_device_add_set_pwd_placehold_confirm = 0x7f1000d1;
        public static int lu_device_add_succeed = 0x7f1000d2;
        public static int lu_device_album_file = 0x7f1000d3;
        public static int lu_device_live_connect_max = 0x7f1000d4;
        public static int lu_device_live_connecting = 0x7f1000d5;
        public static int lu_device_live_control = 0x7f1000d6;
        public static int lu_device_live_dev_no_card = 0x7f1000d7;
        public static int lu_device_live_dev_not_rec = 0x7f1000d8;
        public static int lu_device_live_dev_recing = 0x7f1000d9;
        public static int lu_device_live_file = 0x7f1000da;
        public static int lu_device_live_file_suntek = 0x7f1000db;
        public static int lu_device_live_gps = 0x7f1000dc;
        public static int lu_device_live_listen = 0x7f1000dd;
        public static int lu_device_live_poweroff = 0x7f1000de;
        public static int lu_device_live_set_pwd_tip = 0x7f1000df;
        public static int lu_device_live_setting = 0x7f1000e0;
        public static int lu_device_live_speak = 0x7f1000e1;
        public static int lu_device_live_speak_failed = 0x7f1000e2;
        public static int lu_device_live_take_picture = 0x7f1000e3;
        public static int lu_device_live_tool_video = 0x7f1000e4;
        public static int lu_device_live_wakeup_tip = 0x7f1000e5;
        public static int lu_device_live_waking = 0x7f1000e6;
        public static int lu_device_liveview_need_open_video = 0x7f1000e7;
        public static int lu_device_manually_add = 0x7f1000e8;
        public static int lu_device_manually_add_device_id = 0x7f1000e9;
        public static int lu_device_not_online = 0x7f1000ea;
        public static int lu_device_update_doing = 0x7f1000eb;
        public static int lu_device_update_download_failed = 0x7f1000ec;
        public static int lu_device_update_downloading = 0x7f1000ed;
        public static int lu_device_update_failed = 0x7f1000ee;
        public static int lu_device_update_has_new = 0x7f1000ef;
        public static int lu_device_update_no_new = 0x7f1000f0;
        public static int lu_device_update_succeed = 0x7f1000f1;
        public static int lu_devstate_ap = 0x7f1000f2;
        public static int lu_devstate_p2p = 0x7f1000f3;
        public static int lu_devstate_relay = 0x7f1000f4;
        public static int lu_download_confirm = 0x7f1000f5;
        public static int lu_download_delete_file_succeed = 0x7f1000f6;
        public static int lu_download_exit_tip = 0x7f1000f7;
        public static int lu_download_state_downloaded = 0x7f1000f8;
        public static int lu_download_state_not_download = 0x7f1000f9;
        public static int lu_download_state_ok = 0x7f1000fa;
        public static int lu_download_state_wait = 0x7f1000fb;
        public static int lu_download_state_waiting = 0x7f1000fc;
        public static int lu_exit_confirm = 0x7f1000fd;
        public static int lu_flow_did_expire = 0x7f1000fe;
        public static int lu_global_no_device = 0x7f1000ff;
        public static int lu_gps_detail_average_speed = 0x7f100100;
        public static int lu_gps_detail_delete_tip = 0x7f100101;
        public static int lu_gps_detail_distance = 0x7f100102;
        public static int lu_gps_detail_max_speed = 0x7f100103;
        public static int lu_invalid_qrcode = 0x7f100104;
        public static int lu_live_connect_device = 0x7f100105;
        public static int lu_live_connect_device_failed = 0x7f100106;
        public static int lu_live_did_send_format_sorage = 0x7f100107;
        public static int lu_live_did_send_record = 0x7f100108;
        public static int lu_live_did_send_snap = 0x7f100109;
        public static int lu_live_did_send_sync = 0x7f10010a;
        public static int lu_live_not_support = 0x7f10010b;
        public static int lu_live_not_support_viewer = 0x7f10010c;
        public static int lu_liveview_connect_count = 0x7f10010d;
        public static int lu_liveview_max_timercount = 0x7f10010e;
        public static int lu_load_failed = 0x7f10010f;
        public static int lu_local_file_title = 0x7f100110;
        public static int lu_message = 0x7f100111;
        public static int lu_message_delete_confirm = 0x7f100112;
        public static int lu_message_detail_map = 0x7f100113;
        public static int lu_message_detail_pic = 0x7f100114;
        public static int lu_message_detail_time = 0x7f100115;
        public static int lu_message_detail_title = 0x7f100116;
        public static int lu_message_detail_type = 0x7f100117;
        public static int lu_message_detail_video = 0x7f100118;
        public static int lu_message_empty_tip = 0x7f100119;
        public static int lu_message_loading = 0x7f10011a;
        public static int lu_message_pull_down = 0x7f10011b;
        public static int lu_message_pull_up = 0x7f10011c;
        public static int lu_message_pull_up_release = 0x7f10011d;
        public static int lu_message_release_to_refresh = 0x7f10011e;
        public static int lu_message_type_adas = 0x7f10011f;
        public static int lu_message_type_device_abnormal = 0x7f100120;
        public static int lu_message_type_gsensor = 0x7f100121;
        public static int lu_message_type_low_batter = 0x7f100122;
        public static int lu_message_type_lte_volume_low = 0x7f100123;
        public static int lu_message_type_motion = 0x7f100124;
        public static int lu_message_type_need_format = 0x7f100125;
        public static int lu_message_type_new_firmware = 0x7f100126;
        public static int lu_message_type_overspeed = 0x7f100127;
        public static int lu_message_type_parking = 0x7f100128;
        public static int lu_message_type_parking_location = 0x7f100129;
        public static int lu_message_type_power_abnormal = 0x7f10012a;
        public static int lu_message_type_sos = 0x7f10012b;
        public static int lu_message_type_tfcard_abnormal = 0x7f10012c;
        public static int lu_message_type_tfcard_full = 0x7f10012d;
        public static int lu_message_type_update_finished = 0x7f10012e;
        public static int lu_minute = 0x7f10012f;
        public static int lu_more = 0x7f100130;
        public static int lu_more_about = 0x7f100131;
        public static int lu_more_album = 0x7f100132;
        public static int lu_more_feedback = 0x7f100133;
        public static int lu_more_help = 0x7f100134;
        public static int lu_more_language = 0x7f100135;
        public static int lu_more_language_bulgarian = 0x7f100136;
        public static int lu_more_language_croatian = 0x7f100137;
        public static int lu_more_language_czech = 0x7f100138;
        public static int lu_more_language_danish = 0x7f100139;
        public static int lu_more_language_english = 0x7f10013a;
        public static int lu_more_language_finnish = 0x7f10013b;
        public static int lu_more_language_french = 0x7f10013c;
        public static int lu_more_language_german = 0x7f10013d;
        public static int lu_more_language_greek = 0x7f10013e;
        public static int lu_more_language_hungarian = 0x7f10013f;
        public static int lu_more_language_italian = 0x7f100140;
        public static int lu_more_language_polish = 0x7f100141;
        public static int lu_more_language_portuguese = 0x7f100142;
        public static int lu_more_language_russian = 0x7f100143;
        public static int lu_more_language_simple_chinese = 0x7f100144;
        public static int lu_more_language_slovak = 0x7f100145;
        public static int lu_more_language_spanish = 0x7f100146;
        public static int lu_more_language_swedish = 0x7f100147;
        public static int lu_more_language_traditional_chinese = 0x7f100148;
        public static int lu_more_map = 0x7f100149;
        public static int lu_more_receive_notify = 0x7f10014a;
        public static int lu_more_version = 0x7f10014b;
        public static int lu_net_error = 0x7f10014c;
        public static int lu_next = 0x7f10014d;
        public static int lu_offline = 0x7f10014e;
        public static int lu_ok = 0x7f10014f;
        public static int lu_online = 0x7f100150;
        public static int lu_privacy_cancel = 0x7f100151;
        public static int lu_privacy_dialog_tip1 = 0x7f100152;
        public static int lu_privacy_dialog_tip2 = 0x7f100153;
        public static int lu_privacy_dialog_tip3 = 0x7f100154;
        public static int lu_privacy_dialog_title = 0x7f100155;
        public static int lu_privacy_key_privacy = 0x7f100156;
        public static int lu_privacy_key_service = 0x7f100157;
        public static int lu_privacy_ok = 0x7f100158;
        public static int lu_prompt = 0x7f100159;
        public static int lu_save = 0x7f10015a;
        public static int lu_save_failed = 0x7f10015b;
        public static int lu_save_succeed = 0x7f10015c;
        public static int lu_screenshot_error = 0x7f10015d;
        public static int lu_screenshot_error_not_playing = 0x7f10015e;
        public static int lu_screenshot_success = 0x7f10015f;
        public static int lu_second = 0x7f100160;
        public static int lu_setting_4g_card_invalid = 0x7f100161;
        public static int lu_setting_4g_iccid = 0x7f100162;
        public static int lu_setting_4g_modify_placehold = 0x7f100163;
        public static int lu_setting_4g_modify_title = 0x7f100164;
        public static int lu_setting_4g_nocrd = 0x7f100165;
        public static int lu_setting_4g_num = 0x7f100166;
        public static int lu_setting_4g_phonenumber_invalid = 0x7f100167;
        public static int lu_setting_4g_section_title = 0x7f100168;
        public static int lu_setting_4g_service = 0x7f100169;
        public static int lu_setting_4g_state = 0x7f10016a;
        public static int lu_setting_4g_wifi_pwd_invalid = 0x7f10016b;
        public static int lu_setting_4g_wifi_pwd_title = 0x7f10016c;
        public static int lu_setting_4g_wifi_ssid_invalid = 0x7f10016d;
        public static int lu_setting_4g_wifi_ssid_title = 0x7f10016e;
        public static int lu_setting_advance_sec_title = 0x7f10016f;
        public static int lu_setting_advanced_dateformat = 0x7f100170;
        public static int lu_setting_advanced_nightmode = 0x7f100171;
        public static int lu_setting_advanced_quality = 0x7f100172;
        public static int lu_setting_advanced_schedule = 0x7f100173;
        public static int lu_setting_advanced_schedule_end = 0x7f100174;
        public static int lu_setting_advanced_schedule_invalid_time = 0x7f100175;
        public static int lu_setting_advanced_schedule_start = 0x7f100176;
        public static int lu_setting_advanced_tempUnit = 0x7f100177;
        public static int lu_setting_advanced_triggerspeed = 0x7f100178;
        public static int lu_setting_alarm_gsensor = 0x7f100179;
        public static int lu_setting_alarm_motion = 0x7f10017a;
        public static int lu_setting_alarm_parking = 0x7f10017b;
        public static int lu_setting_apn_apn_pwd = 0x7f10017c;
        public static int lu_setting_apn_apn_user = 0x7f10017d;
        public static int lu_setting_apn_country = 0x7f10017e;
        public static int lu_setting_apn_country_apn_need = 0x7f10017f;
        public static int lu_setting_apn_country_apn_pwd_need = 0x7f100180;
        public static int lu_setting_apn_country_apn_user_need = 0x7f100181;
        public static int lu_setting_apn_country_code = 0x7f100182;
        public static int lu_setting_apn_country_code_need = 0x7f100183;
        public static int lu_setting_apn_country_mobile = 0x7f100184;
        public static int lu_setting_apn_country_mobile_need = 0x7f100185;
        public static int lu_setting_apn_country_server = 0x7f100186;
        public static int lu_setting_apn_country_tip = 0x7f100187;
        public static int lu_setting_apn_saving = 0x7f100188;
        public static int lu_setting_apn_send_sms_failed = 0x7f100189;
        public static int lu_setting_apn_sending_sms = 0x7f10018a;
        public static int lu_setting_apn_server_no_server = 0x7f10018b;
        public static int lu_setting_apn_server_tip = 0x7f10018c;
        public static int lu_setting_basic_delay = 0x7f10018d;
        public static int lu_setting_basic_mode = 0x7f10018e;
        public static int lu_setting_basic_multishot = 0x7f10018f;
        public static int lu_setting_basic_name = 0x7f100190;
        public static int lu_setting_basic_photo_size = 0x7f100191;
        public static int lu_setting_basic_sec_title = 0x7f100192;
        public static int lu_setting_basic_sensitivity = 0x7f100193;
        public static int lu_setting_cellular_firsttime = 0x7f100194;
        public static int lu_setting_cellular_frequency = 0x7f100195;
        public static int lu_setting_cellular_takephoto = 0x7f100196;
        public static int lu_setting_cellular_upload = 0x7f100197;
        public static int lu_setting_cellular_upload_email = 0x7f100198;
        public static int lu_setting_cellular_upload_ftp = 0x7f100199;
        public static int lu_setting_charge = 0x7f10019a;
        public static int lu_setting_charge_eyecar = 0x7f10019b;
        public static int lu_setting_charge_not_support = 0x7f10019c;
        public static int lu_setting_charge_tip = 0x7f10019d;
        public static int lu_setting_config_apn = 0x7f10019e;
        public static int lu_setting_delete_device_ok = 0x7f10019f;
        public static int lu_setting_delete_device_tip = 0x7f1001a0;
        public static int lu_setting_devinfo_Reboot = 0x7f1001a1;
        public static int lu_setting_devinfo_Restore = 0x7f1001a2;
        public static int lu_setting_devinfo_connect_num = 0x7f1001a3;
        public static int lu_setting_devinfo_devid = 0x7f1001a4;
        public static int lu_setting_devinfo_ip = 0x7f1001a5;
        public static int lu_setting_devinfo_mac = 0x7f1001a6;
        public static int lu_setting_devinfo_mode = 0x7f1001a7;
        public static int lu_setting_devinfo_rebooting = 0x7f1001a8;
        public static int lu_setting_devinfo_resetfactory_failed = 0x7f1001a9;
        public static int lu_setting_devinfo_resetfactory_succeed = 0x7f1001aa;
        public static int lu_setting_devinfo_sure_reboot = 0x7f1001ab;
        public static int lu_setting_devinfo_sure_refactory = 0x7f1001ac;
        public static int lu_setting_email_auth = 0x7f1001ad;
        public static int lu_setting_email_invalid = 0x7f1001ae;
        public static int lu_setting_email_port = 0x7f1001af;
        public static int lu_setting_email_protocol = 0x7f1001b0;
        public static int lu_setting_email_pwd = 0x7f1001b1;
        public static int lu_setting_email_receiver = 0x7f1001b2;
        public static int lu_setting_email_select_server = 0x7f1001b3;
        public static int lu_setting_email_sender = 0x7f1001b4;
        public static int lu_setting_email_server = 0x7f1001b5;
        public static int lu_setting_email_server_other = 0x7f1001b6;
        public static int lu_setting_flowinfo = 0x7f1001b7;
        public static int lu_setting_format_sorage = 0x7f1001b8;
        public static int lu_setting_format_sorage_failed = 0x7f1001b9;
        public static int lu_setting_format_sorage_tip = 0x7f1001ba;
        public static int lu_setting_ftp_path = 0x7f1001bb;
        public static int lu_setting_ftp_port = 0x7f1001bc;
        public static int lu_setting_ftp_pwd = 0x7f1001bd;
        public static int lu_setting_ftp_server = 0x7f1001be;
        public static int lu_setting_ftp_username = 0x7f1001bf;
        public static int lu_setting_gps_upload = 0x7f1001c0;
        public static int lu_setting_input_alias_tip = 0x7f1001c1;
        public static int lu_setting_load_failed = 0x7f1001c2;
        public static int lu_setting_modify_pwd_failed = 0x7f1001c3;
        public static int lu_setting_modify_pwd_new = 0x7f1001c4;
        public static int lu_setting_modify_pwd_new_confirm = 0x7f1001c5;
        public static int lu_setting_modify_pwd_ok = 0x7f1001c6;
        public static int lu_setting_modify_pwd_old = 0x7f1001c7;
        public static int lu_setting_modify_pwd_old_error = 0x7f1001c8;
        public static int lu_setting_modify_pwd_title = 0x7f1001c9;
        public static int lu_setting_need_mobile_tip = 0x7f1001ca;
        public static int lu_setting_other_bucktracker = 0x7f1001cb;
        public static int lu_setting_other_exposure = 0x7f1001cc;
        public static int lu_setting_other_frequency = 0x7f1001cd;
        public static int lu_setting_other_reportstolen = 0x7f1001ce;
        public static int lu_setting_other_sec_title = 0x7f1001cf;
        public static int lu_setting_other_wdr = 0x7f1001d0;
        public static int lu_setting_overwrite = 0x7f1001d1;
        public static int lu_setting_sd_audio = 0x7f1001d2;
        public static int lu_setting_sd_cycle = 0x7f1001d3;
        public static int lu_setting_sd_formateConfirm = 0x7f1001d4;
        public static int lu_setting_sd_formateFailed = 0x7f1001d5;
        public static int lu_setting_sd_formateSuccess = 0x7f1001d6;
        public static int lu_setting_sd_formateTitle = 0x7f1001d7;
        public static int lu_setting_sd_free = 0x7f1001d8;

        public static int lu_setting_sd_free_space = 0x7f1001d9;
        public static int lu_setting_sd_inserted = 0x7f1001da;
        public static int lu_setting_sd_no_card = 0x7f1001db;
        public static int lu_setting_sd_res = 0x7f1001dc;
        public static int lu_setting_sd_state = 0x7f1001dd;
        public static int lu_setting_sd_total_space = 0x7f1001de;
        public static int lu_setting_sd_used_space = 0x7f1001df;
        public static int lu_setting_stop_upload = 0x7f1001e0;
        public static int lu_setting_storage_type = 0x7f1001e1;
        public static int lu_setting_storage_type_emmc = 0x7f1001e2;
        public static int lu_setting_storage_type_tf = 0x7f1001e3;
        public static int lu_setting_summer = 0x7f1001e4;
        public static int lu_setting_sync_failed = 0x7f1001e5;
        public static int lu_setting_sync_later = 0x7f1001e6;
        public static int lu_setting_sync_now = 0x7f1001e7;
        public static int lu_setting_sync_sec_title = 0x7f1001e8;
        public static int lu_setting_sync_succeed = 0x7f1001e9;
        public static int lu_setting_sync_time = 0x7f1001ea;
        public static int lu_setting_sync_tip = 0x7f1001eb;
        public static int lu_setting_sys_reboot = 0x7f1001ec;
        public static int lu_setting_sys_reset = 0x7f1001ed;
        public static int lu_setting_sys_unbound = 0x7f1001ee;
        public static int lu_setting_system_sec_title = 0x7f1001ef;
        public static int lu_setting_time_datemode = 0x7f1001f0;
        public static int lu_setting_time_datetime = 0x7f1001f1;
        public static int lu_setting_time_osdmode = 0x7f1001f2;
        public static int lu_setting_time_summer = 0x7f1001f3;
        public static int lu_setting_time_timemode = 0x7f1001f4;
        public static int lu_setting_time_timezone = 0x7f1001f5;
        public static int lu_setting_timelapse_battery = 0x7f1001f6;
        public static int lu_setting_timelapse_rec = 0x7f1001f7;
        public static int lu_setting_timelapse_snap = 0x7f1001f8;
        public static int lu_setting_timelapse_time = 0x7f1001f9;
        public static int lu_setting_title = 0x7f1001fa;
        public static int lu_setting_value_dmy = 0x7f1001fb;
        public static int lu_setting_value_high = 0x7f1001fc;
        public static int lu_setting_value_low = 0x7f1001fd;
        public static int lu_setting_value_mdy = 0x7f1001fe;
        public static int lu_setting_value_med = 0x7f1001ff;
        public static int lu_setting_value_off = 0x7f100200;
        public static int lu_setting_value_on = 0x7f100201;
        public static int lu_setting_value_ymd = 0x7f100202;
        public static int lu_setting_video_length = 0x7f100203;
        public static int lu_setting_video_res = 0x7f100204;
        public static int lu_setting_video_setting_sec_title = 0x7f100205;
        public static int lu_setting_wifi_pwd = 0x7f100206;
        public static int lu_setting_wifi_pwd_placehold = 0x7f100207;
        public static int lu_setting_wifi_section_title = 0x7f100208;
        public static int lu_setting_wifi_ssid = 0x7f100209;
        public static int lu_setting_wifi_ssid_placehold = 0x7f10020a;
        public static int lu_share_device = 0x7f10020b;
        public static int lu_share_device_tip = 0x7f10020c;
        public static int lu_status_batery = 0x7f10020d;
        public static int lu_status_batery_detail = 0x7f10020e;
        public static int lu_status_battery_type = 0x7f10020f;
        public static int lu_status_battery_type_detail = 0x7f100210;
        public static int lu_status_general_sec_title = 0x7f100211;
        public static int lu_status_last_communicat = 0x7f100212;
        public static int lu_status_last_communicat_detail = 0x7f100213;
        public static int lu_status_last_install = 0x7f100214;
        public static int lu_status_last_install_detail = 0x7f100215;
        public static int lu_status_levels_sec_title = 0x7f100216;
        public static int lu_status_location = 0x7f100217;
        public static int lu_status_mode = 0x7f100218;
        public static int lu_status_mode_detail = 0x7f100219;
        public static int lu_status_nb_picture = 0x7f10021a;
        public static int lu_status_nb_picture_detail = 0x7f10021b;
        public static int lu_status_position_detail = 0x7f10021c;
        public static int lu_status_sd = 0x7f10021d;
        public static int lu_status_sd_detail = 0x7f10021e;
        public static int lu_status_signal = 0x7f10021f;
        public static int lu_status_signal_detail = 0x7f100220;
        public static int lu_status_sim = 0x7f100221;
        public static int lu_status_sim_detail = 0x7f100222;
        public static int lu_status_temperature = 0x7f100223;
        public static int lu_status_temperature_detail = 0x7f100224;
        public static int lu_status_version = 0x7f100225;
        public static int lu_status_version_detail = 0x7f100226;
        public static int lu_tabbar_live = 0x7f100227;
        public static int lu_tabbar_status = 0x7f100228;
        public static int lu_time_mode_12 = 0x7f100229;
        public static int lu_time_mode_24 = 0x7f10022a;
        public static int lu_user_feedback_email_input = 0x7f10022b;
        public static int lu_user_feedback_failed_title = 0x7f10022c;
        public static int lu_user_feedback_send_failed = 0x7f10022d;
        public static int lu_user_feel_back_input = 0x7f10022e;


        public static int mine_contact = 0x7f10022f;
        public static int mine_contact_copy = 0x7f100230;

        public static int mqzc_flow_did_expire = 0x7f100231;
        public static int mqzc_flow_not_active = 0x7f100232;


        public static int need_download_file = 0x7f100256;
        public static int need_download_file_confirm = 0x7f100257;
        public static int notify_c_adas = 0x7f100259;
        public static int notify_c_device = 0x7f10025a;
        public static int notify_c_gsensor = 0x7f10025b;
        public static int notify_c_lte_low = 0x7f10025c;
        public static int notify_c_motion = 0x7f10025d;
        public static int notify_c_overspeed = 0x7f10025e;
        public static int notify_c_park = 0x7f10025f;
        public static int notify_c_power_abnormal = 0x7f100260;
        public static int notify_c_sd_abnormal = 0x7f100261;
        public static int notify_c_sdfull = 0x7f100262;
        public static int notify_c_sos = 0x7f100263;
        public static int notify_t_adas = 0x7f100264;
        public static int notify_t_device = 0x7f100265;
        public static int notify_t_gsensor = 0x7f100266;
        public static int notify_t_lte_low = 0x7f100267;
        public static int notify_t_motion = 0x7f100268;
        public static int notify_t_overspeed = 0x7f100269;
        public static int notify_t_park = 0x7f10026a;
        public static int notify_t_power_abnormal = 0x7f10026b;
        public static int notify_t_sd_abnormal = 0x7f10026c;
        public static int notify_t_sdfull = 0x7f10026d;
        public static int notify_t_sos = 0x7f10026e;
        public static int project_id = 0x7f100275;
        public static int wait_download_finish = 0x7f100293;

    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 0x7f11000b;
        public static int AppTheme_NoActionBar = 0x7f11000c;
        public static int BottomSheetEdit = 0x7f1100e6;
        public static int PopWindowAnimStyle = 0x7f110103;
        public static int StartAppTheme = 0x7f11012b;
        public static int bottomSheetStyleWrapper = 0x7f1102c2;
        public static int confirm_btn_theam_10_style = 0x7f1102c3;
        public static int confirm_btn_white_10_style = 0x7f1102c4;
        public static int dialogStyle = 0x7f1102c5;
        public static int loadingDialogStyle = 0x7f1102c8;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] LuLinearLayoutButton = {0x7f03018e, 0x7f03018f, 0x7f0302c7,
                0x7f0302d7, 0x7f0302e0, 0x7f030328, 0x7f03032b, 0x7f030342,
                0x7f0303d8, 0x7f0303d9, 0x7f0303f2, 0x7f0303fa};
        public static int LuLinearLayoutButton_disableResid = 0x00000000;
        public static int LuLinearLayoutButton_disableTextColor = 0x00000001;
        public static int LuLinearLayoutButton_mode = 0x00000002;
        public static int LuLinearLayoutButton_normalResid = 0x00000003;
        public static int LuLinearLayoutButton_orientation = 0x00000004;
        public static int LuLinearLayoutButton_selectTextColor = 0x00000005;
        public static int LuLinearLayoutButton_selectedResid = 0x00000006;
        public static int LuLinearLayoutButton_space = 0x00000007;
        public static int LuLinearLayoutButton_textBackgroundColor = 0x00000008;
        public static int LuLinearLayoutButton_textColor = 0x00000009;
        public static int LuLinearLayoutButton_title = 0x0000000a;
        public static int LuLinearLayoutButton_titleSize = 0x0000000b;

        public static int[] LuMainGuideViewType = {0x7f03041b};

        /**
         * 类型
         */
        public static int LuMainGuideViewType_viewtype = 0x00000000;

        public static int[] LuSegmentItemView = {0x7f03028a, 0x7f03028d,
                0x7f030328, 0x7f030342, 0x7f0303d9, 0x7f0303f2, 0x7f0303fa};

        public static int LuSegmentItemView_lineBackground = 0x00000000;
        public static int LuSegmentItemView_lineWidth = 0x00000001;
        public static int LuSegmentItemView_selectTextColor = 0x00000002;
        public static int LuSegmentItemView_space = 0x00000003;
        public static int LuSegmentItemView_textColor = 0x00000004;
        public static int LuSegmentItemView_title = 0x00000005;
        public static int LuSegmentItemView_titleSize = 0x00000006;

        public static int[] RockerView = {0x7f030030, 0x7f03031b,
                0x7f03031c};

        /**
         * 控件背景色
         */
        public static int RockerView_areaBackground = 0x00000000;
        public static int RockerView_rockerBackground = 0x00000001;
        public static int RockerView_rockerRadius = 0x00000002;

        public static int[] ViewfinderView = {0x7f03021a, 0x7f03021b,
                0x7f03021c, 0x7f03021d, 0x7f03021e, 0x7f03021f, 0x7f030220,
                0x7f030221, 0x7f030222};

        public static int ViewfinderView_inner_corner_color = 0x00000000;
        public static int ViewfinderView_inner_corner_length = 0x00000001;
        public static int ViewfinderView_inner_corner_width = 0x00000002;
        public static int ViewfinderView_inner_height = 0x00000003;
        public static int ViewfinderView_inner_margintop = 0x00000004;
        public static int ViewfinderView_inner_scan_bitmap = 0x00000005;
        public static int ViewfinderView_inner_scan_iscircle = 0x00000006;
        public static int ViewfinderView_inner_scan_speed = 0x00000007;
        public static int ViewfinderView_inner_width = 0x00000008;
    }

    public static final class xml {
        private xml() {
        }
        public static int filepaths = 0x7f130000;
    }

}
