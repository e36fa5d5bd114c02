/*
 * Builds request URLs on the configured service URL for forum navigation, picture slides and
 * mobile-number invites, and sends them through TyClientDataUtils.getServerData. Three JsonCreator
 * parsers turn navigation replies into PublicForumModule lists: one reads only the first group,
 * one flattens every group, and one builds a nested tree up to three levels deep. Slide URLs are
 * built in layers: the first getSlidePictureURL overload makes the base query,
 * getBaseSlidePictureURL adds returnTotal, and the String overload adds paging to that base. The
 * invite calls and getLeftNavById send the user's cookie; the type-name navigation calls first
 * resolve the node id and return null without any request when no name is found.
 */
package cn.ralvonex.network;

import android.content.Context;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.JsonCreator;
import cn.ralvonex.bo.NoteSlidePictureList;
import cn.ralvonex.bo.PublicForumModule;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserMobileInviteBo;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.util.ForumModuleUtils;
import cn.ralvonex.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QingConnecor {

    /**
     * Fixed partition id that getLeftAreaForumById passes to getLeftNavById.
     */
    private static final int AREA_FORUM_ID = 62;
    /**
     * Each path ends in "?", so callers append the first parameter without "&" right after the
     * service URL and the path.
     */
    private static final String FORUM_GETPICSLIDE = "proxy/qing/bbsPicSlide?";

    private static final String FORUM_GETLEFTNAVBYTOPLEVEL = "proxy/qing/getLeftNavByTopLevel?";
    private static final String FORUM_GETLEFTTRAVELNAVBYTOPLEVEL= "proxy/qing/getLeftTravelNavByTopLevel?";
    private static final String FORUM_GET_LEFT_NAV_BY_ID = "forumRelation/leftNavById?";
    private static final String INVITE_USER_BY_MOBILE = "proxy/qing/InviteUserByMobile?";
    private static final String HANDLE_USER_MOBILE_INVITE = "proxy/qing/handleUserMobileInvite?";
    private static final String QUERY_USER_MOBILE_INVITE = "proxy/qing/getUserMobileBlockInvite?";
    /**
     * Reads only the first entry of "list" and turns each item of its "sublist" into a module. A
     * missing, null or empty "list" or "sublist" yields an empty list, never null. An item without
     * "id" or "n" makes getString throw JSONException.
     */
    private static final JsonCreator<List<Entity>> MODULENTITY_CREATOR = new JsonCreator<List<Entity>>() {
        @Override
        public List<Entity> createFromJSONObject(JSONObject object) throws JSONException {
            List<Entity> enties = new ArrayList<Entity>();
            // Running position; a sublist of three items gets orderNo 0, 1 and 2.
            int orderNo = 0;
            if (object.has("list") && !object.isNull("list")) {
                JSONArray array = object.getJSONArray("list");
                if (array != null && array.length() > 0) {
                    // Any entries after index 0 are ignored by this parser.
                    JSONObject tempJSONObject = array.getJSONObject(0);
                    if (tempJSONObject.has("sublist") && !tempJSONObject.isNull("sublist")) {
                        JSONArray tmeJSONArray = tempJSONObject.getJSONArray("sublist");
                        if (tmeJSONArray != null) {
                            for (int i = 0; i < tmeJSONArray.length(); i++) {
                                JSONObject jsonObject = tmeJSONArray.getJSONObject(i);
                                PublicForumModule module = new PublicForumModule();
                                module.setId(jsonObject.getString("id"));
                                module.setName(jsonObject.getString("n"));
                                module.setOrderNo(orderNo++);
                                enties.add(module);
                            }
                        }
                    }
                }
            }
            return enties;
        }
    };
    /**
     * Flattens every group in "list" into one list. orderNo runs across all groups, groupOrderNo
     * is the group's index, and channelName is the group's "type". For example, group A with two
     * items followed by group B with one item gives orderNo 0, 1, 2 and groupOrderNo 0, 0, 1.
     */
    private static final JsonCreator<List<Entity>> CHANNEL_MODULENTITY_CREATOR = new JsonCreator<List<Entity>>() {
        @Override
        public List<Entity> createFromJSONObject(JSONObject object) throws JSONException {
            List<Entity> enties = new ArrayList<Entity>();
            int orderNo = 0;
            int groupNo = 0;
            if (object.has("list") && !object.isNull("list")) {
                JSONArray array = object.getJSONArray("list");
                if (array != null && array.length() > 0) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject tempJSONObject = array.getJSONObject(j);
                        // "type" is read before the sublist check, so a group without "type"
                        // throws even when it has no sublist.
                        String channel = tempJSONObject.getString("type");
                        if (tempJSONObject.has("sublist") && !tempJSONObject.isNull("sublist")) {
                            JSONArray tmeJSONArray = tempJSONObject.getJSONArray("sublist");
                            if (tmeJSONArray != null) {
                                for (int i = 0; i < tmeJSONArray.length(); i++) {
                                    JSONObject jsonObject = tmeJSONArray.getJSONObject(i);
                                    PublicForumModule module = new PublicForumModule();
                                    module.setId(jsonObject.getString("id"));
                                    module.setName(jsonObject.getString("n"));
                                    module.setChannelName(channel);
                                    module.setOrderNo(orderNo++);
                                    module.setGroupOrderNo(groupNo);
                                    enties.add(module);
                                }
                            }
                        }
                        // Incremented for groups without a sublist too, so groupOrderNo stays
                        // equal to the group's position in "list".
                        groupNo++;
                    }
                }
            }
            return enties;
        }
    };
    /**
     * Only the top-level entries go into the returned list. Second-level modules hang off each top
     * entry's children, and third-level modules hang off the second-level children. setChildren is
     * called only when a "children" array exists and is non-empty.
     */
    private static final JsonCreator<List<Entity>> LEFT_NAV_BY_ID_CREATOR = new JsonCreator<List<Entity>>() {
        @Override
        public List<Entity> createFromJSONObject(JSONObject object) throws JSONException {
            List<Entity> enties = new ArrayList<Entity>();
            if (object.has("list") && !object.isNull("list")) {
                JSONArray array = object.getJSONArray("list");
                if (array != null && array.length() > 0) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject tempJSONObject = array.getJSONObject(j);
                        PublicForumModule module = new PublicForumModule();
                        module.setId(tempJSONObject.getString("id"));
                        module.setName(tempJSONObject.getString("n"));
                        // Order is the index within the module's own array at every level, not a
                        // running count across levels.
                        module.setOrderNo(j);
                        enties.add(module);

                        if (tempJSONObject.has("children") && !tempJSONObject.isNull("children")) {
                            JSONArray childArray = tempJSONObject.getJSONArray("children");
                            if (childArray != null && childArray.length() > 0) {
                                List<Entity> childEnties = new ArrayList<Entity>();
                                // The empty list is attached before it is filled, so the modules
                                // added below land in the parent's children.
                                module.setChildren(childEnties);
                                for (int k = 0; k < childArray.length(); k++) {
                                    // Reuses tempJSONObject for the child; the top-level entry is
                                    // not read again after this point, so the overwrite does not
                                    // affect its module.
                                    tempJSONObject = childArray.getJSONObject(k);
                                    PublicForumModule childModule = new PublicForumModule();
                                    childModule.setId(tempJSONObject.getString("id"));
                                    childModule.setName(tempJSONObject.getString("n"));
                                    // A child takes its parent's name as channelName and its
                                    // parent's index as groupOrderNo. For example, the second
                                    // child of the parent at index 2 gets orderNo 1 and
                                    // groupOrderNo 2.
                                    childModule.setChannelName(module.getName());
                                    childEnties.add(childModule);
                                    childModule.setOrderNo(k);
                                    childModule.setGroupOrderNo(j);

                                    if (tempJSONObject.has("children") && !tempJSONObject.isNull("children")) {
                                        JSONArray finalArray = tempJSONObject.getJSONArray("children");
                                        if (finalArray != null && finalArray.length() > 0) {
                                            List<Entity> finalEnties = new ArrayList<Entity>();
                                            childModule.setChildren(finalEnties);
                                            for (int i = 0; i < finalArray.length(); i++) {
                                                PublicForumModule finalModule = new PublicForumModule();
                                                JSONObject finalObject = finalArray.getJSONObject(i);
                                                finalModule.setId(finalObject.getString("id"));
                                                finalModule.setName(finalObject.getString("n"));
                                                // Third-level modules follow the same pattern,
                                                // taking the second-level module's name and its
                                                // index k.
                                                finalModule.setChannelName(childModule.getName());
                                                finalEnties.add(finalModule);

                                                finalModule.setOrderNo(i);
                                                finalModule.setGroupOrderNo(k);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return enties;
        }
    };

    /**
     * noteUrl is expected to be a complete request URL, for example one built by the String
     * overload of getSlidePictureURL; the reply is parsed with
     * NoteSlidePictureList.ENTITY_CREATOR.
     */
    public static ClientRecvObject getNotePicSlide(Context context, String noteUrl) {
        return TyClientDataUtils.getServerData(context, noteUrl.toString(), NoteSlidePictureList.ENTITY_CREATOR);
    }

    /**
     * The method is used to get slide pic url
     */
    public static String getSlidePictureURL(Context context, String channel, int noteId, int userId, boolean isAuthor, int pageSize) {
        // userId is added only when positive, and isAuthor=1 only when true. For example, channel
        // "c", noteId 5, userId 0, isAuthor false and pageSize 20 give
        // ...itemId=c&articleId=5&pageSize=20.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GETPICSLIDE);
        url.append("itemId=");
        url.append(channel);
        url.append("&articleId=");
        url.append(noteId);
        if (userId > 0) {
            url.append("&userId=");
            url.append(userId);
        }
        if (isAuthor) {
            url.append("&isAuthor=1");
        }
        url.append("&pageSize=");
        url.append(pageSize);
        return url.toString();
    }


    /**
     * The method is used to get base slide picture url
     */
    public static String getBaseSlidePictureURL(Context context, String channel, int noteId, int userId, boolean isAuthor, int pageSize, String returnTotal) {
        // returnTotal is appended as given after pageSize; the result is meant as the base for the
        // per-page overload.
        StringBuilder builder = new StringBuilder(64);
        builder.append(getSlidePictureURL(context, channel, noteId, userId, isAuthor, pageSize));
        builder.append("&returnTotal=").append(returnTotal);
        return builder.toString();
    }

    /**
     * The method is used to get each slide pic url
     */
    public static String getSlidePictureURL(String baseSlidePictureURL, int pageNo, int pagingId) {
        // pageNo and pagingId are each appended only when positive. For example, pageNo 2 with
        // pagingId 0 gives base&pageNo=2.
        StringBuilder url = new StringBuilder(baseSlidePictureURL);
        if (pageNo > 0) {
            url.append("&pageNo=");
            url.append(pageNo);
        }
        if (pagingId > 0) {
            url.append("&pagingId=");
            url.append(pagingId);
        }
        return url.toString();
    }


    public static ClientRecvObject getChannelModuleList(Context context, String nodeId) {
        // A null type name returns null, so callers must handle null as well as a
        // ClientRecvObject.
        String nodeName = ForumModuleUtils.getForumModuleTypeName(nodeId);

        if (nodeName == null) {
            return null;
        }
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GETLEFTNAVBYTOPLEVEL);
        url.append("topLevel=");
        url.append(Utils.encodeURL(nodeName));
        // Uses the grouped parser, so every group in the reply is kept; getChannelModuleSingleList
        // sends the same request but keeps only the first group.
        return TyClientDataUtils.getServerData(context, url.toString(), CHANNEL_MODULENTITY_CREATOR);
    }

    public static ClientRecvObject getCityChannelList(Context context) {
        // "city" is resolved to a type name by getChannelModuleSingleList, so this can also return
        // null.
        return getChannelModuleSingleList(context, "city");
    }
    
    public static ClientRecvObject getLeftTravelNavByTopLevel(Context context) {
        // Sends no query parameters; the reply is parsed with the grouped parser like
        // getChannelModuleList.
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GETLEFTTRAVELNAVBYTOPLEVEL);
        return TyClientDataUtils.getServerData(context, url.toString(), CHANNEL_MODULENTITY_CREATOR);
    }

    public static ClientRecvObject getChannelModuleSingleList(Context context, String nodeId) {
        String nodeName = ForumModuleUtils.getForumModuleTypeName(nodeId);

        if (nodeName == null) {
            return null;
        }
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GETLEFTNAVBYTOPLEVEL);
        url.append("topLevel=");
        url.append(Utils.encodeURL(nodeName));
        // Same URL as getChannelModuleList, but MODULENTITY_CREATOR keeps only the first group's
        // sublist.
        return TyClientDataUtils.getServerData(context, url.toString(), MODULENTITY_CREATOR);
    }


    /**
     * 获取地区分区的左侧导航
     *
     * @param context 上下文
     * @param user 用户信息
     */
    public static ClientRecvObject getLeftAreaForumById(Context context, User user) {
        // user may be null, as getLeftNavById tolerates it.
        return getLeftNavById(context, user, AREA_FORUM_ID);
    }

    /**
     * leftNavById
     *
     * @param context    上下文
     * @param leftNavId  分区id
     * @param user 用户信息
     * @return leftNavById
     */
    public static ClientRecvObject getLeftNavById(Context context, User user, int leftNavId) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(FORUM_GET_LEFT_NAV_BY_ID);
        url.append("leftNavId=").append(leftNavId);

        // A null user sends a null cookie instead of failing; the invite methods below call
        // loginUser.getCookie() directly and so need a non-null user.
        String cookie = user == null ? null : user.getCookie();
        return TyClientDataUtils.getServerData(context, url.toString(), cookie, LEFT_NAV_BY_ID_CREATOR);
    }

    public static ClientRecvObject inviteUserByMobile(Context context, String mobile, String blockId, User loginUser) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(INVITE_USER_BY_MOBILE);
        url.append("mobile=");
        url.append(mobile);
        url.append("&blockId=");
        url.append(blockId);
        // No creator is passed, so no entity parser is supplied for the reply.
        return TyClientDataUtils.getServerData(context, url.toString(), loginUser.getCookie(), null);
    }

    public static ClientRecvObject handleUserMobileInvite(Context context, String mobile, int state, String blockId, User loginUser) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(HANDLE_USER_MOBILE_INVITE);
        url.append("mobile=");
        url.append(mobile);
        url.append("&state=");
        url.append(state);
        url.append("&blockId=");
        url.append(blockId);
        // Like inviteUserByMobile, this requires a non-null loginUser and passes no entity parser;
        // state is appended as a plain integer.
        return TyClientDataUtils.getServerData(context, url.toString(), loginUser.getCookie(), null);
    }

    public static ClientRecvObject queryUserMobileInvite(Context context, String mobile, User loginUser) {
        StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
        url.append(QUERY_USER_MOBILE_INVITE);
        url.append("mobile=");
        url.append(mobile);
        // Unlike the other invite calls, the reply is parsed with
        // UserMobileInviteBo.ENTITY_CREATOR.
        return TyClientDataUtils.getServerData(context, url.toString(), loginUser.getCookie(), UserMobileInviteBo.ENTITY_CREATOR);
    }

}
