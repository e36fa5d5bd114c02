/*
 * Defines one int constant per name for lookup elsewhere; nothing here runs. The 33 values form an
 * unbroken run from 2131034112 to 2131034144, one apart in declaration order, which is also
 * alphabetical order. Each field is a static final int with a constant initializer, so the Java
 * compiler copies the number into every class that reads it, and a changed value reaches those
 * classes only after they are recompiled.
 */
package cn.ralvonex.android;

/**
 * 动画资源
 */
public final class R$anim {
    /**
     * abc_fade_in holds the lowest value, 2131034112, and each later field adds one, so a field's
     * value is 2131034112 plus its position counting from zero; abc_slide_in_bottom, at position
     * 6, is 2131034118.
     */
    public static final int abc_fade_in = 2131034112;

    public static final int abc_fade_out = 2131034113;

    public static final int abc_grow_fade_in_from_bottom = 2131034114;

    public static final int abc_popup_enter = 2131034115;

    public static final int abc_popup_exit = 2131034116;

    public static final int abc_shrink_fade_out_from_bottom = 2131034117;

    public static final int abc_slide_in_bottom = 2131034118;

    public static final int abc_slide_in_top = 2131034119;

    public static final int abc_slide_out_bottom = 2131034120;

    public static final int abc_slide_out_top = 2131034121;

    public static final int base_slide_bottom_in = 2131034122;

    public static final int base_slide_right_in = 2131034123;

    public static final int base_slide_right_out = 2131034124;

    public static final int btn_anim = 2131034125;

    public static final int fab_in = 2131034126;

    public static final int fab_out = 2131034127;

    public static final int fab_press_elevation = 2131034128;

    public static final int layout_fire_anim = 2131034129;

    public static final int notify_txt_scale = 2131034130;

    public static final int notify_view_dismiss = 2131034131;

    public static final int slide_in_from_bottom = 2131034132;

    public static final int slide_in_from_left = 2131034133;

    public static final int slide_in_from_right = 2131034134;

    public static final int slide_in_from_top = 2131034135;

    public static final int slide_out_to_bottom = 2131034136;

    public static final int slide_out_to_left = 2131034137;

    public static final int slide_out_to_right = 2131034138;

    public static final int slide_out_to_top = 2131034139;

    public static final int snackbar_in = 2131034140;

    public static final int snackbar_out = 2131034141;

    public static final int taobao_xp_cm_fade_in = 2131034142;

    public static final int taobao_xp_cm_fade_out = 2131034143;

    /**
     * The last field, at position 32, holds 2131034112 + 32 = 2131034144.
     */
    public static final int zoom_out_to_center = 2131034144;
}
