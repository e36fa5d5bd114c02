/*
 * Builds menu models by walking compiled XML resources with a pull parser. Each loader opens the
 * resource and steps from event to event. It turns each item start tag into a model, getting the
 * title and icons through ResourceUtils from the tag's attribute values. The parser is closed in
 * finally. The grouped loaders also start a new list at each group tag, while the others return
 * one flat list. Any Throwable during parsing is printed and makes the result null, so callers
 * must check for null rather than expect an empty list.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.android.bo.SettingSwitchItem;
import cn.ralvonex.android.share.MoreMenuItem;
import cn.ralvonex.android.share.ShareItem;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.util.ResourceUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MenuLoader {

    public static Map<String, List<MoreItem>> loadGroupedMoreItems(
            final Context context) {
        XmlResourceParser meituInfo = null;
        try {
            // A missing resource id throws here and is caught below, giving null.
            meituInfo = context.getResources().getXml(R.xml.menu_source_general);
            // Moves past the start-of-document event, so the loop begins at the first real event.
            meituInfo.next();
            int eventType = meituInfo.getEventType();
            List<MoreItem> song = null;
            // LinkedHashMap keeps groups in document order. A repeated group name replaces the
            // earlier list but keeps its first position.
            Map<String, List<MoreItem>> result = new LinkedHashMap<String, List<MoreItem>>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = meituInfo.getName();
                    if ("group".equals(tag)) {
                        String groupName = meituInfo.getAttributeValue(null, "name");
                        song = new ArrayList<MoreItem>();
                        result.put(groupName, song);
                    }
                    // Items attach to the most recent group. An item before any group hits the
                    // null list and throws, which makes the whole result null.
                    if ("item".equals(meituInfo.getName())) {
                        String id = meituInfo.getAttributeValue(null, "id");
                        // The title and icon attribute values are passed to ResourceUtils to
                        // obtain the display text and a drawable id.
                        String title = ResourceUtils.getResourceString(context,
                                meituInfo.getAttributeValue(null, "title"));
                        int icon = ResourceUtils.getDrawableId(context,
                                meituInfo.getAttributeValue(null, "icon"));
                        song.add(new MoreItem(id, title, icon));
                    }
                }
                // Advancing before the loop re-tests means end tags and text are passed over, and
                // item tags at any nesting depth are still seen.
                eventType = meituInfo.next();
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the parser on success and failure alike; the null check
            // covers getXml throwing before assignment.
            if (meituInfo != null) {
                meituInfo.close();
            }
        }
    }

    public static Map<String, List<MoreItem>> loadGroupedMoreItemsAlt(
            final Context context) {
        XmlResourceParser meituInfo = null;
        try {
            // Same parse as loadGroupedMoreItems, but it reads menu_source_general2.
            meituInfo = context.getResources().getXml(R.xml.menu_source_general2);
            meituInfo.next();
            int eventType = meituInfo.getEventType();
            List<MoreItem> song = null;
            Map<String, List<MoreItem>> result = new LinkedHashMap<String, List<MoreItem>>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = meituInfo.getName();
                    if ("group".equals(tag)) {
                        String groupName = meituInfo.getAttributeValue(null, "name");
                        song = new ArrayList<MoreItem>();
                        result.put(groupName, song);
                    }
                    if ("item".equals(meituInfo.getName())) {
                        String id = meituInfo.getAttributeValue(null, "id");
                        String title = ResourceUtils.getResourceString(context,
                                meituInfo.getAttributeValue(null, "title"));
                        int icon = ResourceUtils.getDrawableId(context,
                                meituInfo.getAttributeValue(null, "icon"));
                        song.add(new MoreItem(id, title, icon));
                    }
                }
                eventType = meituInfo.next();
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (meituInfo != null) {
                meituInfo.close();
            }
        }
    }

    /**
     * @param context 上下文
     * @return 菜单项
     */
    public static List<Entity> loadShareMenuItems(final Context context) {
        return loadShareItems(context, R.xml.menu_source_share);
    }

    /**
     * @param context 上下文
     * @return 菜单项
     */
    public static List<Entity> loadShareMenuItemsAlt(final Context context) {
        // Same as loadShareMenuItems, but with the alternative share resource.
        return loadShareItems(context, R.xml.menu_source_share_alt);
    }

    /**
     * @param context 上下文
     * @return 菜单项
     */
    public static List<Entity> loadDefaultMenuItems(final Context context) {
        // The resource id comes from ThemeResources, so the file parsed depends on what that call
        // returns for this context.
        return loadMoreMenuItems(context, ThemeResources.getMoreMenuXml(context));
    }

    /**
     * Parses the given resource's item tags, using their id, title, normal, night and pressed
     * attributes, into MoreMenuItem entries; every other tag is ignored.
     */
    public static List<Entity> loadMoreMenuItems(final Context context, int resourceId) {
        XmlResourceParser meituInfo = null;
        try {
            meituInfo = context.getResources().getXml(resourceId);
            meituInfo.next();
            int eventType = meituInfo.getEventType();
            List<Entity> song = null;
            // The list is created up front, so a resource with no item tags yields an empty list
            // rather than null.
            song = new ArrayList<Entity>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("item".equals(meituInfo.getName())) {
                        String id = meituInfo.getAttributeValue(null, "id");
                        String title = ResourceUtils.getResourceString(context,
                                meituInfo.getAttributeValue(null, "title"));
                        int normalIcon = ResourceUtils.getDrawableId(context,
                                meituInfo.getAttributeValue(null, "normal"));
                        // An absent attribute passes null to ResourceUtils, and the id returned
                        // then depends on that helper.
                        int nightIcon = ResourceUtils.getDrawableId(context,
                                meituInfo.getAttributeValue(null, "night"));
                        int pressedIcon = ResourceUtils.getDrawableId(context,
                                meituInfo.getAttributeValue(null, "pressed"));
                        // MoreMenuItem takes the night icon before the normal one, unlike the
                        // order the attributes are read above; keep this order when editing.
                        song.add(new MoreMenuItem(title, id, nightIcon, normalIcon, pressedIcon));
                    }
                }
                eventType = meituInfo.next();
            }
            return song;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (meituInfo != null) {
                meituInfo.close();
            }
        }
    }

    /**
     * Like loadMoreMenuItems, but builds ShareItem entries from item tags with id, title, normal
     * and night attributes.
     */
    public static List<Entity> loadShareItems(final Context context, int resourceId) {
        XmlResourceParser meituInfo = null;
        try {
            meituInfo = context.getResources().getXml(resourceId);
            meituInfo.next();
            int eventType = meituInfo.getEventType();
            List<Entity> song = null;
            song = new ArrayList<Entity>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("item".equals(meituInfo.getName())) {
                        String id = meituInfo.getAttributeValue(null, "id");
                        String title = ResourceUtils.getResourceString(context,
                                meituInfo.getAttributeValue(null, "title"));
                        int normalIcon = ResourceUtils.getDrawableId(context,
                                meituInfo.getAttributeValue(null, "normal"));
                        int nightIcon = ResourceUtils.getDrawableId(context,
                                meituInfo.getAttributeValue(null, "night"));
                        // ShareItem also takes the night icon before the normal one, and has no
                        // pressed state.
                        song.add(new ShareItem(title, id, nightIcon, normalIcon));
                    }
                }
                eventType = meituInfo.next();
            }
            return song;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (meituInfo != null) {
                meituInfo.close();
            }
        }
    }

    public static List<Entity> loadSettingSwitchItems(final Context context) {
        XmlResourceParser meituInfo = null;
        try {
            meituInfo = context.getResources().getXml(R.xml.menu_source_switch);
            meituInfo.next();
            int eventType = meituInfo.getEventType();
            List<Entity> song = null;
            song = new ArrayList<Entity>();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("item".equals(meituInfo.getName())) {
                        String id = meituInfo.getAttributeValue(null, "id");
                        String title = ResourceUtils.getResourceString(context,
                                meituInfo.getAttributeValue(null, "title"));
                        // Size stays the raw attribute string, which is null when the attribute is
                        // absent.
                        String size = meituInfo.getAttributeValue(null, "size");
                        int normalIcon = ResourceUtils.getDrawableId(context,
                                meituInfo.getAttributeValue(null, "normal"));
                        int nightIcon = ResourceUtils.getDrawableId(context,
                                meituInfo.getAttributeValue(null, "night"));
                        // SettingSwitchItem takes size between id and the icons, and the normal
                        // icon before the night one, which is the reverse of the share and
                        // more-menu constructors.
                        song.add(new SettingSwitchItem(title, id, size, normalIcon, nightIcon));
                    }
                }
                eventType = meituInfo.next();
            }
            return song;
        } catch (Throwable e) {
            e.printStackTrace();
            // As in the other loaders, any failure returns null, not a partial list.
            return null;
        } finally {
            if (meituInfo != null) {
                meituInfo.close();
            }
        }
    }
}
