/*
 * Holds literal request path constants and a three-level source trail. Some paths contain {0} and
 * {1} placeholders, which this class never fills in. getSource joins the three public source
 * fields with slashes and stops at the first level that fails the isNotEmpty check, so it never
 * skips a gap to reach a later level.
 */
package cn.ralvonex.bo;

import cn.ralvonex.util.StringUtils;

public final class CurrentSource {

    /**
     * 轻论坛特殊请求,主页
     */
    public final static String LIGHT_MAIN = "/v/q/read/getFeed";

    /**
     * 轻论坛
     */
    public final static String LIGHT_MARK = "/v/q/mark/bbsMarkSelect";

    /**
     * 轻论坛发现
     */
    public final static String LIGHT_DISCOVERY = "/v/focusStand/list";

    /**
     * 轻论坛发现 - 热门广场
     */
    public final static String LIGHT_DISCOVERY_HOT = "/v/forumStand/hotw";

    /**
     * 轻论坛发现 - 公共频道
     */
    public final static String LIGHT_CHANNEL_PUBLIC = "/v/focusStand/rank/1";

    /**
     * 轻论坛发现 - 科技频道
     */
    public final static String LIGHT_CHANNEL_TECH = "/v/focusStand/rank/2";

    /**
     * 轻论坛发现 - 城市频道
     */
    public final static String LIGHT_CHANNEL_CITY = "/v/focusStand/rank/3";

    /**
     * 轻论坛发现 - 热门频道
     */
    public final static String LIGHT_CHANNEL_HOT = "/v/focusStand/rank/hot";

    /**
     * 轻论坛发现 - 更多频道
     */
    public final static String LIGHT_CHANNEL_MORE = "/v/focusStand/bbs";

    /**
     * 轻论坛我的发帖
     */
    public final static String LIGHT_USER_CENTER_MYISSUE = "/v/forumStand/myArticle";

    /**
     * 轻论坛我的回帖
     */
    public final static String LIGHT_USER_CENTER_MYREPLY = "/v/forumStand/myReply";

    /**
     * 轻论坛我的浏览记录
     */
    public final static String LIGHT_USER_CENTER_MYHISTORY = "/v/forumStand/history";

    /**
     * 轻论坛新闻频道
     */
    public final static String LIGHT_WAPNEWS_CHANNEL = "/v/focusStand/wapNews";

    /**
     * 轻论坛发帖
     */
    public final static String LIGHT_ISSUE = "/v/forumStand/compose/mainInterface";


    /**
     * 轻论坛获取最近发送帖子的标题
     */
    public final static String LIGHT_WAPNEWS_SEND = "/v/remind/getRemindTitle";

    /**
     * 轻论坛发送帖子
     */
    public final static String LIGHT_SEND = "/remind/setRemind";

    /**
     * 轻论坛单个专题
     */
    public final static String LIGHT_SUBJECT = "/v/focusStand/wapNews/{0}";

    /**
     * 轻论坛专题列表
     */
    public final static String LIGHT_SUBJECT_LIST = "/V/focusStand/zhtCon/{0}/{1}";


    /**
     * The NOTE_ paths have no leading slash, while every LIGHT_ path starts with one, so the two
     * groups do not combine with a base path in the same way.
     */
    public final static String NOTE_SEARCH = "forumStand/bbs";


    public final static String NOTE_RANK = "forumStand/rankList";

    public final static String NOTE_CHANNEL = "forumStand/list";


    public final static String NOTE_HISTORY = "forumStand/history";

    /**
     * Same path as LIGHT_MARK, minus its leading slash.
     */
    public final static String NOTE_MARK = "v/q/mark/bbsMarkSelect";


    /**
     * 获取下载应用的相关信息
     */
    public final static String NOTE_DOWNLOAD = "forumStand/download";

    /**
     * 获取论坛的评论版
     */
    public final static String NOTE_GRADE = "forumStand/grade";

    /**
     * 获取论坛的热文
     */
    public final static String NOTE_HOT = "forumStand/hotw";


    public final static String NOTE_SECRETNOTE = "forumStand/getLastReplyList";


    /**
     * These fields are public and mutable. getSource reads them at call time, so assigning them
     * later changes its result.
     */
    public String source_1;
    public String source_2;
    public String source_3;

    public CurrentSource() {
    }

    public CurrentSource(String firstSource, String secondSource, String thirdSource) {
        this.source_1 = firstSource;
        this.source_2 = secondSource;
        this.source_3 = thirdSource;
    }

    /**
     * 将非空的来源逐级用"/"连接
     */
    public String getSource() {
        // The result starts empty, so when source_1 fails isNotEmpty the method returns the empty
        // string whatever the other two levels hold.
        String source = "";
        if (StringUtils.isNotEmpty(source_1)) {
            source += source_1;
            // The checks are nested, so a level is appended only if every earlier level passed.
            // With "a", "b" and "c" all passing, the result is "a/b/c". If the second level fails,
            // the result is "a", even though "c" is set.
            if (StringUtils.isNotEmpty(source_2)) {
                source += "/" + source_2;
                if (StringUtils.isNotEmpty(source_3)) {
                    source += "/" + source_3;
                }
            }
        }
        return source;
    }
}
