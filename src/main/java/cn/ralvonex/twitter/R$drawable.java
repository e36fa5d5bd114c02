/*
 * Integer ids for drawable resources, held as compile-time constants that are copied into each
 * using class, so a changed value needs those classes recompiled. Many entries come as a plain
 * name plus a _night twin, and the numbered d and e series take their values in the text order of
 * their names, not in numeric order.
 */
package cn.ralvonex.twitter;

public final class R$drawable {
    /**
     * The _night twin follows directly here, but that is not true of every pair in this class.
     */
    public static final int bg_twitter_shared = 0x7f020066;
    public static final int bg_twitter_shared_night = 0x7f020067;
    public static final int blz = 0x7f02006a;
    /**
     * The btn_link entries form six ids in a row, 0x7f020085 through 0x7f02008a, covering normal
     * and pressed forms, each with a night twin.
     */
    public static final int btn_link = 0x7f020085;
    public static final int btn_link_night = 0x7f020086;
    public static final int btn_link_normal = 0x7f020087;
    public static final int btn_link_normal_night = 0x7f020088;
    public static final int btn_link_pressed = 0x7f020089;
    public static final int btn_link_pressed_night = 0x7f02008a;
    public static final int button_gray_bg = 0x7f02009d;
    public static final int commonlistitem_bg_trans = 0x7f0200b7;
    /**
     * The values follow the names sorted as text: d0 is 0x7f0200bf, d1 is 0x7f0200c0 and d10 is
     * 0x7f0200c1. So d0 + 2 gives d10, not d2, and each id must be picked by name.
     */
    public static final int d0 = 0x7f0200bf;
    public static final int d1 = 0x7f0200c0;
    public static final int d10 = 0x7f0200c1;
    public static final int d11 = 0x7f0200c2;
    public static final int d12 = 0x7f0200c3;
    public static final int d13 = 0x7f0200c4;
    public static final int d14 = 0x7f0200c5;
    public static final int d15 = 0x7f0200c6;
    public static final int d16 = 0x7f0200c7;
    public static final int d17 = 0x7f0200c8;
    public static final int d18 = 0x7f0200c9;
    public static final int d19 = 0x7f0200ca;
    /**
     * d2 sits just after d19 (0x7f0200cb against 0x7f0200ca), which confirms the text ordering.
     */
    public static final int d2 = 0x7f0200cb;
    public static final int d3 = 0x7f0200cc;
    public static final int d4 = 0x7f0200cd;
    public static final int d5 = 0x7f0200ce;
    public static final int d6 = 0x7f0200cf;
    public static final int d7 = 0x7f0200d0;
    public static final int d8 = 0x7f0200d1;
    public static final int d9 = 0x7f0200d2;
    public static final int dongtai_default = 0x7f0200df;
    public static final int ds = 0x7f0200e6;
    /**
     * The e series has the same ordering: e2 is 0x7f0200f3 and e20 is 0x7f0200f4, so indexing by
     * arithmetic from e0 (0x7f0200e7) lands on the wrong entry.
     */
    public static final int e0 = 0x7f0200e7;
    public static final int e1 = 0x7f0200e8;
    public static final int e10 = 0x7f0200e9;
    public static final int e11 = 0x7f0200ea;
    public static final int e12 = 0x7f0200eb;
    public static final int e13 = 0x7f0200ec;
    public static final int e14 = 0x7f0200ed;
    public static final int e15 = 0x7f0200ee;
    public static final int e16 = 0x7f0200ef;
    public static final int e17 = 0x7f0200f0;
    public static final int e18 = 0x7f0200f1;
    public static final int e19 = 0x7f0200f2;
    public static final int e2 = 0x7f0200f3;
    public static final int e20 = 0x7f0200f4;
    public static final int e21 = 0x7f0200f5;
    public static final int e22 = 0x7f0200f6;
    public static final int e23 = 0x7f0200f7;
    public static final int e24 = 0x7f0200f8;
    public static final int e25 = 0x7f0200f9;
    public static final int e26 = 0x7f0200fa;
    public static final int e27 = 0x7f0200fb;
    public static final int e28 = 0x7f0200fc;
    public static final int e29 = 0x7f0200fd;
    public static final int e3 = 0x7f0200fe;
    public static final int e4 = 0x7f0200ff;
    public static final int e5 = 0x7f020100;
    public static final int e6 = 0x7f020101;
    public static final int e7 = 0x7f020102;
    public static final int e8 = 0x7f020103;
    public static final int e9 = 0x7f020104;
    /**
     * The values jump from 0x7f020104 to 0x7f02012d here, so the ids are not a dense range.
     */
    public static final int hua = 0x7f02012d;
    public static final int huo = 0x7f02012e;
    public static final int hx = 0x7f02012f;
    public static final int ic_action_search = 0x7f020130;
    public static final int ic_comment = 0x7f020134;
    /**
     * The default, mini and small variants have separate ids, and each one must be named directly.
     */
    public static final int ic_comment_mini = 0x7f020135;
    public static final int ic_comment_small = 0x7f020136;
    public static final int ic_forward = 0x7f020138;
    public static final int ic_forward_mini = 0x7f020139;
    public static final int ic_imgmark = 0x7f02013a;
    public static final int ic_post_mini = 0x7f02013b;
    public static final int ic_star_mini = 0x7f02013f;
    /**
     * Another gap, from 0x7f02013f to 0x7f0201e5.
     */
    public static final int imageframe_bg = 0x7f0201e5;
    public static final int listitem_bg = 0x7f0201fd;
    /**
     * This night twin is not adjacent to its plain form (0x7f0201fd and 0x7f0201ff), so a night id
     * can never be derived as the plain id plus one.
     */
    public static final int listitem_bg_night = 0x7f0201ff;
    public static final int picloaderror = 0x7f02024f;
    public static final int ri = 0x7f020260;
    public static final int sahua = 0x7f020263;
    public static final int shape_toast_bg = 0x7f020281;
    public static final int tv = 0x7f0202a8;
    /**
     * The three avatar entries hold consecutive ids 0x7f0202aa to 0x7f0202ac.
     */
    public static final int useravatar = 0x7f0202aa;
    public static final int useravatarframe_bg = 0x7f0202ab;
    public static final int userbigavatar = 0x7f0202ac;
    public static final int vip = 0x7f0202ad;
    public static final int xh = 0x7f0202b1;
    public static final int yl = 0x7f0202b2;
    public static final int zf = 0x7f0202b3;
}
