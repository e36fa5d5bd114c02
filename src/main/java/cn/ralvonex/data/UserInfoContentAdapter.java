/*
 * Exposes the TB_USERINFO table through content URIs under the userInfos path. getUriMatcher
 * builds a matcher for the collection URI and for userInfos/<number>, and isInsertable uses it to
 * allow inserts only on the collection form. getContentUri gives the collection URI that
 * UserInfoDBManager queries, updates and inserts through. The static projection map names every
 * column declared in UserInfoColumnItems except _COUNT, each mapped to itself.
 */
package cn.ralvonex.data;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供用户信息数据的适配器
 */
class UserInfoContentAdapter extends ContentAdapter {

    /**
     * UriMatcher compares path segments exactly, so a URI spelled userinfos, in lower case, does
     * not match.
     */
    static final String PATH = "userInfos";

    private static final int USERINFOS = 1;

    private static final int USERINFO_ID = 2;

    /**
     * One map is shared by all instances and built when the class loads.
     */
    private static Map<String, String> sUserInfoColumnItemsProjectionMap = createUserInfoColumnItemsProjectionMap();

    static Map<String, String> createUserInfoColumnItemsProjectionMap() {
        Map<String, String> map = new HashMap<String, String>();
        // _ID comes from BaseColumns and names the _id column.
        map.put(UserInfoColumnItems._ID, UserInfoColumnItems._ID);
        map.put(UserInfoColumnItems.USERID, UserInfoColumnItems.USERID);
        map.put(UserInfoColumnItems.USERNAME, UserInfoColumnItems.USERNAME);
        map.put(UserInfoColumnItems.FREETEXT, UserInfoColumnItems.FREETEXT);
        map.put(UserInfoColumnItems.VIP, UserInfoColumnItems.VIP);
        map.put(UserInfoColumnItems.VIP_DESCRIPTION, UserInfoColumnItems.VIP_DESCRIPTION);
        map.put(UserInfoColumnItems.SEX, UserInfoColumnItems.SEX);
        map.put(UserInfoColumnItems.CITY, UserInfoColumnItems.CITY);
        map.put(UserInfoColumnItems.PROVINCE, UserInfoColumnItems.PROVINCE);
        map.put(UserInfoColumnItems.BIRTHDAY, UserInfoColumnItems.BIRTHDAY);
        map.put(UserInfoColumnItems.REGISTERDATE,
                UserInfoColumnItems.REGISTERDATE);
        map.put(UserInfoColumnItems.ABOUTME, UserInfoColumnItems.ABOUTME);
        map.put(UserInfoColumnItems.ADDRESS, UserInfoColumnItems.ADDRESS);
        map.put(UserInfoColumnItems.DESC, UserInfoColumnItems.DESC);
        map.put(UserInfoColumnItems.POSTCOUNT,
                UserInfoColumnItems.POSTCOUNT);
        map.put(UserInfoColumnItems.TWEETCOUNT,
                UserInfoColumnItems.TWEETCOUNT);
        map.put(UserInfoColumnItems.ATMECOUNT, UserInfoColumnItems.ATMECOUNT);
        map.put(UserInfoColumnItems.COMMENTCOUNT,
                UserInfoColumnItems.COMMENTCOUNT);
        map.put(UserInfoColumnItems.LIKECOUNT, UserInfoColumnItems.LIKECOUNT);
        map.put(UserInfoColumnItems.MARKCOUNT, UserInfoColumnItems.MARKCOUNT);
        map.put(UserInfoColumnItems.ARTICLECOUNT,
                UserInfoColumnItems.ARTICLECOUNT);
        map.put(UserInfoColumnItems.REPLYCOUNT,
                UserInfoColumnItems.REPLYCOUNT);
        map.put(UserInfoColumnItems.FANSCOUNT, UserInfoColumnItems.FANSCOUNT);
        map.put(UserInfoColumnItems.FOLLOWCOUNT,
                UserInfoColumnItems.FOLLOWCOUNT);
        map.put(UserInfoColumnItems.FRIENDCOUNT,
                UserInfoColumnItems.FRIENDCOUNT);
        map.put(UserInfoColumnItems.TIME_STAMP,
                UserInfoColumnItems.TIME_STAMP);
        return map;
    }

    @Override
    protected UriMatcher getUriMatcher(Context context) {
        String contentProviderAuthority = getAuthority(context);
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(contentProviderAuthority, PATH, USERINFOS);
        // For example, userInfos/5 yields USERINFO_ID, while userInfos/abc yields NO_MATCH because
        // # accepts digits only.
        uriMatcher.addURI(contentProviderAuthority, PATH + "/#", USERINFO_ID);
        return uriMatcher;
    }

    @Override
    public boolean isInsertable(Context context, Uri uri) {
        // A fresh matcher is built on each call, so getAuthority is called again every time.
        UriMatcher uriMatcher = getUriMatcher(context);
        int matchType = uriMatcher.match(uri);
        return matchType == USERINFOS;
    }
    
    @Override
    public String getTableName() {
        return "TB_USERINFO";
    }
    
    @Override
    public Uri getContentUri(Context context) {
        // The result is the collection URI, with no row id appended.
        return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
    }

    @Override
    protected Map<String, String> getColumItemProjectionMap() {
        return sUserInfoColumnItemsProjectionMap;
    }

}
