/*
 * Integer ids for color resources, held as public static final constants that the compiler copies
 * into each class using them, so a changed value takes effect only after those classes are
 * recompiled. Several names come in a plain form and a matching _night form.
 */
package cn.ralvonex.twitter;

public final class R$color {
    public static final int content_black = 0x7f0e0087;
    public static final int font_maincolor = 0x7f0e0095;
    /**
     * Here the night id is the plain id plus one (0x7f0e0095 and 0x7f0e0096), but the ids are
     * assigned in name order, so that closeness is not a rule to compute with.
     */
    public static final int font_maincolor_night = 0x7f0e0096;
    public static final int font_secondarycolor = 0x7f0e0097;
    public static final int font_secondarycolor_night = 0x7f0e0098;
    public static final int forward_text_color = 0x7f0e0099;
    public static final int from_gray = 0x7f0e009a;
    public static final int from_orange = 0x7f0e009b;
    public static final int gray_line = 0x7f0e009c;
    /**
     * The values skip from 0x7f0e009c to 0x7f0e00a3, so ids are not contiguous and none can be
     * found by adding an offset to another.
     */
    public static final int listitem_bg_color = 0x7f0e00a3;
    public static final int listitem_new_normal = 0x7f0e00a4;
    public static final int listitem_normal = 0x7f0e00a5;
    public static final int listitem_normal_night = 0x7f0e00a6;
    public static final int listitem_select = 0x7f0e00a7;
    public static final int listitem_select_night = 0x7f0e00a8;
    public static final int listview_divider = 0x7f0e00a9;
    public static final int listview_divider_night = 0x7f0e00aa;
    public static final int owner_bg_color = 0x7f0e00b0;
    public static final int share_line_blue = 0x7f0e00c2;
    public static final int stress_blue = 0x7f0e00c4;
    public static final int time_gray = 0x7f0e00cb;
    public static final int title_gray = 0x7f0e00cc;
    public static final int titlebar_bg_color = 0x7f0e00cd;
    /**
     * Look up each _night id by its own name, as with titlebar_bg_color at 0x7f0e00cd and its
     * night form at 0x7f0e00ce.
     */
    public static final int titlebar_bg_color_night = 0x7f0e00ce;
    public static final int transblack = 0x7f0e00cf;
    public static final int transcolor = 0x7f0e00d0;
}
