/*
 * Builds GET URLs for the followed-channel ("care") endpoints on the server URL from
 * SettingsCache, logs each one, and passes it to ApiClient with a null cookie. The detail and list
 * calls parse the response as a named list through a CREATOR. The subscribe and unsubscribe calls
 * use requestItem with null in the position where other connectors pass a CREATOR. The methods are
 * static and independent, with no shared state and no required call order.
 */
package cn.ralvonex.android.cms;

import android.content.Context;
import android.net.Uri;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.CareInfoForumNote;
import cn.ralvonex.bo.CareListInfoBo;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.http.ApiClient;
import cn.ralvonex.log.Logger;

public class CareConnector {
	/**
	 * 根据关注频道的ID（businessId）获取对应频道的详情。
	 */
	public static ApiResult getCareChannelDetailInfo(Context context, String businessId)
   {
     // The path is appended right after the configured server URL with no separator, so that URL
     // must end with a slash. businessId is appended as given, so it must already be safe inside a
     // query string.
     StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("info/getBusinessInfo?")
                                                                 .append("businessId=").append(businessId);
     Logger.info("CareConnector","zzzz getCareChannelDetailInfo url.toString() = "+url.toString());
     // A null cookie means this request carries no user session. The body is parsed into
     // CareInfoForumNote items.
     return ApiClient.requestNamedList(context, url.toString(), null, CareInfoForumNote.CREATOR);
   }
	
	/**
	 * 根据关注频道的ID（businessId）分页获取对应频道的信息列表。
	 */
	public static ApiResult getCareChannelList(Context context, String businessId, int pageSize, int pageNo)
    {
      // For example, businessId "5", pageSize 20 and pageNo 1 give
      // ".../info/getInfoList?businessId=5&pageSize=20&pageNo=1".
      StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("info/getInfoList?")
                                                                  .append("businessId=").append(businessId).append("&pageSize=").append(pageSize)
                                                                  .append("&pageNo=").append(pageNo);

      Logger.info("CareConnector","zzzz getCareChannelList url.toString() = "+url.toString());
      return ApiClient.requestNamedList(context, url.toString(), null, CareListInfoBo.CREATOR);
    }
    
	/**
	 * 添加关注频道: businessId表示频道ID,userId表示用户ID,userName表示用户的名字,userType表示用户的类型,mark固定为Android。
	 */
	public static ApiResult addFollowCareChannelById(Context context, String businessId, String userId,
                                                     String userName,int userType)
    {
      // Only userName goes through Uri.encode, because a name may hold spaces, non-ASCII text or
      // '&', which would otherwise break the query. mark is always the literal "Android".
      StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("info/addSubscribe?")
                                                                  .append("businessId=").append(businessId).append("&userId=").append(userId)
                                                                  .append("&userName=").append(Uri.encode(userName))
                                                                  .append("&userType=").append(userType)
                                                                  .append("&mark=Android");
      
      Logger.info("CareConnector","zzzz addFollowCareChannelById url.toString() = "+url.toString());

      // No item type is given for parsing, so callers can only rely on what ApiResult reports
      // without a parsed body.
      return ApiClient.requestItem(context, url.toString(), null);
    }

    /**
     * 取消关注频道: businessId表示频道ID,userId表示用户ID。
     */
    public static ApiResult deleteFollowCareChannelById(Context context, String businessId,
                                                        String userId)
   {
     StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("info/delSubscribe?")
                                                                 .append("businessId=").append(businessId).append("&userId=").append(userId);
     Logger.info("CareConnector","zzzz deleteFollowCareChannelById url.toString() = "+url.toString());
     // This follows the same pattern as subscribing but sends only businessId and userId, again
     // with no item type and no cookie.
     return ApiClient.requestItem(context, url.toString(), null);
   }
    
}
