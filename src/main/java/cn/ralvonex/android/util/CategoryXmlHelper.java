/*
 * Turns XML resources into app objects by walking them with an XmlResourceParser event loop.
 * getForumModuleFromXml creates one instance of the given ForumModule subclass per qualifying
 * channel element and fills it from the element's attributes and text. getMoreItemList groups item
 * elements under the group element that precedes them, in an insertion-ordered map. Both methods
 * close the parser in a finally block.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.bo.BBSModuleBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.util.ResUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CategoryXmlHelper {

    public static List<Entity> getForumModuleFromXml(final Context context, Class<? extends ForumModule> clas,  int xmlId) throws XmlPullParserException,
            IOException, IllegalAccessException, InstantiationException {
        XmlResourceParser xpp = context.getResources().getXml(xmlId);
        try {
        // Moves past START_DOCUMENT so the loop starts on the first real event.
        xpp.next();
        int eventType = xpp.getEventType();
        List<Entity> mapTab = new ArrayList<Entity>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = xpp.getName();
                String channel = xpp.getAttributeValue(null, "channel");
                // Defaults to 0 when the attribute is absent.
                int contentlimit = xpp.getAttributeIntValue(null, "contentlimit", 0);
                String id = xpp.getAttributeValue(null, "id");
                String resId = xpp.getAttributeValue(null, "icon");
                // The element must be named channel and carry non-empty id and channel attributes;
                // other elements are skipped silently.
                if ("channel".equals(name) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(channel)) {
                    // Needs an accessible no-argument constructor; otherwise the reflection
                    // exceptions propagate to the caller.
                    ForumModule forumModule = clas.newInstance();
                    forumModule.setId(id);
                    if (forumModule instanceof BBSModuleBo) {
                        BBSModuleBo bbsModule = (BBSModuleBo) forumModule;
                        bbsModule.setContentLimitLength(contentlimit);
                    }
                    if (!TextUtils.isEmpty(resId)) {
                        forumModule.setIconResId(ResUtils.getDrawableId(context, resId));
                    }
                    // This consumes one event; if it is not text the name stays unset, and the
                    // loop's next() then moves past that event without examining it.
                    if (xpp.next() == XmlPullParser.TEXT) {
                        forumModule.setName(xpp.getText());
                    }
                    mapTab.add(forumModule);
                }
            }
            eventType = xpp.next();
        }
        return mapTab;
        } finally {
            xpp.close();
        }
    }

    public static Map<String, List<MoreItem>> getMoreItemList(final Context context) {
        XmlResourceParser xpp = null;
        try {
            // The parser stays null if getXml throws, hence the null check in finally.
            xpp = context.getResources().getXml(R.xml.more);
            xpp.next();
            int eventType = xpp.getEventType();
            Map<String, List<MoreItem>> map = new LinkedHashMap<String, List<MoreItem>>();
            List<MoreItem> list = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    // Starts a new list keyed by the group's name attribute; a repeated name
                    // replaces the earlier list but keeps its original position in the
                    // LinkedHashMap.
                    if (NOTE_NAME_CHANNEL.equals(name)) {
                        String id = xpp.getAttributeValue(null, "name");
                        list = new ArrayList<MoreItem>();
                        map.put(id, list);
                    }
                    if (NOTE_NAME_CATEGORY.equals(name)) {
                        String id = xpp.getAttributeValue(null, "id");
                        String value = xpp.getAttributeValue(null, "title");
                        String title = ResUtils.getResourceText(context, value);
                        value = xpp.getAttributeValue(null, "icon");
                        int drwable = ResUtils.getDrawableId(context, value);
                        // Items appearing before any group element are dropped.
                        if (list != null) {
                            list.add(new MoreItem(id, title, drwable));
                        }
                    }
                }
                eventType = xpp.next();
            }
            return map;
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (xpp != null) {
                xpp.close();
            }
        }
        return null;
    }

    private final static String NOTE_NAME_CHANNEL = "group";
    private final static String NOTE_NAME_CATEGORY = "item";
}
