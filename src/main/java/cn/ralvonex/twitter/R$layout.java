/*
 * Integer ids for layout resources, copied into callers at compile time. The last eight entries
 * hold consecutive ids from 0x7f0400d6 to 0x7f0400dd, while gallery_grid_item stands apart at
 * 0x7f040064.
 */
package cn.ralvonex.twitter;

public final class R$layout {
    public static final int gallery_grid_item = 0x7f040064;
    public static final int transient_notification = 0x7f0400d6;
    public static final int twitter_content = 0x7f0400d7;
    public static final int twitter_detail_content = 0x7f0400d8;
    public static final int twitter_detail_header = 0x7f0400d9;
    public static final int twitter_detail_item = 0x7f0400da;
    public static final int twitter_itemheader = 0x7f0400db;
    public static final int twitter_loaditem = 0x7f0400dc;
    public static final int twitter_picture_internal = 0x7f0400dd;
}
