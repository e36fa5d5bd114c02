/*
 * Maps each string resource name to the int id that the Android resource system uses for it, so
 * code can pass R$string.name to calls such as Context.getString or Resources.getString instead of
 * writing a raw number. Every member is a public static final int set to a constant, so the class
 * holds no state, needs no instance and imposes no call order. All values share the 0x7f0a prefix
 * and differ only in their low 16 bits, which run from 0x0000 to 0x026a. Declaration order often
 * differs from numeric order, so anything that relies on the ids must go by value, never by
 * position in the source.
 */
package cn.ralvonex.android;

/**
 * Each field is a compile-time constant, so it can serve as a case label in a switch over an int
 * id, and javac copies the number itself into every class that reads it. A value changed here
 * therefore reaches only classes compiled again against this one, while classes compiled earlier
 * keep the old number and would fetch a different resource.
 */
public final class R$string {
    /**
     * The value splits by the standard Android id layout into package byte 0x7f, type byte 0x0a
     * and a 16-bit entry index, here 0x0000; every later field keeps 0x7f0a and changes only the
     * index, so two ids from this class can be compared by their low 16 bits alone.
     */
    public static final int abc_action_bar_home_description = 0x7f0a0000;
    public static final int abc_action_bar_up_description = 0x7f0a0001;
    public static final int abc_action_menu_overflow_description = 0x7f0a0002;
    public static final int abc_action_mode_done = 0x7f0a0003;
    public static final int abc_activity_chooser_view_see_all = 0x7f0a0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0a0005;
    /**
     * The five abc_searchview_description_ entries take 0x0006 through 0x000a in the order clear,
     * query, search, submit, voice, which is the alphabetical order of their final words, so their
     * values grow by one per step along that list.
     */
    public static final int abc_searchview_description_clear = 0x7f0a0006;
    public static final int abc_searchview_description_query = 0x7f0a0007;
    public static final int abc_searchview_description_search = 0x7f0a0008;
    public static final int abc_searchview_description_submit = 0x7f0a0009;
    public static final int abc_searchview_description_voice = 0x7f0a000a;
    /**
     * This name is a prefix of the next one and gets the smaller index, 0x000b against 0x000c; the
     * first abc_ run ends at 0x000c and a different prefix takes over at 0x000d.
     */
    public static final int abc_shareactionprovider_share_with = 0x7f0a000b;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0a000c;
    /**
     * The nine cube_ptr_ entries fill 0x000d to 0x0015 with no gap and are declared in ascending
     * order, from hours_ago at 0x000d to seconds_ago at 0x0015, so within this block source order
     * and numeric order agree.
     */
    public static final int cube_ptr_hours_ago = 0x7f0a000d;
    public static final int cube_ptr_last_update = 0x7f0a000e;
    public static final int cube_ptr_minutes_ago = 0x7f0a000f;
    public static final int cube_ptr_pull_down = 0x7f0a0010;
    public static final int cube_ptr_pull_down_to_refresh = 0x7f0a0011;
    public static final int cube_ptr_refresh_complete = 0x7f0a0012;
    public static final int cube_ptr_refreshing = 0x7f0a0013;
    public static final int cube_ptr_release_to_refresh = 0x7f0a0014;
    public static final int cube_ptr_seconds_ago = 0x7f0a0015;
    /**
     * The seven capitalised day names take 0x0016 to 0x001c in alphabetical order (Fri, Mon, Sat,
     * Sun, Thu, Tue, Wed), not weekday order; Fri plus one gives Mon's id 0x0017, so code that
     * maps a weekday number to one of these must choose each field explicitly rather than add an
     * offset to a base id.
     */
    public static final int Fri = 0x7f0a0016;
    public static final int Mon = 0x7f0a0017;
    public static final int Sat = 0x7f0a0018;
    public static final int Sun = 0x7f0a0019;
    public static final int Thu = 0x7f0a001a;
    public static final int Tue = 0x7f0a001b;
    public static final int Wed = 0x7f0a001c;
    /**
     * This field is declared before abc_action_bar_home_description_format yet holds the larger
     * value, 0x001e against 0x001d; after the shared abc_action_bar_home_ the names differ at 's'
     * versus 'd', and the smaller id goes with 'd', so alphabetical order rather than source order
     * decides the numbering here.
     */
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f0a001e;
    public static final int abc_action_bar_home_description_format = 0x7f0a001d;
    /**
     * abc_search_hint at 0x001f and abc_toolbar_collapse_description at 0x0020 close a second abc_
     * run, 0x001d to 0x0020, separated from the first run (0x0000 to 0x000c) by the cube_ptr_ and
     * day-name ids; a test that treats one numeric range as the whole abc_ group would also match
     * those sixteen ids in between.
     */
    public static final int abc_search_hint = 0x7f0a001f;
    public static final int abc_toolbar_collapse_description = 0x7f0a0020;
    /**
     * This field sits among the a-names in the source but holds 0x003b, which places it
     * numerically between app_name at 0x003a and area_new at 0x003c, the spot its name takes in
     * alphabetical order; the run that resumes on the next line starts at 0x0021.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f0a003b;
    public static final int abnormal_user = 0x7f0a0021;
    public static final int about_fire = 0x7f0a0022;
    /**
     * aboutus holds 0x0024 while abouttext on the next line holds 0x0023, the opposite of their
     * source order; after the shared 'about' the names differ at 't' (0x74) and 'u' (0x75), and
     * the lower character gets the lower id.
     */
    public static final int aboutus = 0x7f0a0024;
    public static final int abouttext = 0x7f0a0023;
    public static final int accept_request = 0x7f0a0025;
    public static final int account_manager = 0x7f0a0026;
    public static final int accountnotactive = 0x7f0a0027;
    public static final int activate_success = 0x7f0a0028;
    public static final int activeaccount = 0x7f0a0029;
    public static final int add_account = 0x7f0a002b;
    public static final int add_follow = 0x7f0a002c;
    public static final int add_friend = 0x7f0a002d;
    public static final int add_somebody_friend = 0x7f0a002e;
    public static final int address = 0x7f0a002f;
    public static final int address_specific = 0x7f0a0030;
    /**
     * addMarkSuccess holds 0x002a, just below add_account at 0x002b, matching a comparison on
     * character codes in which uppercase 'M' (0x4D) ranks below '_' (0x5F) at the position where
     * the names differ. The same pattern places delMark, deleteSuccess and noMark ahead of their
     * underscore neighbours further down.
     */
    public static final int addMarkSuccess = 0x7f0a002a;
    public static final int all = 0x7f0a0031;
    public static final int all_toast = 0x7f0a0032;
    public static final int allow_sdkad = 0x7f0a0033;
    public static final int already_accept = 0x7f0a0034;
    public static final int already_ignore = 0x7f0a0035;
    public static final int already_on_reply_page = 0x7f0a0036;
    /**
     * api_load_data (0x0037), api_loading (0x0038) and api_noconnectionremind (0x0039) sit just
     * before app_name; load_data at 0x010d and loading at 0x0113 further on are different ids
     * despite sharing the tail of these names.
     */
    public static final int api_load_data = 0x7f0a0037;
    public static final int api_loading = 0x7f0a0038;
    public static final int api_noconnectionremind = 0x7f0a0039;
    /**
     * Every id here is positive as a Java int, since the top byte 0x7f leaves the sign bit clear;
     * app_name, for example, is 0x7f0a003a, which is 2131361850 in decimal, the form in which it
     * appears if an id is printed or compared with a decimal literal.
     */
    public static final int app_name = 0x7f0a003a;
    public static final int area_new = 0x7f0a003c;
    /**
     * auth_failed (0x003e), authorize_fail (0x0040) and authorize_failed (0x0041) are three
     * separate ids with near-identical names; picking the wrong one still compiles and simply
     * loads a different resource, so the compiler gives no help in telling them apart.
     */
    public static final int auth_cancel = 0x7f0a003d;
    public static final int auth_failed = 0x7f0a003e;
    public static final int authorize_cancle = 0x7f0a003f;
    public static final int authorize_fail = 0x7f0a0040;
    public static final int authorize_failed = 0x7f0a0041;
    public static final int authorize_success = 0x7f0a0042;
    public static final int auto = 0x7f0a0043;
    public static final int autoupdate = 0x7f0a0044;
    public static final int backkeytoexit = 0x7f0a0045;
    public static final int big = 0x7f0a0046;
    public static final int big_image_mode = 0x7f0a0047;
    public static final int big_image_mode_close = 0x7f0a0048;
    public static final int big_image_mode_open = 0x7f0a0049;
    public static final int birthday = 0x7f0a004a;
    public static final int birthday_null = 0x7f0a004b;
    public static final int birthday_specific = 0x7f0a004c;
    public static final int birthday_specific_new = 0x7f0a004d;
    /**
     * calendar_info at 0x004e precedes calendar_info1 at 0x004f: where one name is a prefix of
     * another, the shorter one takes the lower index.
     */
    public static final int calendar_info = 0x7f0a004e;
    public static final int calendar_info1 = 0x7f0a004f;
    public static final int calendar_title = 0x7f0a0050;
    public static final int cancel = 0x7f0a0051;
    public static final int care_add_follow = 0x7f0a0052;
    public static final int care_del_follow = 0x7f0a0053;
    public static final int care_manager = 0x7f0a0054;
    public static final int care_title = 0x7f0a0055;
    public static final int care_title_my = 0x7f0a0056;
    public static final int channel_manager = 0x7f0a0057;
    public static final int channel_manager_info = 0x7f0a0058;
    public static final int channel_my_column = 0x7f0a0059;
    public static final int channel_suggest_column = 0x7f0a005a;
    public static final int check_picture_code_error = 0x7f0a005b;
    public static final int city_str = 0x7f0a005c;
    public static final int classic_title = 0x7f0a005d;
    public static final int clear_download = 0x7f0a005e;
    public static final int clear_download_tip = 0x7f0a005f;
    public static final int clear_history = 0x7f0a0060;
    public static final int clear_history_tip = 0x7f0a0061;
    public static final int clear_search_history = 0x7f0a0062;
    public static final int clearcache = 0x7f0a0063;
    public static final int clearcomplete = 0x7f0a0064;
    public static final int clearfailue = 0x7f0a0065;
    public static final int clearing = 0x7f0a0066;
    public static final int close = 0x7f0a0067;
    public static final int column_article = 0x7f0a0068;
    public static final int column_ralvonex = 0x7f0a0069;
    public static final int column_title = 0x7f0a006a;
    public static final int comment = 0x7f0a006b;
    public static final int comment_add_forward = 0x7f0a006c;
    public static final int comment_floor = 0x7f0a006d;
    public static final int comment_intianya = 0x7f0a006e;
    public static final int comment_nextpage = 0x7f0a006f;
    public static final int comment_success = 0x7f0a0070;
    public static final int comment_zan_success = 0x7f0a0071;
    public static final int commentcount = 0x7f0a0072;
    public static final int completed = 0x7f0a0073;
    public static final int contact = 0x7f0a0074;
    public static final int content_num_str = 0x7f0a0075;
    public static final int contentrequest = 0x7f0a0076;
    public static final int copy_link_succeed = 0x7f0a0077;
    public static final int copy_success = 0x7f0a0078;
    public static final int copylink = 0x7f0a0079;
    public static final int copyright = 0x7f0a007a;
    /**
     * The five crop__ names with a double underscore occupy 0x007b to 0x007f, and cropphotofailed
     * follows at 0x0080; after 'crop' the first five continue with '_' (0x5F) and the last with
     * 'p' (0x70), so the underscore group comes first.
     */
    public static final int crop__cancel = 0x7f0a007b;
    public static final int crop__done = 0x7f0a007c;
    public static final int crop__pick_error = 0x7f0a007d;
    public static final int crop__saving = 0x7f0a007e;
    public static final int crop__wait = 0x7f0a007f;
    public static final int cropphotofailed = 0x7f0a0080;
    /**
     * data_loading at 0x0081 is yet another id beside loading, load_data and api_loading; the
     * similar names give no hint which one a caller meant, and each maps to its own entry.
     */
    public static final int data_loading = 0x7f0a0081;
    public static final int dataerror = 0x7f0a0082;
    public static final int datageterror = 0x7f0a0083;
    public static final int datanoenough = 0x7f0a0084;
    public static final int date_day_error = 0x7f0a0085;
    public static final int date_format_error = 0x7f0a0086;
    public static final int date_month_error = 0x7f0a0087;
    public static final int date_year_error = 0x7f0a0088;
    /**
     * day at 0x0089 is a different identifier and a different id from the capitalised day names at
     * 0x0016 to 0x001c; Java names are case-sensitive, and nothing in the values links this field
     * to that block.
     */
    public static final int day = 0x7f0a0089;
    /**
     * delete is declared first but holds 0x008b; sorted by value the group reads delMark 0x008a,
     * delete 0x008b, deleteSuccess 0x008c, then delete_download_item 0x008d, delete_history_item
     * 0x008e and delete_mark_item 0x008f, with the uppercase letters again ranking below the
     * underscore.
     */
    public static final int delete = 0x7f0a008b;
    public static final int delete_download_item = 0x7f0a008d;
    public static final int delete_history_item = 0x7f0a008e;
    public static final int delete_mark_item = 0x7f0a008f;
    public static final int deleteSuccess = 0x7f0a008c;
    public static final int deletedownloaditem = 0x7f0a0090;
    public static final int deletefailue = 0x7f0a0091;
    public static final int deletehistoryitem = 0x7f0a0092;
    public static final int deleting = 0x7f0a0093;
    public static final int delMark = 0x7f0a008a;
    public static final int detecteduncaughtexception = 0x7f0a0094;
    public static final int dialog_title_system_msg = 0x7f0a0095;
    public static final int display_settings = 0x7f0a0096;
    public static final int downinstall = 0x7f0a0097;
    public static final int download = 0x7f0a0098;
    public static final int download_content = 0x7f0a0099;
    public static final int download_picture_remind = 0x7f0a009a;
    public static final int download_progressing = 0x7f0a009b;
    public static final int download_ralvonex = 0x7f0a009c;
    public static final int download_tianyaapp = 0x7f0a009d;
    public static final int downloadaddfailue_same = 0x7f0a009e;
    public static final int downloadaddsuccuss = 0x7f0a009f;
    public static final int downloadcompleted = 0x7f0a00a0;
    public static final int downloadfailed = 0x7f0a00a1;
    public static final int downloading = 0x7f0a00a2;
    public static final int downloadmanagerdisabletips = 0x7f0a00a3;
    public static final int downloadpicsuccess = 0x7f0a00a4;
    public static final int downloadsavefault = 0x7f0a00a5;
    public static final int downloadstart = 0x7f0a00a6;
    public static final int downloadupdate = 0x7f0a00a7;
    public static final int draft_save_failed = 0x7f0a00a8;
    public static final int draft_save_successed = 0x7f0a00a9;
    public static final int edit_profile = 0x7f0a00aa;
    public static final int empty_subscribe_ralvonex = 0x7f0a00ab;
    public static final int empty_subscribe_ralvonex_other = 0x7f0a00ac;
    public static final int endtoloaddata = 0x7f0a00ad;
    public static final int enter = 0x7f0a00ae;
    public static final int enter_feedback = 0x7f0a00af;
    public static final int enter_reply = 0x7f0a00b0;
    public static final int events_is_empty = 0x7f0a00b1;
    public static final int exitconfirm = 0x7f0a00b2;
    public static final int exitconfirm_downloading = 0x7f0a00b3;
    public static final int extenesion = 0x7f0a00b4;
    public static final int failedtocheckversion = 0x7f0a00b5;
    /**
     * feedback 0x00b6 comes before feedbackfault 0x00b7 and feedbacksuccess 0x00b8, the bare word
     * first and the longer names after it; more_feedback at 0x0130 and more_tab_list_item_feedback
     * at 0x0139 are further separate ids.
     */
    public static final int feedback = 0x7f0a00b6;
    public static final int feedbackfault = 0x7f0a00b7;
    public static final int feedbacksuccess = 0x7f0a00b8;
    public static final int female = 0x7f0a00b9;
    public static final int fight_together = 0x7f0a00ba;
    public static final int find_cms_update = 0x7f0a00bb;
    public static final int find_new_version = 0x7f0a00bc;
    public static final int find_success = 0x7f0a00bd;
    public static final int find_update = 0x7f0a00be;
    public static final int finish = 0x7f0a00bf;
    /**
     * The fire_ entries are declared as title, hit, rank_list, part_1, part_2 but numbered
     * rank_list 0x00c0, hit 0x00c1, part_1 0x00c2, part_2 0x00c3 and title 0x00c4, so walking
     * these fields in source order would not give ascending ids.
     */
    public static final int fire_text_title = 0x7f0a00c4;
    public static final int fire_text_hit = 0x7f0a00c1;
    public static final int fire_rank_list = 0x7f0a00c0;
    public static final int fire_text_part_1 = 0x7f0a00c2;
    public static final int fire_text_part_2 = 0x7f0a00c3;
    public static final int focus_is_loaded = 0x7f0a00c5;
    public static final int focus_is_newest = 0x7f0a00c6;
    public static final int focus_load_failed = 0x7f0a00c7;
    public static final int focus_loading = 0x7f0a00c8;
    public static final int focus_title = 0x7f0a00c9;
    public static final int follow_successfully = 0x7f0a00ca;
    public static final int font = 0x7f0a00cb;
    public static final int forgetpassword = 0x7f0a00cc;
    public static final int forum_title = 0x7f0a00cd;
    public static final int forward = 0x7f0a00ce;
    public static final int forward_add_comment = 0x7f0a00cf;
    public static final int forwardcount = 0x7f0a00d0;
    public static final int forwardfrom = 0x7f0a00d1;
    public static final int friend_request_summary = 0x7f0a00d2;
    public static final int friend_requests = 0x7f0a00d3;
    public static final int friends_list = 0x7f0a00d4;
    public static final int from = 0x7f0a00d5;
    public static final int from_format = 0x7f0a00d6;
    public static final int from_with_colon = 0x7f0a00d7;
    public static final int fromformat_with_colon = 0x7f0a00d8;
    public static final int fromusername = 0x7f0a00d9;
    public static final int fromusername_format = 0x7f0a00da;
    /**
     * future_date at 0x00db follows a group of from-names at 0x00d5 to 0x00da (from, from_format,
     * from_with_colon, fromformat_with_colon, fromusername, fromusername_format), in which '_'
     * ranks ahead of 'f' and 'u' at the fifth character.
     */
    public static final int future_date = 0x7f0a00db;
    public static final int gender = 0x7f0a00dc;
    public static final int gender_specific = 0x7f0a00dd;
    public static final int gender_specific_new = 0x7f0a00de;
    public static final int goon = 0x7f0a00df;
    public static final int had_clicked_zan = 0x7f0a00e0;
    public static final int hard_loading = 0x7f0a00e1;
    public static final int her_articles = 0x7f0a00e2;
    public static final int hint_birthdate = 0x7f0a00e3;
    public static final int his_articles = 0x7f0a00e4;
    public static final int his_profile = 0x7f0a00e5;
    public static final int his_travel_notes = 0x7f0a00e6;
    public static final int history = 0x7f0a00e7;
    public static final int history_already_update_to_date = 0x7f0a00e8;
    public static final int history_download = 0x7f0a00e9;
    public static final int history_refresh = 0x7f0a00ea;
    public static final int hot_channel_day = 0x7f0a00eb;
    public static final int hot_channel_month = 0x7f0a00ec;
    public static final int hot_channel_titlebar_channel = 0x7f0a00ed;
    public static final int hot_channel_titlebar_title = 0x7f0a00ee;
    public static final int hot_channel_week = 0x7f0a00ef;
    /**
     * hot_title (0x00f1) is declared before hot_note_push (0x00f0); 'n' ranks below 't', so the
     * field declared later has the smaller id.
     */
    public static final int hot_title = 0x7f0a00f1;
    public static final int hot_note_push = 0x7f0a00f0;
    public static final int hotcount = 0x7f0a00f2;
    public static final int hyperlink = 0x7f0a00f3;
    public static final int ignore_request = 0x7f0a00f4;
    public static final int image_display_auto = 0x7f0a00f5;
    public static final int image_display_big = 0x7f0a00f6;
    public static final int image_display_none = 0x7f0a00f7;
    public static final int image_display_small = 0x7f0a00f8;
    public static final int image_display_wifi_none = 0x7f0a00f9;
    public static final int image_display_wifi_small = 0x7f0a00fa;
    public static final int image_mode = 0x7f0a00fb;
    public static final int image_mode_toast = 0x7f0a00fc;
    public static final int imagedisplay = 0x7f0a00fd;
    public static final int imagenode_reader_title = 0x7f0a00fe;
    public static final int imageseeting = 0x7f0a00ff;
    public static final int imagesettingtitle = 0x7f0a0100;
    public static final int introduction = 0x7f0a0101;
    public static final int introduction_content_hint = 0x7f0a0102;
    public static final int introduction_specific = 0x7f0a0103;
    public static final int introduction_specific_new = 0x7f0a0104;
    public static final int islargestfontsize = 0x7f0a0105;
    public static final int issmallestfontsize = 0x7f0a0106;
    public static final int issue = 0x7f0a0107;
    public static final int issue_save_infomation = 0x7f0a0108;
    public static final int istestversion = 0x7f0a0109;
    public static final int jump_to_page = 0x7f0a010a;
    public static final int jumppage = 0x7f0a010b;
    public static final int load_city_failed = 0x7f0a010c;
    public static final int load_data = 0x7f0a010d;
    public static final int load_more_failed = 0x7f0a010e;
    public static final int load_more_title = 0x7f0a010f;
    public static final int loadfailed = 0x7f0a0110;
    public static final int loadfailed_retry = 0x7f0a0111;
    public static final int loadfault = 0x7f0a0112;
    public static final int loading = 0x7f0a0113;
    public static final int location_null = 0x7f0a0114;
    public static final int login = 0x7f0a0115;
    public static final int login_before_comment = 0x7f0a0116;
    public static final int login_before_mark = 0x7f0a0117;
    public static final int login_before_my_favorites = 0x7f0a0118;
    public static final int login_before_reply = 0x7f0a0119;
    public static final int login_before_zan = 0x7f0a011a;
    public static final int login_success_with_user_name = 0x7f0a011b;
    public static final int login_tip_1 = 0x7f0a011c;
    public static final int login_tip_2 = 0x7f0a011d;
    public static final int logining = 0x7f0a011e;
    public static final int loginnamerequest = 0x7f0a011f;
    public static final int logout = 0x7f0a0120;
    public static final int long_title = 0x7f0a0121;
    public static final int male = 0x7f0a0122;
    public static final int mark = 0x7f0a0123;
    public static final int markup = 0x7f0a0124;
    public static final int markuptypeerror = 0x7f0a0125;
    public static final int maxpicturetips = 0x7f0a0126;
    public static final int meet_max_comment_length = 0x7f0a0127;
    public static final int message_dateformat = 0x7f0a0128;
    public static final int message_msgSnd_content_toolong = 0x7f0a0129;
    public static final int messagepush = 0x7f0a012a;
    public static final int messages = 0x7f0a012b;
    public static final int microbbstitle = 0x7f0a012c;
    public static final int more_aboutus = 0x7f0a012d;
    public static final int more_bigthing = 0x7f0a012e;
    public static final int more_checkupdate = 0x7f0a012f;
    public static final int more_feedback = 0x7f0a0130;
    public static final int more_forum_module = 0x7f0a0131;
    public static final int more_history = 0x7f0a0132;
    public static final int more_search = 0x7f0a0133;
    public static final int more_setting = 0x7f0a0134;
    public static final int more_softwaresetting = 0x7f0a0135;
    public static final int more_tab_bottom_item_download = 0x7f0a0136;
    public static final int more_tab_bottom_item_history = 0x7f0a0137;
    /**
     * The list-item entries appear as 0x013a, 0x013b, 0x0139, 0x0138, 0x013c, 0x013d, 0x013e; with
     * the two bottom-item ids at 0x0136 and 0x0137 they fill 0x0136 to 0x013e with no gap, ordered
     * by name: classicnote, feedback, my_download, my_history, myfavorites, settings, then the
     * last one.
     */
    public static final int more_tab_list_item_my_download = 0x7f0a013a;
    public static final int more_tab_list_item_my_history = 0x7f0a013b;
    public static final int more_tab_list_item_feedback = 0x7f0a0139;
    public static final int more_tab_list_item_classicnote = 0x7f0a0138;
    public static final int more_tab_list_item_myfavorites = 0x7f0a013c;
    public static final int more_tab_list_item_settings = 0x7f0a013d;
    public static final int more_tab_list_item_tianyahotnote = 0x7f0a013e;
    public static final int more_than_120_words = 0x7f0a013f;
    public static final int more_tianyaapp = 0x7f0a0140;
    public static final int more_title = 0x7f0a0141;
    public static final int moremodule = 0x7f0a0142;
    public static final int moretitle = 0x7f0a0143;
    public static final int msg_count = 0x7f0a0144;
    public static final int msg_unread_count = 0x7f0a0145;
    public static final int my_articles = 0x7f0a0146;
    public static final int my_bookshelf = 0x7f0a0147;
    public static final int my_collection = 0x7f0a0148;
    public static final int my_messages = 0x7f0a0149;
    public static final int my_replies = 0x7f0a014a;
    public static final int mymicrobbs = 0x7f0a014b;
    public static final int net_friend_listview_item_bottom_text_comment = 0x7f0a014c;
    public static final int net_friend_listview_item_bottom_text_forward = 0x7f0a014d;
    public static final int net_friend_listview_item_bottom_text_praise = 0x7f0a014e;
    public static final int network_busy_try_again = 0x7f0a014f;
    public static final int network_without_data = 0x7f0a0150;
    public static final int networkconnecterror = 0x7f0a0151;
    public static final int newversion = 0x7f0a0152;
    public static final int newversion1 = 0x7f0a0153;
    public static final int next_page = 0x7f0a0154;
    /**
     * night (0x0155), night_mode_close (0x0156), night_mode_open (0x0157) and nightmode (0x0158)
     * show the same rule: a name that is a prefix of another comes first, and '_' (0x5F) ranks
     * below 'm' (0x6D).
     */
    public static final int night = 0x7f0a0155;
    public static final int night_mode_close = 0x7f0a0156;
    public static final int night_mode_open = 0x7f0a0157;
    public static final int nightmode = 0x7f0a0158;
    public static final int nm_back = 0x7f0a0159;
    public static final int nm_displaysetting = 0x7f0a015a;
    public static final int nm_fullscreen = 0x7f0a015b;
    public static final int nm_jumppage = 0x7f0a015c;
    public static final int nm_jumppage_hit = 0x7f0a015d;
    public static final int nm_share = 0x7f0a015e;
    public static final int nm_size = 0x7f0a015f;
    public static final int nm_size_large = 0x7f0a0160;
    public static final int nm_size_small = 0x7f0a0161;
    /**
     * no takes 0x0162, then noMark 0x0163 and noMoreInfo 0x0164 come before no_article 0x0165,
     * declared here in numeric order, again with uppercase letters below the underscore.
     */
    public static final int no = 0x7f0a0162;
    public static final int noMark = 0x7f0a0163;
    public static final int noMoreInfo = 0x7f0a0164;
    public static final int no_article = 0x7f0a0165;
    public static final int no_download = 0x7f0a0166;
    public static final int no_friend = 0x7f0a0167;
    public static final int no_his_article = 0x7f0a0168;
    public static final int no_history = 0x7f0a0169;
    public static final int no_image_mode = 0x7f0a016a;
    public static final int no_image_mode_off = 0x7f0a016b;
    public static final int no_image_mode_on = 0x7f0a016c;
    public static final int no_image_mode_toast = 0x7f0a016d;
    public static final int no_login = 0x7f0a016e;
    public static final int no_message = 0x7f0a016f;
    /**
     * no_more (0x0170), no_more_data (0x0171) and nomore (0x017e) are distinct ids whose names
     * differ by an underscore or a suffix; a mistyped choice among them compiles and silently
     * loads another resource.
     */
    public static final int no_more = 0x7f0a0170;
    public static final int no_more_data = 0x7f0a0171;
    public static final int no_more_res = 0x7f0a0172;
    public static final int no_page_any_more = 0x7f0a0173;
    public static final int no_records = 0x7f0a0174;
    public static final int no_remind = 0x7f0a0175;
    public static final int no_reply = 0x7f0a0176;
    public static final int no_request = 0x7f0a0177;
    public static final int no_update = 0x7f0a0178;
    public static final int noclearcache = 0x7f0a0179;
    public static final int noconnection = 0x7f0a017a;
    public static final int noconnectionremind = 0x7f0a017b;
    public static final int nodata = 0x7f0a017c;
    public static final int noexists_share_fail = 0x7f0a017d;
    public static final int nomore = 0x7f0a017e;
    public static final int nosd = 0x7f0a017f;
    public static final int not_needed_add = 0x7f0a0180;
    public static final int note_empty_network = 0x7f0a0181;
    public static final int note_no_exist = 0x7f0a0182;
    public static final int noteauthernoowner = 0x7f0a0183;
    public static final int noteautherowner = 0x7f0a0184;
    public static final int notecontentnullownerremind = 0x7f0a0185;
    public static final int notecontentnullremind = 0x7f0a0186;
    public static final int noteisnoexists = 0x7f0a0187;
    public static final int notepageformat = 0x7f0a0188;
    public static final int notestepformat = 0x7f0a0189;
    public static final int noteswitchchangetofirst = 0x7f0a018a;
    public static final int notioninput = 0x7f0a018b;
    public static final int notionrequest = 0x7f0a018c;
    public static final int novideocategoryremind = 0x7f0a018d;
    public static final int offlineoverdownload_inmemory = 0x7f0a018e;
    public static final int offlineoverdownload_ram = 0x7f0a018f;
    public static final int offlineoverdownload_sd = 0x7f0a0190;
    /**
     * ok is 0x7f0a0191, decimal 2131362193, the number a call such as
     * Context.getString(R$string.ok) receives; only this int is passed, so the text returned
     * depends on the resources packaged with the app, not on anything in this class.
     */
    public static final int ok = 0x7f0a0191;
    public static final int oktodownload = 0x7f0a0192;
    public static final int open = 0x7f0a0193;
    public static final int openpicfailed = 0x7f0a0194;
    public static final int operating = 0x7f0a0195;
    public static final int operation_success = 0x7f0a0196;
    public static final int outurlnotsupport = 0x7f0a0197;
    public static final int owner_only = 0x7f0a0198;
    public static final int owner_only_toast = 0x7f0a0199;
    public static final int package_size = 0x7f0a019a;
    public static final int page = 0x7f0a019b;
    public static final int pageinputerror = 0x7f0a019c;
    public static final int pageinputrand = 0x7f0a019d;
    public static final int pagenum_hit = 0x7f0a019e;
    public static final int paper_mode = 0x7f0a019f;
    public static final int password = 0x7f0a01a0;
    public static final int passwordrequest = 0x7f0a01a1;
    public static final int photoPickerNotFoundText = 0x7f0a01a2;
    public static final int picnoexists = 0x7f0a01a3;
    public static final int picture = 0x7f0a01a4;
    public static final int picture_code_request = 0x7f0a01a5;
    public static final int picture_code_wrong = 0x7f0a01a6;
    public static final int picurlnotsupport = 0x7f0a01a7;
    public static final int please_goto_next_page = 0x7f0a01a8;
    public static final int please_select_picture = 0x7f0a01a9;
    public static final int postingmsg = 0x7f0a01aa;
    public static final int postingnew = 0x7f0a01ab;
    public static final int pre_author = 0x7f0a01ac;
    public static final int presentverison_format = 0x7f0a01ad;
    public static final int prev_page = 0x7f0a01ae;
    public static final int progressbar_hint = 0x7f0a01af;
    public static final int province_str = 0x7f0a01b0;
    /**
     * pull_down_to_refresh (0x01b1), pull_to_refresh_pull_label (0x01bb) and
     * cube_ptr_pull_down_to_refresh (0x0011) are separate resources, so code that shows one of
     * them is unaffected by a change to the text behind the others.
     */
    public static final int pull_down_to_refresh = 0x7f0a01b1;
    public static final int pull_read_to_click = 0x7f0a01b2;
    public static final int pull_to_load_fail = 0x7f0a01b3;
    public static final int pull_to_load_more = 0x7f0a01b4;
    public static final int pull_to_load_success = 0x7f0a01b5;
    public static final int pull_to_refresh_fail = 0x7f0a01b6;
    public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0a01b7;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a01b8;
    public static final int pull_to_refresh_from_bottom_release_label = 0x7f0a01b9;
    public static final int pull_to_refresh_nonetwork = 0x7f0a01ba;
    public static final int pull_to_refresh_pull_label = 0x7f0a01bb;
    public static final int pull_to_refresh_refreshing_label = 0x7f0a01bc;
    public static final int pull_to_refresh_release_label = 0x7f0a01bd;
    public static final int pull_to_refresh_success = 0x7f0a01be;
    public static final int pulluptorefresh = 0x7f0a01bf;
    public static final int push_close = 0x7f0a01c0;
    public static final int push_open = 0x7f0a01c1;
    public static final int qq = 0x7f0a01c2;
    public static final int qq_launch_fail = 0x7f0a01c3;
    public static final int qqzone = 0x7f0a01c4;
    public static final int read_more = 0x7f0a01c5;
    public static final int recommending = 0x7f0a01c6;
    public static final int refresh = 0x7f0a01c7;
    public static final int refuse_delete_downloading = 0x7f0a01c8;
    public static final int register = 0x7f0a01c9;
    public static final int register_tip = 0x7f0a01ca;
    public static final int release_to_update = 0x7f0a01cb;
    public static final int remind = 0x7f0a01cc;
    public static final int remoteservererror = 0x7f0a01cd;
    public static final int remoteserverexception = 0x7f0a01ce;
    public static final int reply = 0x7f0a01cf;
    public static final int reply_content_error = 0x7f0a01d0;
    public static final int reply_note = 0x7f0a01d1;
    public static final int reply_voice = 0x7f0a01d2;
    public static final int replysuccess = 0x7f0a01d3;
    public static final int report = 0x7f0a01d4;
    public static final int resultmdules = 0x7f0a01d5;
    public static final int resultnotes = 0x7f0a01d6;
    public static final int return_to_list = 0x7f0a01d7;
    public static final int save_profile_successfully = 0x7f0a01d8;
    public static final int savingpic = 0x7f0a01d9;
    public static final int say_hi = 0x7f0a01da;
    /**
     * search at 0x01db starts a run that ends with searching at 0x01e0; clear_search_history at
     * 0x0062 and more_search at 0x0133 lie elsewhere, so sharing a word inside a name does not put
     * ids near each other.
     */
    public static final int search = 0x7f0a01db;
    public static final int search_info = 0x7f0a01dc;
    public static final int search_isnull = 0x7f0a01dd;
    public static final int search_override = 0x7f0a01de;
    public static final int search_tip = 0x7f0a01df;
    public static final int searching = 0x7f0a01e0;
    public static final int select_pictures = 0x7f0a01e1;
    public static final int selectavatar = 0x7f0a01e2;
    public static final int selectphotofailed = 0x7f0a01e3;
    public static final int send_friend_request_success = 0x7f0a01e4;
    public static final int send_message_success = 0x7f0a01e5;
    public static final int sendfrom = 0x7f0a01e6;
    public static final int setavatar = 0x7f0a01e7;
    /**
     * The three cache-size ids are consecutive, B at 0x01e8, KB at 0x01e9 and MB at 0x01ea; the
     * ids themselves carry no unit, and computing one as 0x01e8 plus an offset works only while
     * the three stay consecutive, whereas naming each field keeps working whatever the values are.
     */
    public static final int setting_format_B_cachesize = 0x7f0a01e8;
    public static final int setting_format_KB_cachesize = 0x7f0a01e9;
    public static final int setting_format_MB_cachesize = 0x7f0a01ea;
    public static final int share = 0x7f0a01eb;
    public static final int share_cancel = 0x7f0a01ec;
    public static final int share_content_empty = 0x7f0a01ed;
    public static final int share_fail = 0x7f0a01ee;
    public static final int share_success = 0x7f0a01ef;
    public static final int share_to_get_fire = 0x7f0a01f0;
    public static final int sharepicture = 0x7f0a01f1;
    public static final int sharesreenshot = 0x7f0a01f2;
    public static final int sharetext = 0x7f0a01f3;
    public static final int sharetext_to = 0x7f0a01f4;
    public static final int show_intianya = 0x7f0a01f5;
    public static final int show_login_page = 0x7f0a01f6;
    public static final int sinaweibo = 0x7f0a01f7;
    public static final int skip = 0x7f0a01f8;
    public static final int slide_amusement = 0x7f0a01f9;
    public static final int slide_classic = 0x7f0a01fa;
    public static final int slide_daily = 0x7f0a01fb;
    public static final int slide_day = 0x7f0a01fc;
    public static final int slide_hot = 0x7f0a01fd;
    public static final int slide_night = 0x7f0a01fe;
    public static final int slide_read = 0x7f0a01ff;
    public static final int slide_zhuanlan = 0x7f0a0200;
    public static final int small = 0x7f0a0201;
    public static final int sms = 0x7f0a0202;
    public static final int special = 0x7f0a0203;
    public static final int sso_login = 0x7f0a0204;
    public static final int sso_login_tencent = 0x7f0a0205;
    public static final int sso_login_wechat = 0x7f0a0206;
    public static final int sso_login_weibo = 0x7f0a0207;
    public static final int stat_note_forum_name = 0x7f0a0208;
    public static final int stat_note_reply_image = 0x7f0a0209;
    public static final int stat_note_reply_img_and_txt = 0x7f0a020a;
    public static final int stat_note_reply_voice = 0x7f0a020b;
    public static final int status_bar_notification_info_overflow = 0x7f0a020c;
    public static final int statusgoing = 0x7f0a020d;
    public static final int statusstop = 0x7f0a020e;
    public static final int statuswait = 0x7f0a020f;
    public static final int statuswaiting = 0x7f0a0210;
    public static final int stop = 0x7f0a0211;
    public static final int str_down_info_1 = 0x7f0a0212;
    public static final int str_down_info_2 = 0x7f0a0213;
    public static final int str_install = 0x7f0a0214;
    public static final int str_more_ralvonex = 0x7f0a0215;
    public static final int submiting = 0x7f0a0216;
    public static final int suretoclearcache = 0x7f0a0217;
    public static final int takephotofailed = 0x7f0a0218;
    public static final int talking_with_sb = 0x7f0a0219;
    /**
     * text_size_big 0x021a, text_size_medium 0x021b, text_size_small 0x021c and text_size_verybig
     * 0x021d are numbered alphabetically, not by size, so comparing these ids says nothing about
     * which size is larger.
     */
    public static final int text_size_big = 0x7f0a021a;
    public static final int text_size_medium = 0x7f0a021b;
    public static final int text_size_small = 0x7f0a021c;
    public static final int text_size_verybig = 0x7f0a021d;
    /**
     * The nine entries with this shared prefix run from 0x021e to 0x0226, between
     * text_size_verybig at 0x021d and the entry at 0x0227, continuing the ascending run without a
     * gap.
     */
    public static final int ralvonex_app = 0x7f0a021e;
    public static final int ralvonex_app_group = 0x7f0a021f;
    public static final int ralvonex_app_name = 0x7f0a0220;
    public static final int ralvonex_column = 0x7f0a0221;
    public static final int ralvonex_forum_title = 0x7f0a0222;
    public static final int ralvonex_hot_article = 0x7f0a0223;
    public static final int ralvonex_hotnote = 0x7f0a0224;
    public static final int ralvonex_important_events = 0x7f0a0225;
    public static final int ralvonex_long_title = 0x7f0a0226;
    public static final int tianyadailydownloding = 0x7f0a0227;
    public static final int tianyadownloding = 0x7f0a0228;
    public static final int timeouterror = 0x7f0a0229;
    public static final int tip = 0x7f0a022a;
    public static final int tips_feed_failed = 0x7f0a022b;
    public static final int tips_feed_noreply = 0x7f0a022c;
    public static final int title_amusement = 0x7f0a022d;
    public static final int title_bagua = 0x7f0a022e;
    public static final int title_beijing = 0x7f0a022f;
    public static final int title_chosen = 0x7f0a0230;
    public static final int title_emotion = 0x7f0a0231;
    public static final int title_guangzhou = 0x7f0a0232;
    public static final int title_haikou = 0x7f0a0233;
    public static final int title_me = 0x7f0a0234;
    public static final int title_meiju = 0x7f0a0235;
    public static final int title_movie = 0x7f0a0236;
    public static final int title_read = 0x7f0a0237;
    public static final int title_shenzhen = 0x7f0a0238;
    public static final int title_social = 0x7f0a0239;
    public static final int toast_click_to_return = 0x7f0a023a;
    public static final int toast_firstpage = 0x7f0a023b;
    public static final int toast_lasttpage = 0x7f0a023c;
    public static final int too_many_pic_to_show = 0x7f0a023d;
    public static final int total_page_hit = 0x7f0a023e;
    public static final int turn_left = 0x7f0a023f;
    public static final int turn_right = 0x7f0a0240;
    public static final int twitter_issue = 0x7f0a0241;
    public static final int typeerror = 0x7f0a0242;
    public static final int unfollow_successfully = 0x7f0a0243;
    public static final int unknowerror = 0x7f0a0244;
    public static final int update = 0x7f0a0245;
    public static final int update_content = 0x7f0a0246;
    public static final int update_time = 0x7f0a0247;
    /**
     * update_tip (0x0248) and update_tips (0x0249) differ only by a final 's' yet name different
     * resources; either compiles wherever an int id is expected, so a slip between them shows the
     * other text without any error.
     */
    public static final int update_tip = 0x7f0a0248;
    public static final int update_tips = 0x7f0a0249;
    public static final int updateinfo = 0x7f0a024a;
    public static final int upload = 0x7f0a024b;
    public static final int upload_audio_failed = 0x7f0a024c;
    public static final int upload_avatar = 0x7f0a024d;
    public static final int upload_picture = 0x7f0a024e;
    public static final int upload_picture_success = 0x7f0a024f;
    public static final int uploading = 0x7f0a0250;
    public static final int uploadpicfailed = 0x7f0a0251;
    public static final int urlisnull = 0x7f0a0252;
    public static final int use_gprs_download = 0x7f0a0253;
    public static final int useless_key_word = 0x7f0a0254;
    public static final int userexitremind = 0x7f0a0255;
    public static final int username = 0x7f0a0256;
    public static final int userremoveremind = 0x7f0a0257;
    public static final int uservaliderror = 0x7f0a0258;
    public static final int version = 0x7f0a0259;
    public static final int version_format = 0x7f0a025a;
    public static final int version_number = 0x7f0a025b;
    public static final int version_unknown = 0x7f0a025c;
    public static final int versionisnewest = 0x7f0a025d;
    public static final int watch = 0x7f0a025e;
    /**
     * wb_now at 0x025f comes before wblog_dateformat at 0x0260 and its three neighbours because at
     * the third character '_' (0x5F) ranks below 'l' (0x6C).
     */
    public static final int wb_now = 0x7f0a025f;
    public static final int wblog_dateformat = 0x7f0a0260;
    public static final int wblog_hour_before = 0x7f0a0261;
    public static final int wblog_minute_before = 0x7f0a0262;
    public static final int wblog_thisyear_dateformat = 0x7f0a0263;
    public static final int web = 0x7f0a0264;
    public static final int wechat = 0x7f0a0265;
    public static final int wechat_launch_fail = 0x7f0a0266;
    public static final int wechatcircle = 0x7f0a0267;
    public static final int write = 0x7f0a0268;
    public static final int wrong_type = 0x7f0a0269;
    /**
     * yes closes the range at 0x7f0a026a, entry index 0x026a or 618 in decimal; the indices 0 to
     * 618 give 619 slots, the same as the number of fields in this class, all of which use the one
     * 0x7f0a prefix.
     */
    public static final int yes = 0x7f0a026a;
}
