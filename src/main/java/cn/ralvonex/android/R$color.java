/*
 * Maps names to integer IDs of color resources; a field's value is a resource ID, not an ARGB
 * color, so code must resolve it through Resources.getColor, ContextCompat.getColor or a setter
 * that takes a resource ID before anything is drawn with it. Every ID shares the 0x7f0e prefix and
 * differs only in its low 16-bit entry index, which runs from 0x0000 up to 0x00df here. Because
 * each field is a static final int, classes that read it copy the number into their own compiled
 * code, so a value changed here reaches them only when they are recompiled against this class. The
 * class holds no mutable state and has no methods.
 */
package cn.ralvonex.android;

/**
 * Declared final so it cannot be subclassed; callers only read its static constants and never need
 * an instance.
 */
public final class R$color {
    /**
     * IDs do not rise in field order: this entry is 0x7f0e00d1 while
     * abc_input_method_navigation_guard two lines below is 0x7f0e0000, so code must not compare
     * IDs, take ranges of them or assume that fields next to each other in this file hold adjacent
     * numbers.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0e00d1;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0e00d2;
    /**
     * Entry index 0x0000, the lowest ID in the class; a zero index is still a valid ID here
     * because the 0x7f0e prefix keeps the whole value nonzero.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0e0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0e00d3;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0e00d4;
    public static final int abc_primary_text_material_dark = 0x7f0e00d5;
    public static final int abc_primary_text_material_light = 0x7f0e00d6;
    public static final int abc_search_url_text = 0x7f0e00d7;
    public static final int abc_search_url_text_normal = 0x7f0e0001;
    public static final int abc_search_url_text_pressed = 0x7f0e0002;
    public static final int abc_search_url_text_selected = 0x7f0e0003;
    public static final int abc_secondary_text_material_dark = 0x7f0e00d8;
    public static final int abc_secondary_text_material_light = 0x7f0e00d9;
    public static final int accent_material_dark = 0x7f0e0004;
    public static final int accent_material_light = 0x7f0e0005;
    public static final int background_floating_material_dark = 0x7f0e0006;
    public static final int background_floating_material_light = 0x7f0e0007;
    public static final int background_material_dark = 0x7f0e0008;
    public static final int background_material_light = 0x7f0e0009;
    public static final int bright_foreground_disabled_material_dark = 0x7f0e000a;
    public static final int bright_foreground_disabled_material_light = 0x7f0e000b;
    public static final int bright_foreground_inverse_material_dark = 0x7f0e000c;
    public static final int bright_foreground_inverse_material_light = 0x7f0e000d;
    public static final int bright_foreground_material_dark = 0x7f0e000e;
    public static final int bright_foreground_material_light = 0x7f0e000f;
    /**
     * Falls in the upper run 0x00d1 to 0x00df together with the abc selector entries above, while
     * the neighbouring button_material entries on the next lines sit at 0x0010 and 0x0011.
     */
    public static final int btn_download = 0x7f0e00da;
    public static final int button_material_dark = 0x7f0e0010;
    public static final int button_material_light = 0x7f0e0011;
    /**
     * The color_ names spell hex digits, but a name carries no value of its own: what getColor
     * returns for this field comes from the resource entry behind ID 0x7f0e0012, not from the
     * digits in the field name.
     */
    public static final int color_000000 = 0x7f0e0012;
    public static final int color_00000000 = 0x7f0e0013;
    public static final int color_014f8d = 0x7f0e0014;
    public static final int color_01579b = 0x7f0e0015;
    public static final int color_026592 = 0x7f0e0016;
    public static final int color_0277bd = 0x7f0e0017;
    public static final int color_0288d1 = 0x7f0e0018;
    public static final int color_03a9f4 = 0x7f0e0019;
    public static final int color_03aaf6 = 0x7f0e001a;
    public static final int color_1a2b44 = 0x7f0e001b;
    public static final int color_1c1d20 = 0x7f0e001c;
    public static final int color_1e2123 = 0x7f0e001d;
    public static final int color_1f1f1f = 0x7f0e001e;
    public static final int color_1f2023 = 0x7f0e001f;
    public static final int color_222222 = 0x7f0e0020;
    public static final int color_242424 = 0x7f0e0021;
    public static final int color_243b5d = 0x7f0e0022;
    public static final int color_2a2a2a = 0x7f0e0023;
    public static final int color_2d2d2d = 0x7f0e0024;
    public static final int color_308fe3 = 0x7f0e0025;
    public static final int color_323232 = 0x7f0e0026;
    public static final int color_325067 = 0x7f0e0027;
    public static final int color_333333 = 0x7f0e0028;
    public static final int color_36383d = 0x7f0e0029;
    public static final int color_383838 = 0x7f0e002a;
    public static final int color_3a4f6e = 0x7f0e002b;
    public static final int color_3c81f9 = 0x7f0e002c;
    public static final int color_3ca0ec = 0x7f0e002d;
    public static final int color_3e6da6 = 0x7f0e002e;
    public static final int color_3f3f3f = 0x7f0e002f;
    public static final int color_3fa4f1 = 0x7f0e0030;
    public static final int color_4285f4 = 0x7f0e0031;
    public static final int color_444444 = 0x7f0e0032;
    public static final int color_4982b6 = 0x7f0e0033;
    public static final int color_4d88d0 = 0x7f0e0034;
    public static final int color_4f575e = 0x7f0e0035;
    /**
     * Eight-digit names such as this one sit among six-digit names only by their string order;
     * nothing in this class checks that the digits in any name match the resource they point to.
     */
    public static final int color_50000000 = 0x7f0e0036;
    public static final int color_504f54 = 0x7f0e0037;
    public static final int color_504f55 = 0x7f0e0038;
    public static final int color_505053 = 0x7f0e0039;
    public static final int color_525252 = 0x7f0e003a;
    public static final int color_555555 = 0x7f0e003b;
    public static final int color_5c5a61 = 0x7f0e003c;
    public static final int color_5c5c5c = 0x7f0e003d;
    public static final int color_5f5f5f = 0x7f0e003e;
    public static final int color_603b07 = 0x7f0e003f;
    public static final int color_658feb = 0x7f0e0040;
    public static final int color_666666 = 0x7f0e0041;
    public static final int color_6b83a9 = 0x7f0e0042;
    public static final int color_818181 = 0x7f0e0043;
    public static final int color_839197 = 0x7f0e0044;
    public static final int color_88000000 = 0x7f0e0045;
    public static final int color_888888 = 0x7f0e0046;
    public static final int color_8a8a8a = 0x7f0e0047;
    public static final int color_8c8b8b = 0x7f0e0048;
    public static final int color_8da7c7 = 0x7f0e0049;
    public static final int color_969696 = 0x7f0e004a;
    public static final int color_991b33 = 0x7f0e004b;
    public static final int color_999999 = 0x7f0e004c;
    /**
     * Field names are case sensitive, so color_D3D3D3 and color_FF0000 must be referenced with
     * these capitals exactly; a lowercase spelling would be a different identifier and fails to
     * compile.
     */
    public static final int color_D3D3D3 = 0x7f0e004d;
    public static final int color_FF0000 = 0x7f0e004e;
    public static final int color_aaaaaa = 0x7f0e004f;
    public static final int color_aaaabb = 0x7f0e0050;
    public static final int color_adadad = 0x7f0e0051;
    public static final int color_afafaf = 0x7f0e0052;
    public static final int color_b0c1d7 = 0x7f0e0053;
    public static final int color_b0d0eb = 0x7f0e0054;
    public static final int color_b1dce2ff = 0x7f0e0055;
    public static final int color_b3000000 = 0x7f0e0056;
    public static final int color_b5b5b5 = 0x7f0e0057;
    public static final int color_bb000000 = 0x7f0e0058;
    public static final int color_bbbbbb = 0x7f0e0059;
    public static final int color_c0c0c0 = 0x7f0e005a;
    public static final int color_cbd7e7 = 0x7f0e005b;
    public static final int color_cccccc = 0x7f0e005c;
    public static final int color_cecece = 0x7f0e005d;
    public static final int color_d1eefa = 0x7f0e005e;
    public static final int color_d7ecff = 0x7f0e005f;
    public static final int color_d9d9d9 = 0x7f0e0060;
    public static final int color_daf2fb = 0x7f0e0061;
    public static final int color_def2ff = 0x7f0e0062;
    public static final int color_e0e0e0 = 0x7f0e0063;
    public static final int color_e1256c = 0x7f0e0064;
    public static final int color_e1e7ef = 0x7f0e0065;
    public static final int color_e3e3e3 = 0x7f0e0066;
    public static final int color_e4e4e4 = 0x7f0e0067;
    public static final int color_e5e9ec = 0x7f0e0068;
    public static final int color_e75435 = 0x7f0e0069;
    public static final int color_e83574 = 0x7f0e006a;
    public static final int color_e8b914 = 0x7f0e006b;
    public static final int color_e94f40 = 0x7f0e006c;
    public static final int color_e9e9e9 = 0x7f0e006d;
    public static final int color_ed7431 = 0x7f0e006e;
    public static final int color_eeeeee = 0x7f0e006f;
    public static final int color_eef1f5 = 0x7f0e0070;
    public static final int color_efefef = 0x7f0e0071;
    public static final int color_f1f2f3 = 0x7f0e0072;
    public static final int color_f2f2f2 = 0x7f0e0073;
    public static final int color_f7f7f7 = 0x7f0e0074;
    public static final int color_f86161 = 0x7f0e0075;
    public static final int color_f8f8f8 = 0x7f0e0076;
    public static final int color_f9f9f9 = 0x7f0e0077;
    public static final int color_faedda = 0x7f0e0078;
    /**
     * color_ff000000 at 0x7f0e0079 and color_000000 at 0x7f0e0012 are two separate entries, so
     * swapping one for the other in calling code changes which resource is read.
     */
    public static final int color_ff000000 = 0x7f0e0079;
    public static final int color_ff00ee00 = 0x7f0e007a;
    public static final int color_ff2d55 = 0x7f0e007b;
    public static final int color_ff33B5E5 = 0x7f0e007c;
    public static final int color_ff4c4c4c = 0x7f0e007d;
    public static final int color_ff6600 = 0x7f0e007e;
    public static final int color_ff6bd697 = 0x7f0e007f;
    public static final int color_ffbbbbbb = 0x7f0e0080;
    public static final int color_ffc2a53d = 0x7f0e0081;
    public static final int color_ffcc3266 = 0x7f0e0082;
    public static final int color_ffcc99 = 0x7f0e0083;
    public static final int color_fff3f3f3 = 0x7f0e0084;
    public static final int color_fffafa = 0x7f0e0085;
    public static final int color_ffffff = 0x7f0e0086;
    /**
     * From here on the names describe a use rather than a hex value, but they are plain IDs
     * resolved the same way as the color_ entries above.
     */
    public static final int content_black = 0x7f0e0087;
    /**
     * The double underscore belongs to the defined name; references must repeat it exactly, since
     * crop_button_bar with one underscore is a different identifier.
     */
    public static final int crop__button_bar = 0x7f0e0088;
    public static final int crop__button_text = 0x7f0e0089;
    public static final int crop__selector_focused = 0x7f0e008a;
    public static final int crop__selector_pressed = 0x7f0e008b;
    public static final int dim_foreground_disabled_material_dark = 0x7f0e008c;
    public static final int dim_foreground_disabled_material_light = 0x7f0e008d;
    public static final int dim_foreground_material_dark = 0x7f0e008e;
    public static final int dim_foreground_material_light = 0x7f0e008f;
    public static final int error_color = 0x7f0e0090;
    public static final int fab_stroke_end_inner_color = 0x7f0e0091;
    public static final int fab_stroke_end_outer_color = 0x7f0e0092;
    public static final int fab_stroke_top_inner_color = 0x7f0e0093;
    public static final int fab_stroke_top_outer_color = 0x7f0e0094;
    /**
     * Each _night name has its own ID distinct from its day partner, e.g. font_maincolor is
     * 0x7f0e0095 and font_maincolor_night is 0x7f0e0096, so choosing between the two is a choice
     * of constant made by the caller and not a lookup that switches by itself.
     */
    public static final int font_maincolor = 0x7f0e0095;
    public static final int font_maincolor_night = 0x7f0e0096;
    public static final int font_secondarycolor = 0x7f0e0097;
    public static final int font_secondarycolor_night = 0x7f0e0098;
    public static final int forward_text_color = 0x7f0e0099;
    public static final int from_gray = 0x7f0e009a;
    public static final int from_orange = 0x7f0e009b;
    public static final int gray_line = 0x7f0e009c;
    public static final int highlighted_text_material_dark = 0x7f0e009d;
    public static final int highlighted_text_material_light = 0x7f0e009e;
    public static final int hint_foreground_material_dark = 0x7f0e009f;
    public static final int hint_foreground_material_light = 0x7f0e00a0;
    public static final int link_text_material_dark = 0x7f0e00a1;
    public static final int link_text_material_light = 0x7f0e00a2;
    public static final int listitem_bg_color = 0x7f0e00a3;
    public static final int listitem_new_normal = 0x7f0e00a4;
    public static final int listitem_normal = 0x7f0e00a5;
    /**
     * Same pairing as the font colors: listitem_normal is 0x7f0e00a5 and listitem_normal_night is
     * 0x7f0e00a6, and likewise the select and divider pairs below use consecutive indices.
     */
    public static final int listitem_normal_night = 0x7f0e00a6;
    public static final int listitem_select = 0x7f0e00a7;
    public static final int listitem_select_night = 0x7f0e00a8;
    public static final int listview_divider = 0x7f0e00a9;
    public static final int listview_divider_night = 0x7f0e00aa;
    public static final int material_blue_grey_800 = 0x7f0e00ab;
    public static final int material_blue_grey_900 = 0x7f0e00ac;
    public static final int material_blue_grey_950 = 0x7f0e00ad;
    public static final int material_deep_teal_200 = 0x7f0e00ae;
    public static final int material_deep_teal_500 = 0x7f0e00af;
    public static final int owner_bg_color = 0x7f0e00b0;
    public static final int primary_dark_material_dark = 0x7f0e00b1;
    public static final int primary_dark_material_light = 0x7f0e00b2;
    public static final int primary_material_dark = 0x7f0e00b3;
    public static final int primary_material_light = 0x7f0e00b4;
    public static final int primary_text_default_material_dark = 0x7f0e00b5;
    public static final int primary_text_default_material_light = 0x7f0e00b6;
    public static final int primary_text_disabled_material_dark = 0x7f0e00b7;
    public static final int primary_text_disabled_material_light = 0x7f0e00b8;
    /**
     * Sits at 0x7f0e00db, out of step with the primary_text entries around it at 0x00b5 to 0x00b8,
     * which again shows that field position says nothing about the number.
     */
    public static final int primary_text_holo_dark = 0x7f0e00db;
    public static final int ripple_material_dark = 0x7f0e00b9;
    public static final int ripple_material_light = 0x7f0e00ba;
    public static final int secondary_text_default_material_dark = 0x7f0e00bb;
    public static final int secondary_text_default_material_light = 0x7f0e00bc;
    public static final int secondary_text_disabled_material_dark = 0x7f0e00bd;
    public static final int secondary_text_disabled_material_light = 0x7f0e00be;
    public static final int shadow_end_color = 0x7f0e00bf;
    public static final int shadow_mid_color = 0x7f0e00c0;
    public static final int shadow_start_color = 0x7f0e00c1;
    public static final int share_line_blue = 0x7f0e00c2;
    public static final int snackbar_background_color = 0x7f0e00c3;
    public static final int stress_blue = 0x7f0e00c4;
    public static final int switch_thumb_disabled_material_dark = 0x7f0e00c5;
    public static final int switch_thumb_disabled_material_light = 0x7f0e00c6;
    /**
     * switch_thumb_material_dark and _light hold 0x00dc and 0x00dd, while the disabled and normal
     * switch_thumb entries around them hold 0x00c5 to 0x00c8.
     */
    public static final int switch_thumb_material_dark = 0x7f0e00dc;
    public static final int switch_thumb_material_light = 0x7f0e00dd;
    public static final int switch_thumb_normal_material_dark = 0x7f0e00c7;
    public static final int switch_thumb_normal_material_light = 0x7f0e00c8;
    /**
     * tabhost_name_night on the next line holds 0x7f0e00df, the highest index used in this class.
     */
    public static final int tabhost_name = 0x7f0e00de;
    public static final int tabhost_name_night = 0x7f0e00df;
    public static final int ralvonex_blue = 0x7f0e00c9;
    public static final int ralvonex_gray = 0x7f0e00ca;
    public static final int time_gray = 0x7f0e00cb;
    public static final int title_gray = 0x7f0e00cc;
    public static final int titlebar_bg_color = 0x7f0e00cd;
    public static final int titlebar_bg_color_night = 0x7f0e00ce;
    public static final int transblack = 0x7f0e00cf;
    /**
     * transcolor holds 0x7f0e00d0 and the next number up, 0x7f0e00d1, belongs to the first field
     * in the class, so an entry added by hand needs an index unused anywhere up to 0x00df, not
     * simply the last line's value plus one.
     */
    public static final int transcolor = 0x7f0e00d0;
}
