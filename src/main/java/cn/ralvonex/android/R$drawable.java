/*
 * Maps each drawable resource name to a fixed int ID, so other code can name a drawable through a
 * static constant instead of a string. The class holds no methods and no mutable state; callers
 * read the static fields and pass the int to Android APIs that take a drawable resource ID. Each
 * of the 693 values follows the Android ID layout 0xPPTTEEEE: package byte 0x7f, type byte 0x02
 * shared by every constant here, and a 16-bit entry index. The indexes cover 0x0000 through 0x02b4
 * with no gaps and no repeats. They rise by one per declaration, except at one entry noted below.
 */
package cn.ralvonex.android;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one. An
 * instance carries no state, so the static fields are the whole content. The dollar sign belongs
 * to this top-level class name, so a reference to it spells R$drawable.name. Every field is
 * static, final and set from a literal, which makes it a constant variable. Classes that read it
 * copy the number into their own bytecode, so after any value here changes, each reading class
 * must be recompiled or it keeps the old number.
 */
public final class R$drawable {
    /**
     * Entry index zero opens the sequence: 0x7f020000 splits into package 0x7f, type 0x02 and
     * entry 0. The abc_ run that starts here covers the next 59 declarations, entries 0x0000
     * through 0x003a. The next prefix, account_selected, continues at 0x003b with no gap, so
     * prefixes do not get their own number blocks. All values begin with 0x7f, below 0x80, so each
     * one is a positive int and compares as it reads.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f020000;
    public static final int abc_btn_borderless_material=0x7f020001;
    public static final int abc_btn_check_material=0x7f020002;
    /**
     * The _000 and _015 suffixes here, and _00001 and _00012 further down, sort in string order.
     * With equal widths, that matches their numeric order, so each pair gets adjacent entries,
     * such as 0x7f020003 and 0x7f020004.
     */
    public static final int abc_btn_check_to_on_mtrl_000=0x7f020003;
    public static final int abc_btn_check_to_on_mtrl_015=0x7f020004;
    public static final int abc_btn_default_mtrl_shape=0x7f020005;
    public static final int abc_btn_radio_material=0x7f020006;
    public static final int abc_btn_radio_to_on_mtrl_000=0x7f020007;
    public static final int abc_btn_radio_to_on_mtrl_015=0x7f020008;
    public static final int abc_btn_rating_star_off_mtrl_alpha=0x7f020009;
    public static final int abc_btn_rating_star_on_mtrl_alpha=0x7f02000a;
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f02000b;
    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f02000c;
    public static final int abc_cab_background_internal_bg=0x7f02000d;
    public static final int abc_cab_background_top_material=0x7f02000e;
    public static final int abc_cab_background_top_mtrl_alpha=0x7f02000f;
    public static final int abc_dialog_material_background_dark=0x7f020010;
    public static final int abc_dialog_material_background_light=0x7f020011;
    public static final int abc_edit_text_material=0x7f020012;
    public static final int abc_ic_ab_back_mtrl_am_alpha=0x7f020013;
    public static final int abc_ic_clear_mtrl_alpha=0x7f020014;
    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f020015;
    public static final int abc_ic_go_search_api_mtrl_alpha=0x7f020016;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f020017;
    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f020018;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha=0x7f020019;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f02001a;
    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f02001b;
    public static final int abc_ic_menu_share_mtrl_alpha=0x7f02001c;
    public static final int abc_ic_search_api_mtrl_alpha=0x7f02001d;
    public static final int abc_ic_voice_search_api_mtrl_alpha=0x7f02001e;
    public static final int abc_item_background_holo_dark=0x7f02001f;
    public static final int abc_item_background_holo_light=0x7f020020;
    public static final int abc_list_divider_mtrl_alpha=0x7f020021;
    public static final int abc_list_focused_holo=0x7f020022;
    public static final int abc_list_longpressed_holo=0x7f020023;
    public static final int abc_list_pressed_holo_dark=0x7f020024;
    public static final int abc_list_pressed_holo_light=0x7f020025;
    public static final int abc_list_selector_background_transition_holo_dark=0x7f020026;
    public static final int abc_list_selector_background_transition_holo_light=0x7f020027;
    public static final int abc_list_selector_disabled_holo_dark=0x7f020028;
    public static final int abc_list_selector_disabled_holo_light=0x7f020029;
    public static final int abc_list_selector_holo_dark=0x7f02002a;
    public static final int abc_list_selector_holo_light=0x7f02002b;
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f02002c;
    public static final int abc_popup_background_mtrl_mult=0x7f02002d;
    public static final int abc_ratingbar_full_material=0x7f02002e;
    public static final int abc_spinner_mtrl_am_alpha=0x7f02002f;
    public static final int abc_spinner_textfield_background_material=0x7f020030;
    public static final int abc_switch_thumb_material=0x7f020031;
    public static final int abc_switch_track_mtrl_alpha=0x7f020032;
    public static final int abc_tab_indicator_material=0x7f020033;
    public static final int abc_tab_indicator_mtrl_alpha=0x7f020034;
    public static final int abc_text_cursor_mtrl_alpha=0x7f020035;
    public static final int abc_textfield_activated_mtrl_alpha=0x7f020036;
    public static final int abc_textfield_default_mtrl_alpha=0x7f020037;
    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f020038;
    public static final int abc_textfield_search_default_mtrl_alpha=0x7f020039;
    public static final int abc_textfield_search_material=0x7f02003a;
    /**
     * No ID here is zero, because every value carries the 0x7f package byte. A check that treats 0
     * as "no drawable" therefore never confuses a real constant from this class with an unset one.
     */
    public static final int account_selected=0x7f02003b;
    public static final int ad_close=0x7f02003c;
    public static final int ad_gallery_mark_checked=0x7f02003d;
    public static final int ad_gallery_mark_normal=0x7f02003e;
    /**
     * This _night entry is one above its day entry (0x7f02003f and 0x7f020040) only because no
     * other name sorts between them. That +1 gap is not a rule. It breaks as soon as longer names
     * share the stem, as the agree_running block below shows.
     */
    public static final int agree_animation=0x7f02003f;
    public static final int agree_animation_night=0x7f020040;
    /**
     * In most runs, names are ordered one character at a time, and the digit 0 comes before the
     * underscore. So agree_running1 (0x7f020041) is followed by agree_running10 (0x7f020042), and
     * agree_running1_night lands at 0x7f020048, after agree_running12_night. Adding 1 to
     * agree_running1 yields agree_running10, not agree_running2. Pick each member of these 24
     * entries by its name, never by arithmetic on another ID.
     */
    public static final int agree_running1=0x7f020041;
    public static final int agree_running10=0x7f020042;
    public static final int agree_running10_night=0x7f020043;
    public static final int agree_running11=0x7f020044;
    public static final int agree_running11_night=0x7f020045;
    public static final int agree_running12=0x7f020046;
    public static final int agree_running12_night=0x7f020047;
    public static final int agree_running1_night=0x7f020048;
    public static final int agree_running2=0x7f020049;
    public static final int agree_running2_night=0x7f02004a;
    public static final int agree_running3=0x7f02004b;
    public static final int agree_running3_night=0x7f02004c;
    public static final int agree_running4=0x7f02004d;
    public static final int agree_running4_night=0x7f02004e;
    public static final int agree_running5=0x7f02004f;
    public static final int agree_running5_night=0x7f020050;
    public static final int agree_running6=0x7f020051;
    public static final int agree_running6_night=0x7f020052;
    public static final int agree_running7=0x7f020053;
    public static final int agree_running7_night=0x7f020054;
    public static final int agree_running8=0x7f020055;
    public static final int agree_running8_night=0x7f020056;
    public static final int agree_running9=0x7f020057;
    public static final int agree_running9_night=0x7f020058;
    public static final int author_bg=0x7f020059;
    public static final int author_bg_night=0x7f02005a;
    public static final int avatardefault=0x7f02005b;
    public static final int avatardefault_night=0x7f02005c;
    /**
     * This pair marks both variants with a suffix, _day and _night, while most day variants in
     * this class carry no suffix. Code that derives one name from another must handle both
     * spellings.
     */
    public static final int bg_ad_spread_day=0x7f02005d;
    public static final int bg_ad_spread_night=0x7f02005e;
    public static final int bg_alpha_pic_long=0x7f02005f;
    public static final int bg_alpha_pic_short=0x7f020060;
    public static final int bg_badgeview=0x7f020061;
    public static final int bg_logineditbox=0x7f020062;
    public static final int bg_more_pic_num=0x7f020063;
    public static final int bg_notify=0x7f020064;
    public static final int bg_splash_skip_btn=0x7f020065;
    public static final int bg_twitter_shared=0x7f020066;
    public static final int bg_twitter_shared_night=0x7f020067;
    public static final int bg_upbarview=0x7f020068;
    public static final int bg_upbarview_night=0x7f020069;
    public static final int blz=0x7f02006a;
    /**
     * The bottom_nav_ block holds 16 entries, 0x7f02006b through 0x7f02007a. bottom_nav_care
     * stands alone. Each of column, focus, forum, more and note has a base name followed by
     * _normal and _pressed, so each of those triples sits on three consecutive IDs.
     */
    public static final int bottom_nav_care=0x7f02006b;
    public static final int bottom_nav_column=0x7f02006c;
    public static final int bottom_nav_column_normal=0x7f02006d;
    public static final int bottom_nav_column_pressed=0x7f02006e;
    public static final int bottom_nav_focus=0x7f02006f;
    public static final int bottom_nav_focus_normal=0x7f020070;
    public static final int bottom_nav_focus_pressed=0x7f020071;
    public static final int bottom_nav_forum=0x7f020072;
    public static final int bottom_nav_forum_normal=0x7f020073;
    public static final int bottom_nav_forum_pressed=0x7f020074;
    public static final int bottom_nav_more=0x7f020075;
    public static final int bottom_nav_more_normal=0x7f020076;
    public static final int bottom_nav_more_pressed=0x7f020077;
    public static final int bottom_nav_note=0x7f020078;
    public static final int bottom_nav_note_normal=0x7f020079;
    public static final int bottom_nav_note_pressed=0x7f02007a;
    /**
     * The base name and its _selected form are adjacent, 0x7f02007b and 0x7f02007c. Both are plain
     * ints, so choosing between them at run time is an ordinary conditional on the caller's side.
     */
    public static final int btn_authoronly=0x7f02007b;
    public static final int btn_authoronly_selected=0x7f02007c;
    public static final int btn_continue=0x7f02007d;
    public static final int btn_continue_normal=0x7f02007e;
    public static final int btn_continue_pressed=0x7f02007f;
    public static final int btn_download=0x7f020080;
    public static final int btn_download_disable=0x7f020081;
    public static final int btn_gray=0x7f020082;
    public static final int btn_gray_normal=0x7f020083;
    public static final int btn_gray_pressed=0x7f020084;
    /**
     * Six btn_link entries run from 0x7f020085 to 0x7f02008a. Day and night alternate for the
     * base, _normal and _pressed, so within this block each _night value is exactly one above its
     * day value. That holds for this block only, because the suffixes interleave this way in sort
     * order.
     */
    public static final int btn_link=0x7f020085;
    public static final int btn_link_night=0x7f020086;
    public static final int btn_link_normal=0x7f020087;
    public static final int btn_link_normal_night=0x7f020088;
    public static final int btn_link_pressed=0x7f020089;
    public static final int btn_link_pressed_night=0x7f02008a;
    /**
     * btn_login has four entries (base, _clicked, _disabled, _normal) at 0x7f02008b through
     * 0x7f02008e. btn_logout on the following lines has three and no _disabled, so code that picks
     * a disabled look must not expect a logout counterpart.
     */
    public static final int btn_login=0x7f02008b;
    public static final int btn_login_clicked=0x7f02008c;
    public static final int btn_login_disabled=0x7f02008d;
    public static final int btn_login_normal=0x7f02008e;
    public static final int btn_logout=0x7f02008f;
    public static final int btn_logout_clicked=0x7f020090;
    public static final int btn_logout_normal=0x7f020091;
    public static final int btn_more_bg=0x7f020092;
    public static final int btn_originimage=0x7f020093;
    public static final int btn_pop_out_colose=0x7f020094;
    public static final int btn_reply_after_input=0x7f020095;
    public static final int btn_reply_before_input=0x7f020096;
    public static final int btn_reply_bg=0x7f020097;
    public static final int btn_select_photo=0x7f020098;
    public static final int btn_setting_bg=0x7f020099;
    public static final int btn_setting_left=0x7f02009a;
    public static final int btn_setting_right=0x7f02009b;
    public static final int btn_share_bg=0x7f02009c;
    public static final int button_gray_bg=0x7f02009d;
    public static final int calendar_selected_date=0x7f02009e;
    public static final int care_card_listitem_bg_night=0x7f02009f;
    public static final int care_card_listview_divider_night=0x7f0200a0;
    /**
     * Names with _selector or similar endings are still just IDs of type 0x02 here. Nothing in
     * this class tells a state-list drawable from a bitmap, so the kind of drawable must be
     * learned from the resource it points to.
     */
    public static final int care_channel_info_following_selector=0x7f0200a1;
    public static final int caremanager_tab_button_bg=0x7f0200a2;
    public static final int channel_add=0x7f0200a3;
    public static final int channel_add_night=0x7f0200a4;
    public static final int channel_add_press=0x7f0200a5;
    public static final int channel_add_select=0x7f0200a6;
    public static final int channel_add_select_night=0x7f0200a7;
    public static final int channel_leftblock=0x7f0200a8;
    public static final int channel_leftblock_night=0x7f0200a9;
    public static final int channel_rightblock=0x7f0200aa;
    public static final int channel_rightblock_night=0x7f0200ab;
    /**
     * Eight checkbox_ names, 0x7f0200ac through 0x7f0200b3, form one sorted run. Other checkbox
     * names, such as clearcache_checkbox, imagemode_checkbox, nightmode_checkbox, push_checkbox
     * and setting_checkbox, sit elsewhere because ordering follows the first characters.
     */
    public static final int checkbox_day_nightmode=0x7f0200ac;
    public static final int checkbox_download=0x7f0200ad;
    public static final int checkbox_image_mode_day=0x7f0200ae;
    public static final int checkbox_image_mode_night=0x7f0200af;
    public static final int checkbox_night_nightmode=0x7f0200b0;
    public static final int checkbox_off=0x7f0200b1;
    public static final int checkbox_on=0x7f0200b2;
    public static final int checkbox_setting=0x7f0200b3;
    public static final int clear_history_bg=0x7f0200b4;
    public static final int clear_history_night_bg=0x7f0200b5;
    public static final int clearcache_checkbox=0x7f0200b6;
    public static final int commonlistitem_bg_trans=0x7f0200b7;
    /**
     * The crop__ names keep their double underscore as written. The six entries sit at 0x7f0200b8
     * through 0x7f0200bd, and the second underscore changes nothing about how IDs are assigned.
     */
    public static final int crop__divider=0x7f0200b8;
    public static final int crop__ic_cancel=0x7f0200b9;
    public static final int crop__ic_done=0x7f0200ba;
    public static final int crop__selectable_background=0x7f0200bb;
    public static final int crop__texture=0x7f0200bc;
    public static final int crop__tile=0x7f0200bd;
    public static final int custom_horizontal_progress=0x7f0200be;
    /**
     * The 20 entries d0 through d19 occupy 0x7f0200bf to 0x7f0200d2 in string order. So d0+1 is d1
     * (0x7f0200c0), but d0+2 is d10 (0x7f0200c1), and d2 only appears at 0x7f0200cb after d19. Any
     * table indexed by the trailing number has to list the fields by name.
     */
    public static final int d0=0x7f0200bf;
    public static final int d1=0x7f0200c0;
    public static final int d10=0x7f0200c1;
    public static final int d11=0x7f0200c2;
    public static final int d12=0x7f0200c3;
    public static final int d13=0x7f0200c4;
    public static final int d14=0x7f0200c5;
    public static final int d15=0x7f0200c6;
    public static final int d16=0x7f0200c7;
    public static final int d17=0x7f0200c8;
    public static final int d18=0x7f0200c9;
    public static final int d19=0x7f0200ca;
    public static final int d2=0x7f0200cb;
    public static final int d3=0x7f0200cc;
    public static final int d4=0x7f0200cd;
    public static final int d5=0x7f0200ce;
    public static final int d6=0x7f0200cf;
    public static final int d7=0x7f0200d0;
    public static final int d8=0x7f0200d1;
    public static final int d9=0x7f0200d2;
    public static final int dailylogo=0x7f0200d3;
    public static final int dash_line=0x7f0200d4;
    public static final int dash_line_night=0x7f0200d5;
    public static final int default_banner_image=0x7f0200d6;
    public static final int default_banner_image_night=0x7f0200d7;
    public static final int default_column_image=0x7f0200d8;
    public static final int default_focus_image=0x7f0200d9;
    public static final int default_focus_image_night=0x7f0200da;
    public static final int default_notecontent_image=0x7f0200db;
    public static final int default_notecontent_image_night=0x7f0200dc;
    public static final int default_ptr_flip=0x7f0200dd;
    public static final int default_ptr_rotate=0x7f0200de;
    public static final int dongtai_default=0x7f0200df;
    public static final int dot_blue=0x7f0200e0;
    public static final int dot_red=0x7f0200e1;
    public static final int dot_selected=0x7f0200e2;
    public static final int dot_unselected=0x7f0200e3;
    public static final int dot_white=0x7f0200e4;
    public static final int download_bg=0x7f0200e5;
    public static final int ds=0x7f0200e6;
    /**
     * The 30 entries e0 through e29 span 0x7f0200e7 to 0x7f020104, again in string order. For
     * example, e1 is 0x7f0200e8, e10 is 0x7f0200e9, e2 is 0x7f0200f3 and e9 ends the run at
     * 0x7f020104. Computing e0 + n matches en only for n = 0 and 1.
     */
    public static final int e0=0x7f0200e7;
    public static final int e1=0x7f0200e8;
    public static final int e10=0x7f0200e9;
    public static final int e11=0x7f0200ea;
    public static final int e12=0x7f0200eb;
    public static final int e13=0x7f0200ec;
    public static final int e14=0x7f0200ed;
    public static final int e15=0x7f0200ee;
    public static final int e16=0x7f0200ef;
    public static final int e17=0x7f0200f0;
    public static final int e18=0x7f0200f1;
    public static final int e19=0x7f0200f2;
    public static final int e2=0x7f0200f3;
    public static final int e20=0x7f0200f4;
    public static final int e21=0x7f0200f5;
    public static final int e22=0x7f0200f6;
    public static final int e23=0x7f0200f7;
    public static final int e24=0x7f0200f8;
    public static final int e25=0x7f0200f9;
    public static final int e26=0x7f0200fa;
    public static final int e27=0x7f0200fb;
    public static final int e28=0x7f0200fc;
    public static final int e29=0x7f0200fd;
    public static final int e3=0x7f0200fe;
    public static final int e4=0x7f0200ff;
    public static final int e5=0x7f020100;
    public static final int e6=0x7f020101;
    public static final int e7=0x7f020102;
    public static final int e8=0x7f020103;
    public static final int e9=0x7f020104;
    public static final int error=0x7f020105;
    /**
     * The three fab_ entries are adjacent, 0x7f020106 through 0x7f020108. fab_shadow_mini follows
     * fab_shadow because the longer name shares its whole prefix.
     */
    public static final int fab_background=0x7f020106;
    public static final int fab_shadow=0x7f020107;
    public static final int fab_shadow_mini=0x7f020108;
    /**
     * The four forum_button_bg entries pair a _select state with _night. The order is base,
     * _night, _select, _select_night, so each night value is one above its day value here.
     */
    public static final int forum_button_bg=0x7f020109;
    public static final int forum_button_bg_night=0x7f02010a;
    public static final int forum_button_bg_select=0x7f02010b;
    public static final int forum_button_bg_select_night=0x7f02010c;
    public static final int forum_empty_refresh=0x7f02010d;
    public static final int forum_empty_refresh_normal=0x7f02010e;
    public static final int forum_empty_refresh_pressed=0x7f02010f;
    /**
     * These 12 entries, 0x7f020110 through 0x7f02011b, put night in the middle of the name
     * (forum_left_night_selected) rather than at the end. A name built by appending _night to
     * forum_left_selected would match nothing here. Code that switches themes for these must
     * choose the field directly.
     */
    public static final int forum_left_night_selected=0x7f020110;
    public static final int forum_left_night_unselected=0x7f020111;
    public static final int forum_left_selected=0x7f020112;
    public static final int forum_left_unselected=0x7f020113;
    public static final int forum_mid_night_selected=0x7f020114;
    public static final int forum_mid_night_unselected=0x7f020115;
    public static final int forum_mid_selected=0x7f020116;
    public static final int forum_mid_unselected=0x7f020117;
    public static final int forum_right_night_selected=0x7f020118;
    public static final int forum_right_night_unselected=0x7f020119;
    public static final int forum_right_selected=0x7f02011a;
    public static final int forum_right_unselected=0x7f02011b;
    public static final int group_expand=0x7f02011c;
    public static final int group_unexpand=0x7f02011d;
    public static final int groupview_forumgroup_tip=0x7f02011e;
    public static final int guide_button_background=0x7f02011f;
    public static final int guide_dot=0x7f020120;
    /**
     * heart0 through heart8 have single-digit suffixes, so string order equals numeric order. With
     * these values, heart0 + n equals heartn for n from 0 to 8 (0x7f020121 to 0x7f020129). This
     * holds only while no heart9 or heart10 is added, since heart10 would sort between heart1 and
     * heart2.
     */
    public static final int heart0=0x7f020121;
    public static final int heart1=0x7f020122;
    public static final int heart2=0x7f020123;
    public static final int heart3=0x7f020124;
    public static final int heart4=0x7f020125;
    public static final int heart5=0x7f020126;
    public static final int heart6=0x7f020127;
    public static final int heart7=0x7f020128;
    public static final int heart8=0x7f020129;
    public static final int hot_channel_menu_checked=0x7f02012a;
    public static final int hot_channel_title_icon=0x7f02012b;
    public static final int hot_channel_top_arrow=0x7f02012c;
    public static final int hua=0x7f02012d;
    public static final int huo=0x7f02012e;
    public static final int hx=0x7f02012f;
    public static final int ic_action_search=0x7f020130;
    public static final int ic_add_white_24dp=0x7f020131;
    public static final int ic_checkbox_off=0x7f020132;
    public static final int ic_checkbox_on=0x7f020133;
    public static final int ic_comment=0x7f020134;
    public static final int ic_comment_mini=0x7f020135;
    public static final int ic_comment_small=0x7f020136;
    public static final int ic_del=0x7f020137;
    public static final int ic_forward=0x7f020138;
    public static final int ic_forward_mini=0x7f020139;
    public static final int ic_imgmark=0x7f02013a;
    public static final int ic_post_mini=0x7f02013b;
    public static final int ic_qq_login_selector=0x7f02013c;
    public static final int ic_richpush_actionbar_back=0x7f02013d;
    public static final int ic_richpush_actionbar_divider=0x7f02013e;
    public static final int ic_star_mini=0x7f02013f;
    public static final int ic_wechat_login_selector=0x7f020140;
    public static final int ic_weibo_login_selector=0x7f020141;
    /**
     * The shortest icon name sorts before every icon_ name, because the end of the name comes
     * before the underscore. That puts it at 0x7f020142, directly ahead of the icon_ block.
     */
    public static final int icon=0x7f020142;
    public static final int icon_818_normal=0x7f020143;
    public static final int icon_818_selected=0x7f020144;
    public static final int icon_add_account=0x7f020145;
    public static final int icon_arrow=0x7f020146;
    public static final int icon_arrow_right=0x7f020147;
    public static final int icon_arrow_right_night=0x7f020148;
    public static final int icon_arrowrig=0x7f020149;
    public static final int icon_arrowrig_night=0x7f02014a;
    public static final int icon_article_mode=0x7f02014b;
    public static final int icon_article_mode_back=0x7f02014c;
    public static final int icon_article_mode_back_night=0x7f02014d;
    public static final int icon_author=0x7f02014e;
    public static final int icon_author_night=0x7f02014f;
    public static final int icon_bbsmore=0x7f020150;
    public static final int icon_bottom_comment=0x7f020151;
    public static final int icon_bottom_comment_night=0x7f020152;
    /**
     * The zan entries form a 2-by-2 set (normal or pressed, day or night) on four consecutive IDs,
     * 0x7f020153 to 0x7f020156. The pressed-day value is two above the normal-day value, which is
     * not the same step as day to night.
     */
    public static final int icon_bottom_zan_normal=0x7f020153;
    public static final int icon_bottom_zan_normal_night=0x7f020154;
    public static final int icon_bottom_zan_pressed=0x7f020155;
    public static final int icon_bottom_zan_pressed_night=0x7f020156;
    public static final int icon_calendar=0x7f020157;
    public static final int icon_classic_normal=0x7f020158;
    public static final int icon_classic_selected=0x7f020159;
    public static final int icon_close=0x7f02015a;
    public static final int icon_close_white=0x7f02015b;
    public static final int icon_column=0x7f02015c;
    public static final int icon_column_normal=0x7f02015d;
    public static final int icon_column_selected=0x7f02015e;
    public static final int icon_copylink=0x7f02015f;
    public static final int icon_daily_normal=0x7f020160;
    public static final int icon_daily_selected=0x7f020161;
    public static final int icon_day_night=0x7f020162;
    public static final int icon_day_night_selected=0x7f020163;
    public static final int icon_del=0x7f020164;
    public static final int icon_del_night=0x7f020165;
    public static final int icon_download=0x7f020166;
    public static final int icon_download_menu=0x7f020167;
    public static final int icon_download_night=0x7f020168;
    public static final int icon_download_seleted=0x7f020169;
    public static final int icon_downloadapp=0x7f02016a;
    /**
     * Five icon_fire_ names each come with a _night twin, ten IDs from 0x7f02016b to 0x7f020174.
     * In this run each night value is its day value plus one.
     */
    public static final int icon_fire_bad_left=0x7f02016b;
    public static final int icon_fire_bad_left_night=0x7f02016c;
    public static final int icon_fire_funny=0x7f02016d;
    public static final int icon_fire_funny_night=0x7f02016e;
    public static final int icon_fire_good_right=0x7f02016f;
    public static final int icon_fire_good_right_night=0x7f020170;
    public static final int icon_fire_gossip=0x7f020171;
    public static final int icon_fire_gossip_night=0x7f020172;
    public static final int icon_fire_intension=0x7f020173;
    public static final int icon_fire_intension_night=0x7f020174;
    public static final int icon_floor_more=0x7f020175;
    public static final int icon_floor_more_bg=0x7f020176;
    public static final int icon_focus_agree=0x7f020177;
    public static final int icon_focus_agree_night=0x7f020178;
    public static final int icon_focus_read=0x7f020179;
    public static final int icon_focus_read_night=0x7f02017a;
    public static final int icon_focus_reply=0x7f02017b;
    public static final int icon_focus_reply_night=0x7f02017c;
    public static final int icon_focus_top=0x7f02017d;
    public static final int icon_focus_top_night=0x7f02017e;
    public static final int icon_font_minus=0x7f02017f;
    public static final int icon_font_minus_night=0x7f020180;
    public static final int icon_font_minus_nigth=0x7f020181;
    public static final int icon_font_plus=0x7f020182;
    public static final int icon_font_plus_night=0x7f020183;
    public static final int icon_fullscreen=0x7f020184;
    public static final int icon_hot_normal=0x7f020185;
    public static final int icon_hot_selected=0x7f020186;
    public static final int icon_leftmenu=0x7f020187;
    public static final int icon_long_normal=0x7f020188;
    public static final int icon_long_selected=0x7f020189;
    public static final int icon_markup=0x7f02018a;
    public static final int icon_markup_normal=0x7f02018b;
    public static final int icon_markup_selected=0x7f02018c;
    public static final int icon_markuped=0x7f02018d;
    public static final int icon_menu_mark=0x7f02018e;
    public static final int icon_menu_mark_night=0x7f02018f;
    public static final int icon_more_classic=0x7f020190;
    public static final int icon_more_clearcache=0x7f020191;
    public static final int icon_more_del=0x7f020192;
    public static final int icon_more_del_gray=0x7f020193;
    public static final int icon_more_events=0x7f020194;
    public static final int icon_more_feedback=0x7f020195;
    public static final int icon_more_history=0x7f020196;
    public static final int icon_more_hotnote=0x7f020197;
    public static final int icon_more_mail=0x7f020198;
    public static final int icon_more_my_favorite=0x7f020199;
    public static final int icon_more_night_mode=0x7f02019a;
    public static final int icon_more_nightmode=0x7f02019b;
    public static final int icon_more_nightmode_gray=0x7f02019c;
    public static final int icon_more_pic=0x7f02019d;
    public static final int icon_more_pic_gray=0x7f02019e;
    public static final int icon_more_push=0x7f02019f;
    public static final int icon_more_push_gray=0x7f0201a0;
    public static final int icon_more_search=0x7f0201a1;
    public static final int icon_more_settings=0x7f0201a2;
    /**
     * Sixteen icon_more_tab_ entries sit at 0x7f0201a3 through 0x7f0201b2. The download and
     * history groups each have day and night bases with _normal and _selected forms. The day_night
     * and night_night groups have only _normal and _selected, with no base name.
     */
    public static final int icon_more_tab_day_night_normal=0x7f0201a3;
    public static final int icon_more_tab_day_night_selected=0x7f0201a4;
    public static final int icon_more_tab_download_day=0x7f0201a5;
    public static final int icon_more_tab_download_day_normal=0x7f0201a6;
    public static final int icon_more_tab_download_day_selected=0x7f0201a7;
    public static final int icon_more_tab_download_night=0x7f0201a8;
    public static final int icon_more_tab_download_night_normal=0x7f0201a9;
    public static final int icon_more_tab_download_night_selected=0x7f0201aa;
    public static final int icon_more_tab_history_day=0x7f0201ab;
    public static final int icon_more_tab_history_day_normal=0x7f0201ac;
    public static final int icon_more_tab_history_day_selected=0x7f0201ad;
    public static final int icon_more_tab_history_night=0x7f0201ae;
    public static final int icon_more_tab_history_night_normal=0x7f0201af;
    public static final int icon_more_tab_history_night_selected=0x7f0201b0;
    public static final int icon_more_tab_night_night_normal=0x7f0201b1;
    public static final int icon_more_tab_night_night_selected=0x7f0201b2;
    public static final int icon_more_ralvonex=0x7f0201b3;
    public static final int icon_nav_more=0x7f0201b4;
    public static final int icon_nav_search=0x7f0201b5;
    /**
     * The seven next_page entries mix suffix styles. The base has a _night twin, but the state
     * forms carry _day or _night after the state (normal_day, pressed_day, pressed_night,
     * unable_day, unable_night). There is no normal_night form. The icon_pre_page block further
     * down follows the same seven-name pattern.
     */
    public static final int icon_next_page=0x7f0201b6;
    public static final int icon_next_page_night=0x7f0201b7;
    public static final int icon_next_page_normal_day=0x7f0201b8;
    public static final int icon_next_page_pressed_day=0x7f0201b9;
    public static final int icon_next_page_pressed_night=0x7f0201ba;
    public static final int icon_next_page_unable_day=0x7f0201bb;
    public static final int icon_next_page_unable_night=0x7f0201bc;
    public static final int icon_night=0x7f0201bd;
    public static final int icon_nightmode_night=0x7f0201be;
    public static final int icon_nightmode_night_selected=0x7f0201bf;
    public static final int icon_note_more=0x7f0201c0;
    public static final int icon_note_reply=0x7f0201c1;
    public static final int icon_note_share=0x7f0201c2;
    public static final int icon_pre_page=0x7f0201c3;
    public static final int icon_pre_page_night=0x7f0201c4;
    public static final int icon_pre_page_normal_day=0x7f0201c5;
    public static final int icon_pre_page_pressed_day=0x7f0201c6;
    public static final int icon_pre_page_pressed_night=0x7f0201c7;
    public static final int icon_pre_page_unable_day=0x7f0201c8;
    public static final int icon_pre_page_unable_night=0x7f0201c9;
    public static final int icon_pull_up=0x7f0201ca;
    public static final int icon_pull_up_night=0x7f0201cb;
    public static final int icon_pws=0x7f0201cc;
    public static final int icon_read=0x7f0201cd;
    public static final int icon_read_night=0x7f0201ce;
    public static final int icon_refresh=0x7f0201cf;
    public static final int icon_refresh_night=0x7f0201d0;
    public static final int icon_search=0x7f0201d1;
    public static final int icon_search_history=0x7f0201d2;
    public static final int icon_search_night=0x7f0201d3;
    public static final int icon_sel=0x7f0201d4;
    public static final int icon_share=0x7f0201d5;
    public static final int icon_share_night=0x7f0201d6;
    public static final int icon_slide_setting=0x7f0201d7;
    public static final int icon_slide_setting_selected=0x7f0201d8;
    public static final int icon_small_reply=0x7f0201d9;
    public static final int icon_small_reply_night=0x7f0201da;
    public static final int icon_ralvonex=0x7f0201db;
    public static final int icon_time=0x7f0201dc;
    public static final int icon_time_night=0x7f0201dd;
    public static final int icon_top_close=0x7f0201de;
    public static final int icon_top_menu=0x7f0201df;
    public static final int icon_top_menu_night=0x7f0201e0;
    public static final int icon_top_search=0x7f0201e1;
    public static final int icon_top_search_night=0x7f0201e2;
    public static final int icon_up=0x7f0201e3;
    public static final int icon_user=0x7f0201e4;
    public static final int imageframe_bg=0x7f0201e5;
    public static final int imagemode_checkbox=0x7f0201e6;
    public static final int indicator_arrow=0x7f0201e7;
    public static final int indicator_bg_bottom=0x7f0201e8;
    public static final int indicator_bg_top=0x7f0201e9;
    public static final int item_background_holo_dark=0x7f0201ea;
    public static final int jump_page_dialog_bg=0x7f0201eb;
    public static final int jump_page_dialog_night_bg=0x7f0201ec;
    public static final int jump_page_edit_bg=0x7f0201ed;
    public static final int jump_page_edit_night_bg=0x7f0201ee;
    public static final int left_nav_bg=0x7f0201ef;
    public static final int left_nav_channel_clicked=0x7f0201f0;
    public static final int left_nav_channel_item=0x7f0201f1;
    public static final int left_nav_channel_selected=0x7f0201f2;
    public static final int left_nav_channel_unselected=0x7f0201f3;
    public static final int left_nav_enter=0x7f0201f4;
    public static final int left_nav_enter_press=0x7f0201f5;
    public static final int left_nav_title_bg=0x7f0201f6;
    public static final int linearlayout_divider=0x7f0201f7;
    public static final int list_divider=0x7f0201f8;
    public static final int list_focused_holo=0x7f0201f9;
    public static final int list_longpressed_holo=0x7f0201fa;
    public static final int list_pressed_holo_dark=0x7f0201fb;
    public static final int list_selector_background_transition_holo_dark=0x7f0201fc;
    public static final int listitem_bg=0x7f0201fd;
    public static final int listitem_bg_new=0x7f0201fe;
    public static final int listitem_bg_night=0x7f0201ff;
    public static final int listitem_search_item_bg=0x7f020200;
    public static final int listitem_search_item_bg_night=0x7f020201;
    public static final int listitem_title_bg=0x7f020202;
    public static final int listitem_title_bg_night=0x7f020203;
    public static final int listitem_update_bg=0x7f020204;
    public static final int listitem_update_bg_night=0x7f020205;
    public static final int listshadow=0x7f020206;
    public static final int listview_divider=0x7f020207;
    public static final int listview_divider_night=0x7f020208;
    public static final int listview_title_divider_night=0x7f020209;
    /**
     * The loading_ family runs from 0x7f02020a to 0x7f020216. It holds the base,
     * loading_animation, loading_focus, two numbered triples, loading_refresh and a y-numbered
     * triple. Within each triple the digits 1 to 3 are single characters, so loading_note_1 + k
     * equals loading_note_(1+k) for k from 0 to 2.
     */
    public static final int loading=0x7f02020a;
    public static final int loading_animation=0x7f02020b;
    public static final int loading_focus=0x7f02020c;
    public static final int loading_note_1=0x7f02020d;
    public static final int loading_note_2=0x7f02020e;
    public static final int loading_note_3=0x7f02020f;
    /**
     * For this set night sits before the number (loading_note_night_1). The night triple is
     * 0x7f020210 to 0x7f020212, three above the day triple at 0x7f02020d to 0x7f02020f.
     */
    public static final int loading_note_night_1=0x7f020210;
    public static final int loading_note_night_2=0x7f020211;
    public static final int loading_note_night_3=0x7f020212;
    public static final int loading_refresh=0x7f020213;
    public static final int loading_y1=0x7f020214;
    public static final int loading_y2=0x7f020215;
    public static final int loading_y3=0x7f020216;
    public static final int location=0x7f020217;
    /**
     * The four logo_ entries are consecutive, 0x7f020218 to 0x7f02021b. They follow plain
     * alphabetical order of the text after logo_.
     */
    public static final int logo_qzone=0x7f020218;
    public static final int logo_renren=0x7f020219;
    public static final int logo_sinaweibo=0x7f02021a;
    public static final int logo_tencentweibo=0x7f02021b;
    public static final int logoutbutton_bg=0x7f02021c;
    public static final int long_banner_bg=0x7f02021d;
    public static final int mark_normal=0x7f02021e;
    public static final int mark_normal_night=0x7f02021f;
    public static final int mark_pressed=0x7f020220;
    public static final int mark_pressed_night=0x7f020221;
    public static final int menu_item_nonfullscreen=0x7f020222;
    public static final int message_notify=0x7f020223;
    public static final int moreitem_bg=0x7f020224;
    public static final int moreitem_bg_night=0x7f020225;
    public static final int nav_shadow=0x7f020226;
    /**
     * Three net_friend_detail_actions_ entries share one long prefix and take consecutive IDs
     * 0x7f020227 to 0x7f020229, in the alphabetical order of their last word.
     */
    public static final int net_friend_detail_actions_comment=0x7f020227;
    public static final int net_friend_detail_actions_forward=0x7f020228;
    public static final int net_friend_detail_actions_praise=0x7f020229;
    public static final int nightmode_checkbox=0x7f02022a;
    public static final int no_network_icon=0x7f02022b;
    public static final int note_comment_pop=0x7f02022c;
    public static final int note_content_back=0x7f02022d;
    public static final int note_content_back_night=0x7f02022e;
    public static final int note_content_fire_off=0x7f02022f;
    public static final int note_content_fire_on=0x7f020230;
    public static final int note_content_more=0x7f020231;
    public static final int note_content_next=0x7f020232;
    public static final int note_content_next_click=0x7f020233;
    public static final int note_content_next_nomal=0x7f020234;
    public static final int note_content_next_unable=0x7f020235;
    public static final int note_content_next_unclick=0x7f020236;
    public static final int note_content_prev=0x7f020237;
    public static final int note_content_prev_click=0x7f020238;
    public static final int note_content_prev_normal=0x7f020239;
    public static final int note_content_prev_unable=0x7f02023a;
    public static final int note_content_prev_unclick=0x7f02023b;
    public static final int note_content_reply=0x7f02023c;
    public static final int note_copy_link=0x7f02023d;
    public static final int note_copy_link_night=0x7f02023e;
    public static final int note_display_setting=0x7f02023f;
    public static final int note_display_setting_night=0x7f020240;
    public static final int note_download=0x7f020241;
    public static final int note_download_night=0x7f020242;
    public static final int note_no_exist=0x7f020243;
    public static final int note_refresh=0x7f020244;
    public static final int note_refresh_night=0x7f020245;
    public static final int note_share_pop=0x7f020246;
    public static final int notecontent_listitem_bg=0x7f020247;
    /**
     * This is the one place where declaration order and value order differ. Its value 0x7f0202b4
     * is the highest in the class, one above zf's 0x7f0202b3. Meanwhile notify_icon on the next
     * line is 0x7f020248, directly after notecontent_listitem_bg's 0x7f020247. Never assume that
     * the line order of this file is ascending ID order, or that the largest ID belongs to the
     * last field.
     */
    public static final int notification_template_icon_bg=0x7f0202b4;
    /**
     * This value picks up the sequence from notecontent_listitem_bg (0x7f020247), skipping the
     * entry declared just above. The run continues unbroken from here to the end of the class.
     */
    public static final int notify_icon=0x7f020248;
    public static final int owner_only_normal=0x7f020249;
    public static final int owner_only_pressed=0x7f02024a;
    public static final int pagenum_toast_bg=0x7f02024b;
    public static final int paper_mode_off=0x7f02024c;
    public static final int paper_mode_on=0x7f02024d;
    public static final int picloaddefault=0x7f02024e;
    public static final int picloaderror=0x7f02024f;
    public static final int picloadfailed=0x7f020250;
    public static final int picloading=0x7f020251;
    public static final int popupmenu_bg=0x7f020252;
    /**
     * profile_info_ holds followed and following, each with _normal and _pressed, on four
     * consecutive IDs 0x7f020253 to 0x7f020256. Because followed sorts before following, both
     * followed states come first.
     */
    public static final int profile_info_followed_normal=0x7f020253;
    public static final int profile_info_followed_pressed=0x7f020254;
    public static final int profile_info_following_normal=0x7f020255;
    public static final int profile_info_following_pressed=0x7f020256;
    /**
     * The three progress entries (base, _focus, _refresh) share their suffixes with loading,
     * loading_focus and loading_refresh. They are separate IDs, 0x7f020257 to 0x7f020259, and
     * nothing in this class links the two sets.
     */
    public static final int progress=0x7f020257;
    public static final int progress_focus=0x7f020258;
    public static final int progress_refresh=0x7f020259;
    public static final int pulltorefresh_arrow=0x7f02025a;
    public static final int push_checkbox=0x7f02025b;
    public static final int rarrow=0x7f02025c;
    public static final int recommend_fab_btn=0x7f02025d;
    public static final int recommend_fab_btn_night=0x7f02025e;
    public static final int register_fetch_code=0x7f02025f;
    public static final int ri=0x7f020260;
    public static final int richpush_btn_selector=0x7f020261;
    public static final int rounded_edittext=0x7f020262;
    public static final int sahua=0x7f020263;
    public static final int scrollbar_style=0x7f020264;
    public static final int search=0x7f020265;
    public static final int search_box_bg=0x7f020266;
    public static final int search_box_bg_night=0x7f020267;
    public static final int search_night_bg=0x7f020268;
    public static final int search_night_bg_press=0x7f020269;
    public static final int search_normal_bg=0x7f02026a;
    public static final int search_normal_bg_press=0x7f02026b;
    public static final int searchbox_bg=0x7f02026c;
    public static final int seekbar_bg=0x7f02026d;
    public static final int seekbar_progress=0x7f02026e;
    /**
     * seekbar_tb and its _normal and _pressed forms sit on 0x7f02026f to 0x7f020271. They follow
     * seekbar_bg and seekbar_progress, so the seekbar_ block as a whole spans five consecutive
     * IDs.
     */
    public static final int seekbar_tb=0x7f02026f;
    public static final int seekbar_tb_normal=0x7f020270;
    public static final int seekbar_tb_pressed=0x7f020271;
    public static final int selector_ad_gallery_mark=0x7f020272;
    public static final int selector_subscribe_item=0x7f020273;
    public static final int selector_subscribe_item_night=0x7f020274;
    public static final int setting_checkbox=0x7f020275;
    public static final int shadow=0x7f020276;
    public static final int shadow_left=0x7f020277;
    public static final int shape_button_bg=0x7f020278;
    public static final int shape_button_bg_night=0x7f020279;
    public static final int shape_button_download=0x7f02027a;
    public static final int shape_font_size_bg=0x7f02027b;
    public static final int shape_nav_download=0x7f02027c;
    public static final int shape_nav_download_night=0x7f02027d;
    public static final int shape_redpoint=0x7f02027e;
    public static final int shape_subscribe_bg=0x7f02027f;
    public static final int shape_subscribe_bg_night=0x7f020280;
    public static final int shape_toast_bg=0x7f020281;
    public static final int shape_unsubscribe_bg=0x7f020282;
    public static final int shape_unsubscribe_bg_night=0x7f020283;
    /**
     * The share_ block has eleven entries, 0x7f020284 to 0x7f02028e. share_copylink stands alone,
     * and five names each come with a _night twin one ID above. share_qq and share_qqz are
     * distinct entries, two apart, because qq_night sorts between them.
     */
    public static final int share_copylink=0x7f020284;
    public static final int share_qq=0x7f020285;
    public static final int share_qq_night=0x7f020286;
    public static final int share_qqz=0x7f020287;
    public static final int share_qqz_night=0x7f020288;
    public static final int share_wechat=0x7f020289;
    public static final int share_wechat_night=0x7f02028a;
    public static final int share_wechatcircle=0x7f02028b;
    public static final int share_wechatcircle_night=0x7f02028c;
    public static final int share_weibo=0x7f02028d;
    public static final int share_weibo_night=0x7f02028e;
    public static final int slide_btnbg_normal=0x7f02028f;
    public static final int slide_btnbg_selected=0x7f020290;
    /**
     * Six slide_icon_..._item names take consecutive IDs 0x7f020291 to 0x7f020296, ordered by the
     * word in the middle of the name.
     */
    public static final int slide_icon_classic_item=0x7f020291;
    public static final int slide_icon_column_item=0x7f020292;
    public static final int slide_icon_focus_item=0x7f020293;
    public static final int slide_icon_hot_item=0x7f020294;
    public static final int slide_icon_long_item=0x7f020295;
    public static final int slide_icon_mark_item=0x7f020296;
    public static final int sliding_menu_forum_bg=0x7f020297;
    public static final int slpash_icon_bottom=0x7f020298;
    public static final int snackbar_background=0x7f020299;
    /**
     * The splash_bg variants come first at 0x7f02029a to 0x7f02029c, base then suffixed forms in
     * alphabetical order. splash_icon_bottom, splash_layer and splash_logo follow in the same run.
     */
    public static final int splash_bg=0x7f02029a;
    public static final int splash_bg_huawei=0x7f02029b;
    public static final int splash_bg_none=0x7f02029c;
    public static final int splash_icon_bottom=0x7f02029d;
    public static final int splash_layer=0x7f02029e;
    public static final int splash_logo=0x7f02029f;
    /**
     * The three ssdk_ entries occupy 0x7f0202a0 to 0x7f0202a2. They sort after splash_ because s-s
     * comes after s-p.
     */
    public static final int ssdk_auth_title_back=0x7f0202a0;
    public static final int ssdk_back_arr=0x7f0202a1;
    public static final int ssdk_title_div=0x7f0202a2;
    /**
     * star_off and star_on are adjacent, 0x7f0202a3 and 0x7f0202a4. off sorts before on because f
     * comes before n after the shared o.
     */
    public static final int star_off=0x7f0202a3;
    public static final int star_on=0x7f0202a4;
    public static final int tab_818=0x7f0202a5;
    public static final int top_nav_back=0x7f0202a6;
    public static final int transparent_bg=0x7f0202a7;
    public static final int tv=0x7f0202a8;
    public static final int update_dialog_bg=0x7f0202a9;
    public static final int useravatar=0x7f0202aa;
    public static final int useravatarframe_bg=0x7f0202ab;
    public static final int userbigavatar=0x7f0202ac;
    public static final int vip=0x7f0202ad;
    /**
     * The day entry and its _night twin end the long-named entries at 0x7f0202ae and 0x7f0202af.
     * Only short names follow.
     */
    public static final int webview_note_loading_animation=0x7f0202ae;
    public static final int webview_note_loading_animation_night=0x7f0202af;
    public static final int wechat_logo=0x7f0202b0;
    public static final int xh=0x7f0202b1;
    public static final int yl=0x7f0202b2;
    /**
     * This is the last field declared, at entry 0x02b3, but not the highest value, which belongs
     * to notification_template_icon_bg at 0x02b4. A range check on these IDs should use 0x7f020000
     * to 0x7f0202b4, not the first and last declarations.
     */
    public static final int zf=0x7f0202b3;
}
