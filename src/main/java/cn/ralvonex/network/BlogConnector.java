/*
 * Builds the blog channel's request URLs from the configured service URL plus blogStand/ and a
 * method name, then hands them to TyClientDataUtils. The list and content calls fetch and parse
 * with an entity creator. The reply is a form post carrying the user's login fields and cookie.
 */
package cn.ralvonex.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ralvonex.bo.BlogContentList;
import cn.ralvonex.bo.BlogList;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.JsonCreator;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.util.Utils;

/**
 * 博客频道的接口 (the ClientRecvObject stack of the older screens; http/BlogConnector is the ApiResult
 * one).
 */
public class BlogConnector {
    private static final String BLOG = "blogStand/";

    /** type is a blog channel value (R.array.blogchannel_values); needId is where the page starts. */
    public static ClientRecvObject getBlogList(Context context, String type, String needId) {
        // Both parameters are URL-encoded; with type t and needId 10 the URL ends in
        // blogStand/blogList?type=t&needId=10.
        return TyClientDataUtils.getServerData(context, url(context, "blogList") + "?type=" + Utils.encodeURL(type)
                + "&needId=" + Utils.encodeURL(needId), null, BlogList.ENTITY_CREATOR);
    }

    public static ClientRecvObject getBlogContent(Context context, int blogId, int postId) {
        // The ids are ints, so they go into the query string without encoding; the anonymous
        // creator adapts BlogContentList.CREATOR's parse to the EntityJsonCreator the call
        // expects.
        return TyClientDataUtils.getServerData(context, url(context, "blogger") + "?blogId=" + blogId + "&postId="
                + postId, null, new JsonCreator.EntityJsonCreator() {
            @Override
            public Entity createFromJSONObject(JSONObject json) throws JSONException {
                return BlogContentList.CREATOR.parse(json);
            }
        });
    }

    public static ClientRecvObject replyBlog(Context context, int blogId, int postId, String content, User user) {
        // user must not be null: its login id, name and login key go into the form, and its cookie
        // is passed with the request.
        Map<String, String> postDataMap = new HashMap<String, String>();
        postDataMap.put("blogId", String.valueOf(blogId));
        postDataMap.put("postId", String.valueOf(postId));
        postDataMap.put("userId", String.valueOf(user.getLoginId()));
        postDataMap.put("userName", user.getUserName());
        postDataMap.put("key", user.getLoginKey());
        postDataMap.put("content", content);
        return TyClientDataUtils.postDataFromServer(context, url(context, "reply"), user.getCookie(), postDataMap, null);
    }

    private static String url(Context context, String name) {
        // The service URL is joined without a separator, so it must end with a slash; e.g. one
        // ending in /api/ gives /api/blogStand/reply.
        return ConfigurationFactory.getSetting(context).getServiceUrl() + BLOG + name;
    }
}
