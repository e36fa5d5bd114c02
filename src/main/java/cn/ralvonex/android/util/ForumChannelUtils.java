/*
 * Loads the channel definitions in the R.xml.channel resource into two static caches, a flat
 * id-to-module map and a grouped ForumModuleGroup, and answers list and icon lookups from them.
 * Each public reader first checks whether the cache is still empty and, if so, runs
 * readForumModuleFromXml under the class lock before reading. Parse failures are printed and
 * swallowed, leaving whatever was read before the failure. The map keeps document order, and both
 * icon lookups fall back to R.drawable.bbs_00 when no module matches.
 */
package cn.ralvonex.android.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.BBSModuleBo;
import cn.ralvonex.bo.CommonEntity;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumModuleGroup;
import cn.ralvonex.util.ResUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 挂在所有子模块的工具类：
 * 1.读取xml文件形成相应的模块树；
 * 2.更具不同的模块ID或者频道ID返回模块相应的图标资源ID。
 * 
 *
 */
public class ForumChannelUtils {

    // 各频道的类型: tech,city,public
    public static final String FORUM_CHANNELTYPETEXT_PUBLIC = "public";
    public static final String FORUM_CHANNELTYPETEXT_CITY = "city";
    public static final String FORUM_CHANNELTYPETEXT_TECH = "tech";

    // 各频道的类型
    public static final int FORUM_CHANNELTYPE_PUBLIC = 0;
    public static final int FORUM_CHANNELYPE_TECH = 1;
    public static final int FORUM_CHANNELTYPE_CITY = 2;

    // 列表获取方法
    public static final String FORMRANK_SOURCE_LIST = "LIST";// 排行榜
    public static final String FORMRANK_SOURCE_REMOTE = "REMOTE";// 远程搜索话题
    public static final String FORMRANK_SOURCE_GROUP = "GROUP";// 版规区域分组列表

    /**
     * Cache of every parsed channel, keyed by the channel element's id attribute and kept in
     * document order by the LinkedHashMap. An empty map is the only sign that the XML has not been
     * read yet; there is no separate flag.
     */
    private static Map<String, Entity> channelMap = Collections.synchronizedMap(new LinkedHashMap<String, Entity>());
    /**
     * Holds the ForumModuleGroup built from the channels element. It stays null when no channels
     * element was reached.
     */
    private static AtomicReference<ForumModuleGroup> forumModuleGroupReferer = new AtomicReference<ForumModuleGroup>();

    /**
     * 获取模块列表
     *
     * @param context
     * @return
     */
    public static synchronized List<Entity> getForumModuleList(Context context) {
        // Runs under the class lock, the same lock getForumImageId takes, so only one thread
        // parses at a time. If parsing throws, the entries added before the failure stay in the
        // map, and because the map is then not empty, later calls do not retry.
        if (channelMap.size() == 0) {// 如果论坛树还没有
            try {
                readForumModuleFromXml(context);// 读xml文件
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Copies the values into a new array, so the result is a snapshot in document order that
        // does not follow later map changes. Arrays.asList makes it fixed-size, so add or remove
        // on it throws UnsupportedOperationException.
        return Arrays.asList(channelMap.values().toArray(new Entity[0]));
    }

    /**
     * 获取相应的模块组列表。
     *
     * @param context
     * @return
     */
    public static synchronized ForumModuleGroup getForumGroupModuleList(Context context) {
        // readForumModuleFromXml only parses while channelMap is empty. If the map already holds
        // entries while the group is still null, nothing is read and null is returned.
        if (forumModuleGroupReferer.get() == null) {
            try {
                readForumModuleFromXml(context);// 从xml中读取分组列表数据
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return forumModuleGroupReferer.get();
    }

    /**
     * 根据id获得频道的图标。
     * @param context
     * @param id
     *            模块id
     * @return
     */
    public static int getForumImageId(Context context, final String id) {
        if (channelMap.size() == 0) {
            // Double-checked on the class lock: the outer size test avoids locking once data is
            // loaded, and the inner test stops a second waiting thread from parsing again.
            synchronized (ForumChannelUtils.class) {
                if (channelMap.size() == 0) {
                    try {
                        readForumModuleFromXml(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        int iconResId;
        // An id that is not in the map, including null, gets R.drawable.bbs_00.
        if (channelMap.containsKey(id)) {
            ForumModule formModule = (ForumModule) channelMap.get(id);
            iconResId = formModule.getIconResId();
        } else {
            iconResId = R.drawable.bbs_00;
        }
        return iconResId;
    }

    /**
     * 根据频道id获得相应的频道
     *
     * @param context
     *            context
     * @param channelId
     *            频道ID
     * @return 返回相应的资源id
     */
    public static int getForumImageId(Context context, final int channelId) {
        if (channelMap.size() == 0) {
            synchronized (ForumChannelUtils.class) {
                if (channelMap.size() == 0) {
                    try {
                        readForumModuleFromXml(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        int iconResId;
        Collection<Entity> entitis = channelMap.values();
        // The values view of a Collections.synchronizedMap must be iterated while holding the
        // map's own lock. The scan is linear, and the first module in document order with an equal
        // channel id wins.
        synchronized (channelMap) {
            for (Entity entity : entitis) {
                ForumModule formModule = (ForumModule) entity;
                if (formModule.getChannelId() == channelId) {// 如果频道信息已经存在
                    iconResId = formModule.getIconResId();
                    return iconResId;
                }
            }
        }
        // Also reached for modules whose channel attribute was missing or not all digits, because
        // setChannelId was never called for them.
        iconResId = R.drawable.bbs_00;
        return iconResId;
    }

    /**
     * 从xml文件中读取区域内容。
     *
     * @param context
     *            上下文内容
     * @throws XmlPullParserException
     * @throws IOException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */

    private static void readForumModuleFromXml(Context context)
            throws XmlPullParserException, IOException, IllegalAccessException, InstantiationException {
        // With entries already present, the method returns without touching the group reference.
        if (channelMap.size() <= 0) {
            String name;
            String id;
            String title;
            int eventType;
            int contentlimit;
            XmlResourceParser xpp = context.getResources().getXml(R.xml.channel);
            try {

            // The first next() moves past START_DOCUMENT, so the loop starts at the root element's
            // start tag.
            xpp.next();
            eventType = xpp.getEventType(); // 通过getEventType获取事件
            // These two locals carry state across iterations: channels are filed into the list of
            // the most recent group under the most recent channels element.
            ForumModuleGroup forumModuleGroup = null;
            List<Entity> groupList = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG) {
                    name = xpp.getName();
                    // Each attribute names a resource that ResUtils resolves by name. Background
                    // ids are stored as resolved. Text colours are looked up and stored only when
                    // the resolved id is positive, so an unknown name leaves the colour unset.
                    if ("channels".equals(name)) {
                        forumModuleGroup = new ForumModuleGroup();
                        String resName = xpp.getAttributeValue(null, "button_background_selected");
                        if (!TextUtils.isEmpty(resName)) {
                            int resId = ResUtils.getResourceId(context, resName);
                            forumModuleGroup.setButtonBackgroundSelected(resId);
                        }
                        resName = xpp.getAttributeValue(null, "button_background_normal");
                        if (!TextUtils.isEmpty(resName)) {
                            int resId = ResUtils.getResourceId(context, resName);
                            forumModuleGroup.setButtonBackgroundNormal(resId);
                        }

                        resName = xpp.getAttributeValue(null, "button_textcolor_selected");
                        if (!TextUtils.isEmpty(resName)) {
                            int colorResId = ResUtils.getResourceId(context, resName);
                            if (colorResId > 0) {
                                forumModuleGroup.setTextColorSelected(context.getResources().getColor(colorResId));
                            }
                        }
                        resName = xpp.getAttributeValue(null, "button_textcolor_normal");
                        if (!TextUtils.isEmpty(resName)) {
                            int colorResId = ResUtils.getResourceId(context, resName);
                            if (colorResId > 0) {
                                forumModuleGroup.setTextColorNormal(context.getResources().getColor(colorResId));
                            }
                        }

                        forumModuleGroupReferer.set(forumModuleGroup);
                    }
                    // A group with no id, or one before any channels element, is ignored.
                    // groupList then keeps pointing at the previous group's list, or stays null,
                    // and is not reset at a group's end tag either.
                    if ("group".equals(name)) {
                        id = xpp.getAttributeValue(null, "id");
                        title = xpp.getAttributeValue(null, "title");
                        if (!TextUtils.isEmpty(id)) {
                            if (forumModuleGroup != null) {
                                CommonEntity ce = new CommonEntity();
                                ce.setKey(id);
                                ce.setName(title);
                                groupList = new ArrayList<>();
                                // The CommonEntity of key and title is the map key. Each group
                                // gets a fresh list that the following channel elements fill.
                                forumModuleGroup.getGroupChannelMap().put(ce, groupList);
                            }
                        }
                    }
                    if ("channel".equals(name)) {
                        String channel = xpp.getAttributeValue(null, "channel");
                        // contentlimit is 0 when the attribute is absent.
                        contentlimit = xpp.getAttributeIntValue(null, "contentlimit", 0);
                        id = xpp.getAttributeValue(null, "id");
                        String icon = xpp.getAttributeValue(null, "icon");
                        // A channel without an id reaches neither the map nor any group list.
                        if (!TextUtils.isEmpty(id)) {
                            BBSModuleBo formModule = new BBSModuleBo();
                            formModule.setId(id);
                            formModule.setContentLimitLength(contentlimit);
                            if (!TextUtils.isEmpty(icon)) {
                                formModule.setIconResId(ResUtils.getDrawableId(context, icon));
                            }
                            // Only a non-empty, all-digit value is parsed: "12" gives channel id
                            // 12, while "-1" or "12a" leave it unset. A digit run beyond int range
                            // makes parseInt throw NumberFormatException, which ends the read.
                            if (!TextUtils.isEmpty(channel) && TextUtils.isDigitsOnly(channel)) {
                                formModule.setChannelId(Integer.parseInt(channel));
                            }
                            // 频道名称为紧随其后的文本节点
                            if (xpp.next() == XmlPullParser.TEXT) {
                                formModule.setName(xpp.getText());
                            }
                            // A repeated id replaces the earlier map entry, but both objects stay
                            // in their group lists. A channel seen while groupList is null goes
                            // only into the map.
                            channelMap.put(id, formModule);
                            if (groupList != null) {
                                groupList.add(formModule);
                            }
                        }
                    }
                }

                eventType = xpp.next();
            }
            } finally {
                // The finally block closes the resource parser even when parsing throws.
                xpp.close();
            }
        }
    }

    /**
     * 获取收藏图标ID
     */
    public static int getCollectImageResId(Context context, final int typeid) {
        // Returns the same drawable whatever context and typeid are passed.
        return R.drawable.bbs_00;
    }

}
