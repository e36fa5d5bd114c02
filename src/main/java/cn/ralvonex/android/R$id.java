/*
 * Declares named int constants: every field is a public static final int set to a hex literal, and
 * no method reads or changes them. Callers compare these numbers with an id they were given or
 * pass them where an int id is expected, so the name is only a readable label. All values share
 * the high half 0x7f0f and differ only in their low 16 bits. Because each literal is a constant
 * expression, javac copies the number into any class that uses the field, so a changed value only
 * reaches callers that are recompiled.
 */
package cn.ralvonex.android;

/**
 * Holds only static constants and declares no constructor, so Java supplies the default public
 * no-argument one. Fields are looked up by exact name: the Java compiler is case-sensitive and
 * treats '$' as an ordinary identifier character. Declaration order has no effect on any value,
 * because each number is a literal and none is derived from another field.
 */
public final class R$id {

    /**
     * The five all-uppercase names sit together at entries 0x46 to 0x4a. Worked value: 0x7f0f0000
     * is 127*16777216 + 15*65536 = 2131689472, so BLOCK (0x7f0f0048, low part 0x48 = 72) prints as
     * 2131689544 in logs. These fields are static final primitives with constant initialisers, so
     * they are legal as case labels in a switch on an int id.
     */
    public final static int BLOCK = 0x7f0f0048;
    /**
     * BOTTOM (0x46) and the lowercase bottom further down (0x5d) are two separate fields with
     * different numbers. Swapping one for the other compiles without complaint but matches a
     * different id.
     */
    public final static int BOTTOM = 0x7f0f0046;
    public final static int NORMAL = 0x7f0f0049;
    public final static int TOP = 0x7f0f0047;
    public final static int TRIANGLE = 0x7f0f004a;
    /**
     * Holds the lowest value in the table, low part 0x0000, which is 2131689472 in decimal.
     * Alphabetical position says nothing about the number: the next field, abouttv, is 0xdb, and
     * action0 is 0x270.
     */
    public final static int abnormal_user_url = 0x7f0f0000;
    public final static int abouttv = 0x7f0f00db;
    /**
     * Neighbouring names can have far-apart values: action0 is 0x270, while action_bar on the next
     * line is 0xad. Any code that assumes consecutive names have consecutive ids, for example by
     * adding an offset to one constant, would address the wrong entry.
     */
    public final static int action0 = 0x7f0f0270;
    public final static int action_bar = 0x7f0f00ad;
    public final static int action_bar_activity_content = 0x7f0f0001;
    public final static int action_bar_container = 0x7f0f00ac;
    public final static int action_bar_root = 0x7f0f00a8;
    public final static int action_bar_spinner = 0x7f0f0002;
    public final static int action_bar_subtitle = 0x7f0f0092;
    public final static int action_bar_title = 0x7f0f0091;
    public final static int action_context_bar = 0x7f0f00ae;
    public final static int action_divider = 0x7f0f0274;
    public final static int action_menu_divider = 0x7f0f0003;
    public final static int action_menu_presenter = 0x7f0f0004;
    public final static int action_mode_bar = 0x7f0f00aa;
    public final static int action_mode_bar_stub = 0x7f0f00a9;
    public final static int action_mode_close_button = 0x7f0f0093;
    /**
     * Mixed-case names such as actionbarLayoutId are separate fields from the underscore forms
     * like action_bar (0xad) and action_bar_root (0xa8). A reference must use the exact spelling
     * and case.
     */
    public final static int actionbarLayoutId = 0x7f0f01cb;
    public final static int active_now = 0x7f0f02c9;
    public final static int active_url = 0x7f0f0005;
    public final static int activity_chooser_view_content = 0x7f0f0094;
    public final static int ad_close_layout = 0x7f0f00f0;
    public final static int ad_owner = 0x7f0f016d;
    public final static int ad_pic = 0x7f0f00ef;
    public final static int ad_spread = 0x7f0f016e;
    public final static int ad_title = 0x7f0f00f2;
    public final static int adbanner = 0x7f0f0250;
    public final static int add_account_linearlayout = 0x7f0f00e2;
    public final static int add_follow = 0x7f0f0128;
    public final static int add_follow_text = 0x7f0f0129;
    public final static int agree_view = 0x7f0f00c2;
    public final static int alertTitle = 0x7f0f009d;
    public final static int all = 0x7f0f0158;
    public final static int allow_recommend = 0x7f0f0006;
    public final static int allowchecknewversion = 0x7f0f0007;
    /**
     * always (0x6a), changing (0x6b), never (0x6c), mini (0x6d), beginning (0x6e) and middle
     * (0x6f) form one run of consecutive values. In the name-ordered listing, though, they are far
     * apart. To check whether two ids are adjacent, look at the numbers, not the positions of the
     * lines.
     */
    public final static int always = 0x7f0f006a;
    public final static int anim_layout = 0x7f0f01d5;
    public final static int appId = 0x7f0f0008;
    public final static int app_content = 0x7f0f02d7;
    public final static int app_name = 0x7f0f02d5;
    public final static int app_tv = 0x7f0f00d7;
    public final static int areaGridView = 0x7f0f0140;
    public final static int arrow = 0x7f0f00e0;
    public final static int article = 0x7f0f0154;
    public final static int audio_path = 0x7f0f0009;
    public final static int author = 0x7f0f0159;
    public final static int author_divider = 0x7f0f014d;
    public final static int authority_cache = 0x7f0f000a;
    public final static int authority_data = 0x7f0f000b;
    public final static int authority_local_alone = 0x7f0f000c;
    public final static int authority_offline = 0x7f0f000d;
    public final static int avatar = 0x7f0f00de;
    public final static int avatar_bg_iv = 0x7f0f0207;
    public final static int avatar_icon = 0x7f0f027b;
    public final static int avatar_large_path = 0x7f0f000e;
    public final static int avatar_layout = 0x7f0f0206;
    public final static int avatar_path = 0x7f0f000f;
    public final static int avatar_temp_path = 0x7f0f0010;
    public final static int avatar_upload_url = 0x7f0f0011;
    /**
     * back (0x8d) and back_ib (0x15e) are unrelated numbers even though one name extends the
     * other. The same holds for every prefix pair in the table, such as avatar (0xde) and
     * avatar_icon (0x27b).
     */
    public final static int back = 0x7f0f008d;
    public final static int back_ib = 0x7f0f015e;
    public final static int beginning = 0x7f0f006e;
    public final static int below_divider = 0x7f0f02d8;
    public final static int both = 0x7f0f0073;
    public final static int bottom = 0x7f0f005d;
    public final static int bottom_bar = 0x7f0f02ff;
    public final static int bottom_button_layout = 0x7f0f0306;
    public final static int bottom_divider = 0x7f0f00f1;
    public final static int bottom_divider_full = 0x7f0f011a;
    public final static int btnFilter = 0x7f0f00ec;
    /**
     * The cancel family does not share one value. btn_cancel is 0x166, cancel is 0x108, canceltv
     * is 0x162, tvcancel is 0x148 and tv_cancel is 0x23e. A comparison against one of them does
     * not match an id holding any of the others.
     */
    public final static int btn_cancel = 0x7f0f0166;
    public final static int btn_delete = 0x7f0f01c3;
    public final static int btn_done = 0x7f0f0167;
    public final static int btn_download = 0x7f0f0135;
    public final static int btn_login = 0x7f0f01f9;
    public final static int btn_logout = 0x7f0f00e6;
    public final static int btn_more = 0x7f0f022f;
    public final static int btn_nextpage = 0x7f0f0227;
    public final static int btn_prevpage = 0x7f0f0226;
    public final static int btn_reply = 0x7f0f022a;
    /**
     * btndownload (0x1b9) is a different constant from btn_download (0x135), and from download
     * (0x10a) and tv_download (0x247). Removing the underscore from a reference therefore switches
     * to another id rather than failing to compile.
     */
    public final static int btndownload = 0x7f0f01b9;
    public final static int btnimg = 0x7f0f0242;
    /**
     * btnreply (0x21f) and btn_reply (0x22a) are distinct values, as are reply_iv (0x259) and
     * tv_reply (0x307). Code that checks for one reply control by id does not catch the others.
     */
    public final static int btnreply = 0x7f0f021f;
    public final static int btntop = 0x7f0f015c;
    public final static int button = 0x7f0f0161;
    public final static int button1 = 0x7f0f00fb;
    public final static int button2 = 0x7f0f00fd;
    public final static int buttonPanel = 0x7f0f00a3;
    public final static int button_group = 0x7f0f012b;
    public final static int buttongroup = 0x7f0f01a8;
    public final static int cache_dir_name = 0x7f0f0012;
    public final static int cacheinmemory = 0x7f0f0013;
    public final static int cancel = 0x7f0f0108;
    public final static int cancel_action = 0x7f0f0271;
    public final static int canceltv = 0x7f0f0162;
    public final static int care_detail_info_main_view = 0x7f0f011b;
    public final static int center = 0x7f0f005e;
    public final static int center_horizontal = 0x7f0f005f;
    public final static int center_vertical = 0x7f0f0060;
    public final static int changing = 0x7f0f006b;
    /**
     * checkBox (0x216) and checkbox (0xa5) differ only in the case of one letter, yet hold
     * different numbers. check_image, declared between them, is a third value (0x204).
     */
    public final static int checkBox = 0x7f0f0216;
    public final static int check_image = 0x7f0f0204;
    public final static int checkbox = 0x7f0f00a5;
    public final static int child = 0x7f0f012d;
    public final static int child_divider = 0x7f0f0114;
    public final static int child_imageview = 0x7f0f0110;
    public final static int chronometer = 0x7f0f0276;
    /**
     * circle (0x8b) and rect (0x8c) are adjacent values. Further down, multiply (0x86), screen
     * (0x87), src_atop (0x88), src_in (0x89) and src_over (0x8a) form another consecutive run.
     */
    public final static int circle = 0x7f0f008b;
    public final static int clamp = 0x7f0f007c;
    public final static int clear_cache = 0x7f0f02ca;
    public final static int clear_history_tv = 0x7f0f0293;
    public final static int cleariv = 0x7f0f029c;
    public final static int clickcount = 0x7f0f01b0;
    public final static int clip_horizontal = 0x7f0f0061;
    public final static int clip_vertical = 0x7f0f0062;
    public final static int close = 0x7f0f00eb;
    public final static int collapseActionView = 0x7f0f0070;
    public final static int column_all = 0x7f0f0156;
    public final static int column_iv = 0x7f0f0253;
    public final static int column_layout = 0x7f0f0252;
    public final static int column_tv = 0x7f0f0254;
    public final static int comment = 0x7f0f02f3;
    public final static int comment_divider = 0x7f0f026b;
    public final static int comment_layout = 0x7f0f0308;
    public final static int comment_list = 0x7f0f026c;
    public final static int comment_num = 0x7f0f0190;
    public final static int contact = 0x7f0f0172;
    public final static int content = 0x7f0f014e;
    public final static int contentLayout = 0x7f0f01ff;
    public final static int contentPanel = 0x7f0f009e;
    public final static int content_all_layout = 0x7f0f025b;
    public final static int content_divider = 0x7f0f0150;
    public final static int content_ex = 0x7f0f014f;
    public final static int content_footer_divider = 0x7f0f0194;
    public final static int content_frame = 0x7f0f0200;
    public final static int content_layout = 0x7f0f0181;
    public final static int content_num = 0x7f0f0243;
    public final static int content_tv = 0x7f0f0106;
    public final static int count = 0x7f0f01c8;
    public final static int count_layout = 0x7f0f012e;
    public final static int counttv = 0x7f0f02ac;
    public final static int cp_text = 0x7f0f02bb;
    public final static int crop_image = 0x7f0f0165;
    public final static int cur_title = 0x7f0f02c1;
    public final static int cur_title_key = 0x7f0f02c2;
    public final static int cur_title_value = 0x7f0f02c3;
    public final static int custom = 0x7f0f00a2;
    public final static int customPanel = 0x7f0f00a1;
    public final static int date_view = 0x7f0f0176;
    public final static int day = 0x7f0f010f;
    public final static int day_message = 0x7f0f010e;
    public final static int dayornight = 0x7f0f0310;
    public final static int decor_content_parent = 0x7f0f00ab;
    public final static int default_activity_button = 0x7f0f0096;
    /**
     * The default_ prefixed names occupy consecutive low entries: default_mobilePic_prefix 0x14,
     * default_server_url 0x15, default_smallPic_prefix 0x16, then the three default_twitter_ names
     * at 0x17 to 0x1a. https_default_server_url is outside that run at 0x1c. Its name shares the
     * suffix but its value is a separate constant.
     */
    public final static int default_mobilePic_prefix = 0x7f0f0014;
    public final static int default_server_url = 0x7f0f0015;
    public final static int default_smallPic_prefix = 0x7f0f0016;
    public final static int default_twitter_article_prefix = 0x7f0f0017;
    public final static int default_twitter_article_prefix_new = 0x7f0f0018;
    public final static int default_twitter_userurl_prefix = 0x7f0f0019;
    public final static int default_twitter_userurl_prefix2 = 0x7f0f001a;
    public final static int detail_text1 = 0x7f0f011f;
    public final static int dialog = 0x7f0f0081;
    public final static int disableHome = 0x7f0f004e;
    public final static int disabled = 0x7f0f0074;
    /**
     * div1 (0x11c) and div2 (0x122) are separate from divider (0xe1), divider1 (0x1b5), dividertop
     * (0x29f) and dividerbottom (0x2a1). The trailing digit or word is part of the identifier, not
     * an index into a series.
     */
    public final static int div1 = 0x7f0f011c;
    public final static int div2 = 0x7f0f0122;
    public final static int divider = 0x7f0f00e1;
    public final static int divider1 = 0x7f0f01b5;
    public final static int divider_bottom = 0x7f0f00e5;
    public final static int divider_full = 0x7f0f0175;
    public final static int divider_left = 0x7f0f0183;
    public final static int divider_mid = 0x7f0f01f3;
    public final static int divider_mid_max = 0x7f0f02c6;
    public final static int divider_right = 0x7f0f0185;
    public final static int divider_top = 0x7f0f0196;
    public final static int divider_ve = 0x7f0f00fc;
    public final static int divider_view = 0x7f0f0160;
    public final static int dividerbottom = 0x7f0f02a1;
    public final static int dividertop = 0x7f0f029f;
    public final static int done_cancel_bar = 0x7f0f0164;
    public final static int dot_blue = 0x7f0f0198;
    public final static int dot_group = 0x7f0f01b7;
    public final static int dot_red = 0x7f0f0199;
    public final static int download = 0x7f0f010a;
    public final static int download_image = 0x7f0f01c5;
    public final static int download_layout = 0x7f0f020b;
    public final static int downloadapp = 0x7f0f024e;
    public final static int dropdown = 0x7f0f0082;
    public final static int dynamiclist = 0x7f0f019d;
    public final static int dynamiclistlayout = 0x7f0f0155;
    public final static int edit = 0x7f0f00f8;
    public final static int edit_query = 0x7f0f00af;
    public final static int elite = 0x7f0f0312;
    public final static int empty = 0x7f0f0123;
    public final static int empty_view = 0x7f0f028e;
    public final static int emptytip = 0x7f0f021b;
    public final static int end = 0x7f0f0063;
    public final static int end_padder = 0x7f0f0279;
    public final static int enterAlways = 0x7f0f0055;
    public final static int enterAlwaysCollapsed = 0x7f0f0056;
    public final static int et_password = 0x7f0f01f4;
    public final static int et_username = 0x7f0f01f2;
    public final static int exitUntilCollapsed = 0x7f0f0057;
    public final static int expand_activities_button = 0x7f0f0095;
    public final static int expanded_menu = 0x7f0f00a4;
    public final static int fab_left = 0x7f0f00c3;
    public final static int fab_right = 0x7f0f00c4;
    public final static int face_image_1 = 0x7f0f00ca;
    public final static int face_image_2 = 0x7f0f00cb;
    public final static int face_image_3 = 0x7f0f00cc;
    public final static int face_layout = 0x7f0f00c9;
    public final static int face_text_1 = 0x7f0f00ce;
    public final static int face_text_2 = 0x7f0f00cf;
    public final static int face_text_3 = 0x7f0f00d0;
    public final static int feedback_main = 0x7f0f0170;
    public final static int fill = 0x7f0f0059;
    public final static int fill_horizontal = 0x7f0f0064;
    public final static int fill_vertical = 0x7f0f0065;
    public final static int find_more_button = 0x7f0f0125;
    public final static int find_tv = 0x7f0f0101;
    public final static int fire_layout = 0x7f0f0229;
    public final static int first_page = 0x7f0f00c5;
    public final static int fixed = 0x7f0f0083;
    public final static int fl_inner = 0x7f0f027c;
    public final static int flip = 0x7f0f007a;
    public final static int flow_like_view = 0x7f0f01d6;
    public final static int focus_refresh_header = 0x7f0f0197;
    public final static int follow_number_text = 0x7f0f0120;
    public final static int font = 0x7f0f030f;
    public final static int footer = 0x7f0f018d;
    public final static int footer_comment_img = 0x7f0f02e8;
    public final static int footer_comment_text = 0x7f0f02e9;
    public final static int footer_divider = 0x7f0f0195;
    public final static int footer_forward_img = 0x7f0f02e6;
    public final static int footer_forward_text = 0x7f0f02e7;
    public final static int footer_from = 0x7f0f02e5;
    public final static int footer_load_more = 0x7f0f01ef;
    public final static int forum = 0x7f0f0251;
    public final static int forum_name = 0x7f0f0184;
    public final static int forum_name_inner = 0x7f0f0187;
    public final static int forum_name_layout = 0x7f0f0182;
    public final static int framelayout = 0x7f0f019c;
    public final static int fullWebView = 0x7f0f01d0;
    public final static int fullscreen = 0x7f0f007f;
    public final static int fullscreen_control_layout = 0x7f0f024a;
    public final static int gallery_image = 0x7f0f00f6;
    public final static int gridview = 0x7f0f00fe;
    public final static int group_name = 0x7f0f01b3;
    public final static int head_icon = 0x7f0f011e;
    public final static int head_info = 0x7f0f02ec;
    public final static int header_layout = 0x7f0f011d;
    public final static int header_tv = 0x7f0f019a;
    public final static int history_items_layout = 0x7f0f0292;
    public final static int history_layout = 0x7f0f0209;
    /**
     * histoy_download_layout (0x213) is referenced only by this exact spelling. It does not equal
     * history_layout (0x209) or history_items_layout (0x292), which are listed nearby with their
     * own values.
     */
    public final static int histoy_download_layout = 0x7f0f0213;
    public final static int home = 0x7f0f001b;
    public final static int homeAsUp = 0x7f0f004f;
    public final static int honor_author = 0x7f0f014c;
    public final static int honor_tv = 0x7f0f0151;
    public final static int hor_relativelayout_divider = 0x7f0f02a8;
    public final static int horizontal_progressbar = 0x7f0f023f;
    public final static int horizontallistview = 0x7f0f0143;
    public final static int hot_title = 0x7f0f01c4;
    public final static int hscrollview = 0x7f0f0244;
    public final static int https_default_server_url = 0x7f0f001c;
    public final static int icdel = 0x7f0f0246;
    public final static int icon = 0x7f0f0098;
    public final static int id_agree_layout = 0x7f0f0303;
    public final static int id_bottom_layout = 0x7f0f01d4;
    public final static int id_comment_page_agree_button = 0x7f0f01d7;
    public final static int id_comment_page_agree_count_text = 0x7f0f01d8;
    public final static int id_comment_page_reply_textview = 0x7f0f01d9;
    public final static int id_comment_page_title = 0x7f0f015f;
    public final static int id_comment_page_upcount_text = 0x7f0f0304;
    public final static int id_sso_qq_login = 0x7f0f01fd;
    public final static int id_sso_wechat_login = 0x7f0f01fb;
    public final static int id_sso_weibo_login = 0x7f0f01fc;
    public final static int id_top_layout = 0x7f0f01d2;
    public final static int id_web_view = 0x7f0f01d3;
    public final static int ifRoom = 0x7f0f0071;
    public final static int image = 0x7f0f008e;
    public final static int imageView = 0x7f0f0302;
    public final static int image_hint = 0x7f0f00d3;
    public final static int imagecontainer = 0x7f0f0245;
    public final static int imagenode_reader_title = 0x7f0f01c6;
    public final static int imagetv = 0x7f0f02b0;
    public final static int imageview_iv = 0x7f0f0126;
    public final static int imgRichpushBtnBack = 0x7f0f01cd;
    public final static int imgView = 0x7f0f01ce;
    public final static int img_channel_add = 0x7f0f01a3;
    public final static int img_head = 0x7f0f02f1;
    public final static int img_pic1 = 0x7f0f02dd;
    public final static int img_pic2 = 0x7f0f02de;
    public final static int img_search_history_icon = 0x7f0f029d;
    public final static int img_shared_pic1 = 0x7f0f02e3;
    public final static int img_shared_pic2 = 0x7f0f02e4;
    public final static int img_tab_icon = 0x7f0f010b;
    public final static int img_ralvonex_icon = 0x7f0f0134;
    public final static int imgs = 0x7f0f02dc;
    public final static int indicator = 0x7f0f00f5;
    /**
     * inditator (0x1b4) and indicator (0xf5) are two fields with different numbers. A lookup
     * written with either spelling compiles, but each matches only its own id.
     */
    public final static int inditator = 0x7f0f01b4;
    public final static int info = 0x7f0f024c;
    public final static int info_next = 0x7f0f024d;
    public final static int info_prev = 0x7f0f024b;
    public final static int infobar = 0x7f0f02f0;
    public final static int item_content = 0x7f0f02eb;
    public final static int item_layout = 0x7f0f027a;
    public final static int items = 0x7f0f00ff;
    public final static int iv_add_acocunt = 0x7f0f00e3;
    public final static int iv_comment = 0x7f0f018f;
    public final static int iv_download = 0x7f0f020c;
    public final static int iv_fire = 0x7f0f022c;
    public final static int iv_history = 0x7f0f020a;
    public final static int iv_history_download = 0x7f0f0214;
    public final static int iv_msg = 0x7f0f0309;
    public final static int iv_night_mode = 0x7f0f020e;
    public final static int iv_read = 0x7f0f0192;
    public final static int iv_stick = 0x7f0f017f;
    public final static int ivad = 0x7f0f02b8;
    public final static int key_note = 0x7f0f001d;
    public final static int large_picture_path = 0x7f0f001e;
    public final static int layout_author = 0x7f0f025e;
    public final static int layout_focus = 0x7f0f019b;
    public final static int layout_reply = 0x7f0f0258;
    public final static int left = 0x7f0f0066;
    public final static int left_menu_frame = 0x7f0f01e3;
    public final static int left_view = 0x7f0f01c0;
    public final static int leftbutton = 0x7f0f02f6;
    public final static int lefttextbutton = 0x7f0f02f8;
    public final static int line1 = 0x7f0f0275;
    public final static int line3 = 0x7f0f0278;
    public final static int linearlayout = 0x7f0f00c6;
    /**
     * list (0x163), listview (0xe9), list_item (0x97), listMode (0x4b) and list_layout_panel
     * (0x119) share a prefix only. Their values are unrelated, so none can stand in for another.
     */
    public final static int list = 0x7f0f0163;
    public final static int listMode = 0x7f0f004b;
    public final static int list_item = 0x7f0f0097;
    public final static int list_layout_panel = 0x7f0f0119;
    public final static int listview = 0x7f0f00e9;
    public final static int ll = 0x7f0f021d;
    public final static int llMoremenuLayer = 0x7f0f0264;
    public final static int ll_comment = 0x7f0f018e;
    public final static int ll_read = 0x7f0f0191;
    public final static int llblue = 0x7f0f02d9;
    public final static int llbutton = 0x7f0f0147;
    public final static int llcontent = 0x7f0f01ba;
    public final static int lldownload = 0x7f0f01b8;
    public final static int llprogress = 0x7f0f01bd;
    public final static int llseekbar = 0x7f0f01dc;
    public final static int loading_image = 0x7f0f01f1;
    public final static int loading_layout = 0x7f0f01f0;
    public final static int loading_tv = 0x7f0f00c1;
    public final static int loading_view = 0x7f0f00c0;
    public final static int logo_icon = 0x7f0f0116;
    public final static int logo_ralvonex = 0x7f0f02ba;
    public final static int long_banner = 0x7f0f01fe;
    public final static int ly_btn = 0x7f0f02c8;
    public final static int ly_channel_add = 0x7f0f01a2;
    public final static int ly_down_ralvonex = 0x7f0f0133;
    public final static int main = 0x7f0f00bc;
    public final static int main_layout = 0x7f0f0305;
    public final static int main_menu_more = 0x7f0f030c;
    public final static int manualOnly = 0x7f0f0075;
    public final static int margin = 0x7f0f0080;
    public final static int mark_ib = 0x7f0f0231;
    public final static int markup = 0x7f0f0313;
    public final static int max_title = 0x7f0f02c4;
    public final static int max_title_key = 0x7f0f02c5;
    public final static int max_title_value = 0x7f0f02c7;
    public final static int media_actions = 0x7f0f0273;
    public final static int message = 0x7f0f02c0;
    public final static int message_audio_upload_url = 0x7f0f001f;
    public final static int message_layout = 0x7f0f010d;
    public final static int message_picture_large_url = 0x7f0f0020;
    public final static int message_picture_small_url = 0x7f0f0021;
    public final static int message_picture_upload_url = 0x7f0f0022;
    public final static int message_voice_url = 0x7f0f0023;
    public final static int metal_layout = 0x7f0f0121;
    public final static int microbbsTypelistview = 0x7f0f0124;
    public final static int middle = 0x7f0f006f;
    public final static int mini = 0x7f0f006d;
    public final static int mirror = 0x7f0f007d;
    public final static int module_visit_tv = 0x7f0f0211;
    public final static int more = 0x7f0f01aa;
    public final static int more_bt_layout = 0x7f0f022b;
    public final static int more_category_text = 0x7f0f013e;
    public final static int more_history = 0x7f0f0215;
    public final static int more_iv = 0x7f0f0217;
    public final static int more_setting = 0x7f0f0218;
    public final static int moreguide = 0x7f0f024f;
    public final static int mul_pic_layout = 0x7f0f0186;
    public final static int multiply = 0x7f0f0086;
    public final static int my_category_text = 0x7f0f013b;
    public final static int my_category_tip_text = 0x7f0f013c;
    public final static int my_toolbar = 0x7f0f020f;
    public final static int myavatar_path = 0x7f0f0024;
    public final static int name = 0x7f0f00df;
    public final static int name_tv = 0x7f0f0153;
    public final static int nav_more = 0x7f0f0157;
    public final static int never = 0x7f0f006c;
    public final static int next_page = 0x7f0f0301;
    /**
     * nextpage (0x223) and next_page (0x301) are distinct, and so are prevpage (0x221) and
     * previous_page (0x300). The page navigation names also include btn_nextpage (0x227),
     * btn_prevpage (0x226) and page (0x222).
     */
    public final static int nextpage = 0x7f0f0223;
    public final static int night_checkbox = 0x7f0f02b4;
    public final static int night_mode = 0x7f0f020d;
    public final static int night_relativelayout = 0x7f0f02b2;
    public final static int night_view_below = 0x7f0f02b5;
    public final static int night_view_up = 0x7f0f02b1;
    public final static int nighttv = 0x7f0f02b3;
    public final static int no_network_empty = 0x7f0f021a;
    public final static int none = 0x7f0f0050;
    /**
     * normal (0x4c) is separate from the uppercase NORMAL (0x49) near the top. Case decides which
     * id a reference gets.
     */
    public final static int normal = 0x7f0f004c;
    public final static int note_audio_upload_url = 0x7f0f0025;
    public final static int note_bottom = 0x7f0f028f;
    /**
     * The note_menu_ group runs consecutively from note_menu_back at 0x26 through note_menu_share
     * at 0x2f. Inside that run, the fontsize, fontsize_large and fontsize_small names take 0x29,
     * 0x2a and 0x2b.
     */
    public final static int note_menu_back = 0x7f0f0026;
    public final static int note_menu_displaysetting = 0x7f0f0027;
    public final static int note_menu_download = 0x7f0f0028;
    public final static int note_menu_fontsize = 0x7f0f0029;
    public final static int note_menu_fontsize_large = 0x7f0f002a;
    public final static int note_menu_fontsize_small = 0x7f0f002b;
    public final static int note_menu_fullscreen = 0x7f0f002c;
    public final static int note_menu_jumppage = 0x7f0f002d;
    public final static int note_menu_refresh = 0x7f0f002e;
    public final static int note_menu_share = 0x7f0f002f;
    public final static int note_nofullscreen = 0x7f0f0240;
    public final static int note_share_url = 0x7f0f0030;
    public final static int notecommand = 0x7f0f01db;
    public final static int noteinfo = 0x7f0f025d;
    public final static int noteitem_author = 0x7f0f025f;
    public final static int noteitem_content = 0x7f0f0269;
    public final static int noteitem_content_origin = 0x7f0f0268;
    public final static int noteitem_layout_ex = 0x7f0f026a;
    public final static int noteitem_layout_origin = 0x7f0f0267;
    public final static int noteitem_more_menu = 0x7f0f0263;
    public final static int noteitem_null = 0x7f0f026e;
    public final static int noteitem_owner = 0x7f0f0260;
    public final static int noteitem_reply = 0x7f0f0266;
    public final static int noteitem_report = 0x7f0f0265;
    public final static int noteitem_step = 0x7f0f0261;
    public final static int noteitem_time = 0x7f0f0262;
    public final static int noteitem_top = 0x7f0f025c;
    public final static int notify = 0x7f0f0201;
    public final static int notify_update_txt = 0x7f0f02fe;
    public final static int notify_view = 0x7f0f019f;
    public final static int notify_view_bottom = 0x7f0f019e;
    public final static int notioninput = 0x7f0f0171;
    public final static int offline_data_path = 0x7f0f0031;
    public final static int ok = 0x7f0f01b6;
    public final static int oktv = 0x7f0f02ae;
    public final static int otherGridView = 0x7f0f013f;
    public final static int outsitepictureurl = 0x7f0f0032;
    public final static int owner_only = 0x7f0f0230;
    public final static int owner_only_ib = 0x7f0f0235;
    public final static int owner_only_layout = 0x7f0f0233;
    public final static int owner_only_tv = 0x7f0f0234;
    public final static int page = 0x7f0f0222;
    public final static int pagelayout = 0x7f0f0220;
    public final static int pager = 0x7f0f00ee;
    public final static int pager_content = 0x7f0f012c;
    public final static int pageseekbar = 0x7f0f01dd;
    public final static int parallax = 0x7f0f005b;
    public final static int parentPanel = 0x7f0f009a;
    public final static int photo = 0x7f0f01b2;
    public final static int pic_1 = 0x7f0f0179;
    public final static int pic_2 = 0x7f0f017a;
    public final static int pic_3 = 0x7f0f017b;
    public final static int pic_list = 0x7f0f0178;
    public final static int piccode = 0x7f0f01f6;
    public final static int picture_save_in_sdcard = 0x7f0f0033;
    public final static int picture_upload_url = 0x7f0f0034;
    public final static int picturesavepath = 0x7f0f0035;
    public final static int pin = 0x7f0f005c;
    public final static int platformtv = 0x7f0f02ab;
    public final static int popLayoutId = 0x7f0f01c9;
    public final static int previous_page = 0x7f0f0300;
    public final static int prevpage = 0x7f0f0221;
    public final static int product = 0x7f0f0036;
    public final static int progress = 0x7f0f01bf;
    /**
     * progressBar (0x1f8), progressBar1 (0x2bf) and progressbar (0x2f5) are three separate
     * constants, as are progress (0x1bf) and the two progress_ names (0x37, 0x38). A check for one
     * progress control must name the exact field it means.
     */
    public final static int progressBar = 0x7f0f01f8;
    public final static int progressBar1 = 0x7f0f02bf;
    public final static int progress_circular = 0x7f0f0037;
    public final static int progress_horizontal = 0x7f0f0038;
    public final static int progressbar = 0x7f0f02f5;
    public final static int ptr_classic_header_rotate_view = 0x7f0f0169;
    public final static int ptr_classic_header_rotate_view_header_last_update = 0x7f0f016c;
    public final static int ptr_classic_header_rotate_view_header_text = 0x7f0f0168;
    public final static int ptr_classic_header_rotate_view_header_title = 0x7f0f016b;
    public final static int ptr_classic_header_rotate_view_progressbar = 0x7f0f016a;
    public final static int pullDownFromTop = 0x7f0f0076;
    public final static int pullFromEnd = 0x7f0f0077;
    public final static int pullFromStart = 0x7f0f0078;
    public final static int pullUpFromBottom = 0x7f0f0079;
    public final static int pull_refresh_webview2 = 0x7f0f01da;
    public final static int pull_to_refresh_image = 0x7f0f027d;
    public final static int pull_to_refresh_left_framelayout = 0x7f0f027f;
    public final static int pull_to_refresh_progress = 0x7f0f027e;
    public final static int pull_to_refresh_right = 0x7f0f0280;
    public final static int pull_to_refresh_sub_text = 0x7f0f0282;
    public final static int pull_to_refresh_text = 0x7f0f0281;
    public final static int pulltorefresh_footer_arrow = 0x7f0f0289;
    public final static int pulltorefresh_footer_body = 0x7f0f0288;
    public final static int pulltorefresh_footer_linearlayout = 0x7f0f028b;
    public final static int pulltorefresh_footer_tip = 0x7f0f0287;
    public final static int pulltorefresh_footer_tv = 0x7f0f028a;
    public final static int pulltorefresh_header_arrow = 0x7f0f0284;
    public final static int pulltorefresh_header_body = 0x7f0f0283;
    public final static int pulltorefresh_header_progress = 0x7f0f0286;
    public final static int pulltorefresh_header_tv = 0x7f0f0285;
    public final static int pulltorefreshlistview = 0x7f0f015b;
    public final static int pushtv = 0x7f0f02b6;
    public final static int radio = 0x7f0f00a7;
    public final static int rb_amusement = 0x7f0f01ea;
    public final static int rb_classic = 0x7f0f01ed;
    public final static int rb_collection = 0x7f0f01e6;
    public final static int rb_column = 0x7f0f01ec;
    public final static int rb_focus = 0x7f0f01e8;
    public final static int rb_hot = 0x7f0f01e9;
    public final static int rb_long = 0x7f0f01eb;
    public final static int rc_list = 0x7f0f0173;
    public final static int readMoreBtn = 0x7f0f028d;
    public final static int read_area = 0x7f0f01af;
    public final static int read_iv = 0x7f0f0256;
    public final static int read_layout = 0x7f0f0255;
    public final static int read_num = 0x7f0f0193;
    public final static int readcount = 0x7f0f0257;
    public final static int rect = 0x7f0f008c;
    public final static int refresh = 0x7f0f030d;
    public final static int refresh_btn = 0x7f0f021c;
    public final static int register_url = 0x7f0f0039;
    /**
     * relarivelayout (0x21e) and relativelayout (0xdd) are different constants with different
     * numbers. Each is reachable only through its own spelling.
     */
    public final static int relarivelayout = 0x7f0f021e;
    public final static int relative_container = 0x7f0f01ac;
    public final static int relativelayout = 0x7f0f00dd;
    public final static int relativelayout_divider = 0x7f0f0152;
    public final static int relativelayout_divider1 = 0x7f0f02a5;
    public final static int repeat = 0x7f0f007e;
    /**
     * replaycount (0x130) and replycount (0x25a) are unrelated values. The same separation holds
     * for readcount (0x257) and read_num (0x193).
     */
    public final static int replaycount = 0x7f0f0130;
    public final static int reply_iv = 0x7f0f0259;
    public final static int reply_layout = 0x7f0f0228;
    public final static int reply_main = 0x7f0f0241;
    public final static int replycount = 0x7f0f025a;
    public final static int reportnote_url = 0x7f0f003a;
    public final static int right = 0x7f0f0067;
    public final static int right_view = 0x7f0f01c2;
    public final static int rightbutton = 0x7f0f0291;
    public final static int rightbuttonsecond = 0x7f0f02fd;
    public final static int rightbuttonsmall = 0x7f0f02fc;
    public final static int rightbuttonsmallsecond = 0x7f0f02fb;
    public final static int righttextbutton = 0x7f0f02fa;
    public final static int righttextbuttonsecond = 0x7f0f02f9;
    public final static int rlRichpushTitleBar = 0x7f0f01cc;
    public final static int rl_1 = 0x7f0f00f3;
    public final static int rl_mainlayout = 0x7f0f02ea;
    public final static int rl_shared_msg = 0x7f0f02df;
    public final static int rl_subscribe = 0x7f0f0141;
    public final static int rl_topnav = 0x7f0f01a1;
    public final static int rlpiccode = 0x7f0f01f5;
    public final static int root_view = 0x7f0f0131;
    public final static int rotate = 0x7f0f007b;
    public final static int rtv_msg_tip = 0x7f0f01e2;
    public final static int screen = 0x7f0f0087;
    public final static int scroll = 0x7f0f0058;
    /**
     * scrollView (0x9f) and scrollview (0xd4) differ only in letter case but are two ids. scroll
     * (0x58), scroll_bg (0x138) and scrollable (0x84) are further distinct values.
     */
    public final static int scrollView = 0x7f0f009f;
    public final static int scroll_bg = 0x7f0f0138;
    public final static int scrollable = 0x7f0f0084;
    public final static int scrollcontroler = 0x7f0f0144;
    public final static int scrollview = 0x7f0f00d4;
    public final static int search_badge = 0x7f0f00b1;
    public final static int search_bar = 0x7f0f00b0;
    public final static int search_button = 0x7f0f00b2;
    public final static int search_close_btn = 0x7f0f00b7;
    public final static int search_divider = 0x7f0f0296;
    public final static int search_edit_frame = 0x7f0f00b3;
    public final static int search_go_btn = 0x7f0f00b9;
    public final static int search_history_title = 0x7f0f029e;
    public final static int search_layout = 0x7f0f0294;
    public final static int search_mag_icon = 0x7f0f00b4;
    public final static int search_plate = 0x7f0f00b5;
    public final static int search_result_layout = 0x7f0f0298;
    public final static int search_src_text = 0x7f0f00b6;
    public final static int search_textview = 0x7f0f013a;
    public final static int search_tip = 0x7f0f0295;
    public final static int search_voice_btn = 0x7f0f00ba;
    public final static int searchbox = 0x7f0f0290;
    public final static int searchet = 0x7f0f029b;
    public final static int searchiv = 0x7f0f029a;
    public final static int searchll = 0x7f0f0299;
    public final static int secondTip = 0x7f0f0219;
    public final static int select_dialog_listview = 0x7f0f00bb;
    public final static int selected_view = 0x7f0f003b;
    /**
     * seting_layout (0x212) and setting_layout (0x208) are two fields. Using one where the other
     * was meant compiles but compares against a different number.
     */
    public final static int seting_layout = 0x7f0f0212;
    public final static int setting_layout = 0x7f0f0208;
    public final static int shade_left = 0x7f0f01a6;
    public final static int shade_right = 0x7f0f01a5;
    public final static int share = 0x7f0f030e;
    public final static int share_bt = 0x7f0f030a;
    public final static int share_ib = 0x7f0f0232;
    public final static int share_imgs = 0x7f0f02e2;
    public final static int share_tv_from_to = 0x7f0f02a2;
    public final static int sharetv = 0x7f0f0202;
    public final static int shortcut = 0x7f0f00a6;
    public final static int showCustom = 0x7f0f0051;
    public final static int showHome = 0x7f0f0052;
    public final static int showTitle = 0x7f0f0053;
    public final static int sildeSelectView = 0x7f0f0210;
    public final static int sinaweibo = 0x7f0f02a3;
    public final static int sinaweibo_tv = 0x7f0f02a4;
    public final static int single_pic_layout = 0x7f0f018a;
    public final static int size_info = 0x7f0f0105;
    public final static int size_tv = 0x7f0f0104;
    public final static int slidingmenumain = 0x7f0f02af;
    public final static int small_picture_path = 0x7f0f003c;
    public final static int smallimage = 0x7f0f0090;
    public final static int snackbar_action = 0x7f0f01e0;
    public final static int snackbar_text = 0x7f0f01df;
    public final static int special_topic = 0x7f0f0311;
    public final static int splashBg = 0x7f0f02b7;
    public final static int split_action_bar = 0x7f0f003d;
    public final static int src_atop = 0x7f0f0088;
    public final static int src_in = 0x7f0f0089;
    public final static int src_over = 0x7f0f008a;
    public final static int sso_share_content_edittext = 0x7f0f02ad;
    public final static int sso_share_fresh = 0x7f0f02bd;
    public final static int sso_share_top = 0x7f0f02bc;
    public final static int start = 0x7f0f0068;
    public final static int status_bar = 0x7f0f0132;
    public final static int status_bar_latest_event_content = 0x7f0f0272;
    public final static int statusbarpaddingview = 0x7f0f02be;
    public final static int stick_layout = 0x7f0f017e;
    public final static int stroke = 0x7f0f005a;
    public final static int submit_area = 0x7f0f00b8;
    public final static int subscribe_main_layout = 0x7f0f0139;
    public final static int summary = 0x7f0f015a;
    public final static int summary_textview = 0x7f0f012f;
    public final static int switch_daynight = 0x7f0f0239;
    public final static int switch_image = 0x7f0f0237;
    public final static int symbol = 0x7f0f0203;
    public final static int tab = 0x7f0f00ed;
    public final static int tabLayout = 0x7f0f01a0;
    public final static int tabMode = 0x7f0f004d;
    public final static int tab_content_linearLayout = 0x7f0f0297;
    public final static int table_cate_section = 0x7f0f02d3;
    public final static int table_section_count = 0x7f0f02d1;
    public final static int tabmain = 0x7f0f012a;
    public final static int text = 0x7f0f008f;
    public final static int text2 = 0x7f0f0277;
    public final static int textSpacerNoButtons = 0x7f0f00a0;
    /**
     * textView (0x1b1) and textview (0x205) are distinct, as are text (0x8f), text2 (0x277) and
     * text_item (0x142).
     */
    public final static int textView = 0x7f0f01b1;
    public final static int text_item = 0x7f0f0142;
    public final static int textview = 0x7f0f0205;
    public final static int tianyasddatapath = 0x7f0f003e;
    public final static int tianyauseravatarurl_format = 0x7f0f003f;
    public final static int tianyausersmallavatarurl_format = 0x7f0f0040;
    public final static int time = 0x7f0f014a;
    public final static int time_area = 0x7f0f01ad;
    public final static int time_iv = 0x7f0f01ae;
    public final static int tip = 0x7f0f016f;
    public final static int title = 0x7f0f0099;
    public final static int title_cate_section = 0x7f0f02d2;
    public final static int title_divider = 0x7f0f014b;
    public final static int title_inner = 0x7f0f018b;
    public final static int title_layout = 0x7f0f0115;
    public final static int title_linearlayout = 0x7f0f0100;
    public final static int title_loop_ids = 0x7f0f02cd;
    public final static int title_loop_ids_name = 0x7f0f02ce;
    public final static int title_loop_size = 0x7f0f02cb;
    public final static int title_loop_size_count = 0x7f0f02cc;
    public final static int title_sectionIds = 0x7f0f02cf;
    public final static int title_sectionIds_sub = 0x7f0f02d0;
    public final static int title_template = 0x7f0f009c;
    public final static int title_textview = 0x7f0f0127;
    public final static int title_tv = 0x7f0f028c;
    public final static int toolbar = 0x7f0f01d1;
    /**
     * top (0x69) is a separate field from the uppercase TOP (0x47). top_layout (0xea) and topPanel
     * (0x9b) have their own values as well.
     */
    public final static int top = 0x7f0f0069;
    public final static int topPanel = 0x7f0f009b;
    public final static int top_divider_full = 0x7f0f0118;
    public final static int top_layout = 0x7f0f00ea;
    public final static int top_nav_ly = 0x7f0f01a4;
    public final static int total_hint = 0x7f0f00fa;
    public final static int tv = 0x7f0f00f7;
    public final static int tvRichpushTitle = 0x7f0f01cf;
    public final static int tv_add_account = 0x7f0f00e4;
    public final static int tv_behind = 0x7f0f00f9;
    public final static int tv_big = 0x7f0f023c;
    public final static int tv_cancel = 0x7f0f023e;
    public final static int tv_child_read_num = 0x7f0f0113;
    public final static int tv_child_time = 0x7f0f0112;
    public final static int tv_daynight = 0x7f0f0238;
    public final static int tv_download = 0x7f0f0247;
    public final static int tv_fullscreen = 0x7f0f0249;
    public final static int tv_hint = 0x7f0f00d2;
    public final static int tv_image = 0x7f0f0236;
    public final static int tv_login_tip = 0x7f0f00e7;
    public final static int tv_medium = 0x7f0f023b;
    public final static int tv_part_1 = 0x7f0f00c8;
    public final static int tv_part_2 = 0x7f0f00d1;
    public final static int tv_pic_num = 0x7f0f0188;
    public final static int tv_red_num = 0x7f0f022d;
    public final static int tv_red_one = 0x7f0f022e;
    public final static int tv_refresh = 0x7f0f0248;
    public final static int tv_reply = 0x7f0f0307;
    public final static int tv_small = 0x7f0f023a;
    public final static int tv_tab_title = 0x7f0f01e1;
    public final static int tv_tip = 0x7f0f01fa;
    public final static int tv_title = 0x7f0f00c7;
    public final static int tv_verybig = 0x7f0f023d;
    public final static int tv_view_below = 0x7f0f00dc;
    public final static int tv_view_up = 0x7f0f00da;
    public final static int tvauthor = 0x7f0f01bc;
    public final static int tvcancel = 0x7f0f0148;
    public final static int tvcategory = 0x7f0f01bb;
    public final static int tvcommentnext = 0x7f0f026d;
    public final static int tvcontent = 0x7f0f0224;
    public final static int tvdlstatus = 0x7f0f01be;
    public final static int tvforum = 0x7f0f01a9;
    public final static int tvok = 0x7f0f0149;
    public final static int tvorder = 0x7f0f01ab;
    public final static int tvpagenum = 0x7f0f026f;
    public final static int tvskipad = 0x7f0f02b9;
    public final static int tvtime = 0x7f0f0225;
    public final static int tvtips = 0x7f0f0146;
    /**
     * tvtitle (0x145), tv_title (0xc7), title_tv (0x28c), title (0x99) and title_textview (0x127)
     * all hold different values. Word order and underscores are part of each identifier, so
     * rearranging them in a reference selects another constant.
     */
    public final static int tvtitle = 0x7f0f0145;
    public final static int tvtype = 0x7f0f02a0;
    public final static int twitter_share_line = 0x7f0f02e1;
    public final static int tx_child_title = 0x7f0f0111;
    public final static int tx_comment = 0x7f0f017c;
    public final static int tx_read = 0x7f0f0174;
    public final static int tx_stick = 0x7f0f017d;
    public final static int tx_stick_title = 0x7f0f0180;
    public final static int tx_summary = 0x7f0f0189;
    public final static int tx_summary_inner = 0x7f0f018c;
    public final static int txt_comment = 0x7f0f02ef;
    public final static int txt_content = 0x7f0f02db;
    public final static int txt_down_info_1 = 0x7f0f0136;
    public final static int txt_down_info_2 = 0x7f0f0137;
    public final static int txt_forward = 0x7f0f02ee;
    public final static int txt_hot = 0x7f0f02ed;
    public final static int txt_name = 0x7f0f02f2;
    public final static int txt_shared_content = 0x7f0f02e0;
    public final static int txt_tab_title = 0x7f0f010c;
    public final static int txt_time = 0x7f0f02f4;
    public final static int tybutton = 0x7f0f02da;
    public final static int uninstall_feedback_url = 0x7f0f0041;
    /**
     * up (0x42) sits in the low block of entries, which runs up to view_offset_helper at 0x45. The
     * longer names up_title (0x117), up_divider (0x2d4) and upbar (0xe8) are unrelated values.
     */
    public final static int up = 0x7f0f0042;
    public final static int up_divider = 0x7f0f02d4;
    public final static int up_title = 0x7f0f0117;
    public final static int upbar = 0x7f0f00e8;
    public final static int upbar_divider = 0x7f0f00bd;
    public final static int update_content = 0x7f0f0107;
    public final static int useLogo = 0x7f0f0054;
    public final static int userGridView = 0x7f0f013d;
    public final static int user_tv = 0x7f0f01e5;
    public final static int userinfo = 0x7f0f01e4;
    public final static int vendor = 0x7f0f0043;
    public final static int verifypicture = 0x7f0f01f7;
    public final static int version = 0x7f0f02d6;
    public final static int version_info = 0x7f0f0103;
    public final static int version_linearlayout = 0x7f0f00d6;
    public final static int version_text_layout = 0x7f0f00cd;
    public final static int version_tv = 0x7f0f0102;
    public final static int versiontv = 0x7f0f00d8;
    public final static int vertical_divider = 0x7f0f0109;
    public final static int vertype = 0x7f0f0044;
    public final static int view = 0x7f0f01de;
    public final static int view_below = 0x7f0f00d9;
    public final static int view_offset_helper = 0x7f0f0045;
    public final static int view_up = 0x7f0f00d5;
    public final static int view_up2 = 0x7f0f01e7;
    public final static int view_up3 = 0x7f0f01ee;
    public final static int viewer = 0x7f0f01c7;
    public final static int viewpager = 0x7f0f00f4;
    public final static int vstypetitle = 0x7f0f01a7;
    public final static int web_note_upbar = 0x7f0f015d;
    public final static int webview = 0x7f0f00bf;
    public final static int webview_layout = 0x7f0f00be;
    public final static int windowtitle = 0x7f0f02f7;
    public final static int withText = 0x7f0f0072;
    public final static int wrap_content = 0x7f0f0085;
    public final static int writer = 0x7f0f01c1;
    /**
     * Every field here is a primitive int. It cannot be null, and reading it never throws or
     * triggers any lookup. A method given an id it does not know must rely on its own fallback,
     * since no field in this table marks an unused or invalid id.
     */
    public final static int wvPopwin = 0x7f0f01ca;
    public final static int wxchat = 0x7f0f02a6;
    public final static int wxchat_tv = 0x7f0f02a7;
    public final static int wxmoment = 0x7f0f02a9;
    public final static int wxmoment_tv = 0x7f0f02aa;
    /**
     * year (0x30b) and year_and_month (0x177) are unrelated values, just as day (0x10f) and
     * day_message (0x10e) are two ids.
     */
    public final static int year = 0x7f0f030b;
    /**
     * markup holds the highest value in the table, 0x7f0f0313, which is 2131689472 + 787 =
     * 2131690259. Since the high byte 0x7f is below 0x80, every value here is a positive int.
     */
    public final static int year_and_month = 0x7f0f0177;
}
