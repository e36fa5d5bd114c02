/*
 * Sends user actions to Baidu Mobile Statistics. Each public pair fixes an event id for one area
 * of the app and takes the label either as text or as a string-resource id. Every call ends in the
 * string-label stateEvent, which is the only place StatService.onEvent is invoked. Resource-id
 * overloads resolve the label first.
 */
package cn.ralvonex.android.util;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 本类用于统计天涯客户端中用户事件的统计.
 *
 */
public class UserEventStatistics {
    
    private static final String LOG_TAG="UserEventStatistics";
    /**
     * Event ids as they appear in the statistics console. The generic click id is used by
     * stateBaiduEvent, and each other constant belongs to one public method pair. Renaming a value
     * starts a new event series there.
     */
    private static final String BAIDU_EVENTID_CLICK = "click";
    private static final String BAIDU_EVENTID_MYTIANYA = "我的";
    private static final String BAIDU_EVENTID_FORUM = "主版";
    private static final String BAIDU_EVENTID_MICROBBS = "微论";
    private static final String BAIDU_EVENTID_FOUND = "发现";
    private static final String BAIDU_EVENTID_OFTENDO = "常去";
    private static final String BAIDU_EVENTID_NOTE = "正文";
    private static final String BAIDU_EVENTID_AREA = "区域";


    public static void stateBaiduEvent(Context context, String caseName) {
        stateEvent(context, BAIDU_EVENTID_CLICK, caseName);
    }
    
    public static void stateBaiduEvent(Context context, int caseNameID) {
        stateEvent(context, BAIDU_EVENTID_CLICK, caseNameID);
    }
    
    public static void stateMyEvent(Context context, String caseName) {
        stateEvent(context, BAIDU_EVENTID_MYTIANYA, caseName);
    }
    
    public static void stateMyEvent(Context context, int caseNameID) {
        stateEvent(context, BAIDU_EVENTID_MYTIANYA, caseNameID);
    }
    
    public static void stateForumEvent(Context context, String caseName) {
        stateEvent(context, BAIDU_EVENTID_FORUM, caseName);
    }
    
    public static void stateForumEvent(Context context, int caseNameID) {
        stateEvent(context, BAIDU_EVENTID_FORUM, caseNameID);
    }
    
    public static void stateMicroBBSEvent(Context context, String caseName) {
        stateEvent(context, BAIDU_EVENTID_MICROBBS, caseName);
    }
    
    public static void stateMicroBBSEvent(Context context, int caseNameID) {
        stateEvent(context, BAIDU_EVENTID_MICROBBS, caseNameID);
    }
    
    public static void stateFoundEvent(Context context, String caseName) {
        stateEvent(context, BAIDU_EVENTID_FOUND, caseName);
    }
    
    public static void stateFoundEvent(Context context, int caseNameID) {
        stateEvent(context, BAIDU_EVENTID_FOUND, caseNameID);
    }
    
    public static void stateNoteEvent(Context context, String caseName) {
        stateEvent(context, BAIDU_EVENTID_NOTE, caseName);
    }
    
    public static void stateNoteEvent(Context context, int caseNameID) {
        stateEvent(context, BAIDU_EVENTID_NOTE, caseNameID);
    }
    
    public static void stateOftenDoEvent(Context context, String caseName) {
        stateEvent(context, BAIDU_EVENTID_OFTENDO, caseName);
    }
    
    public static void stateOftenDoEvent(Context context, int caseNameID) {
        stateEvent(context, BAIDU_EVENTID_OFTENDO, caseNameID);
    }
    
    public static void stateAreaEvent(Context context, String caseName) {
        stateEvent(context, BAIDU_EVENTID_AREA, caseName);
    }
    
    public static void stateAreaEvent(Context context, int caseNameID) {
        stateEvent(context, BAIDU_EVENTID_AREA, caseNameID);
    }

    /**
     * Label text is passed to StatService unchanged, so events with different label strings under
     * one id are counted separately.
     */
    private static void stateEvent(Context context, String eventId, String eventLabel) {
        StatService.onEvent(context, eventId, eventLabel);
    }

    private static void stateEvent(Context context, String eventId, int eventLabelID) {
        // The resource id must be resolved before sending because onEvent takes a string label. An
        // id that names no string makes getString throw Resources.NotFoundException, and no event
        // is sent.
        String labelStr = context.getString(eventLabelID);
        stateEvent(context, eventId, labelStr);
    }
}
