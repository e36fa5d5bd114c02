/*
 * Wraps three forum proxy endpoints about likes: users who liked an article, liking or unliking a
 * reply, and a like ranking. Each method builds a GET URL on the configured server URL, logs it,
 * and calls ApiClient with no cookie. The two list calls parse named lists through a CREATOR; the
 * like/unlike call uses requestItem with no item type.
 */
package cn.ralvonex.android.cms;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.android.bo.FireUserListBo;
import cn.ralvonex.android.bo.HotChannelBo;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.http.ApiClient;
import cn.ralvonex.log.Logger;

public class FireConnector {
    public static ApiResult getArticleLikeUserList(Context context, String businessId,String articleId, int pageNo, int pageSize)
    {
      // The businessId argument is sent under the name "item". Paging here uses pageSize with
      // pageNo.
      StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("proxy/forumArticlePrx/getArticleLikeUserList?")
                                                                  .append("item=").append(businessId)
                                                                  .append("&articleId=").append(articleId)
                                                                  .append("&pageSize=").append(pageSize)
                                                                  .append("&pageNo=").append(pageNo);

      Logger.info("FireConnector","zzzz getFireFollowUserList url.toString() = "+url.toString());
      // The body is parsed as a named list of FireUserListBo.
      return ApiClient.requestNamedList(context, url.toString(),null, FireUserListBo.CREATOR);
    }
    
	   public static ApiResult likeOrUnlikeComment(Context context, String businessId,String articleId,int commnetId, int flag)
	    {
	      // commnetId is sent as "replyId". flag is passed through as given, with no range check
	      // here.
	      StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("proxy/forumActionPrx/likeOrUnlike?")
	                                                                  .append("item=").append(businessId)
	                                                                  .append("&articleId=").append(articleId)
	                                                                  .append("&replyId=").append(commnetId)
	                                                                  .append("&flag=").append(flag);
	      
	      Logger.info("FireConnector","zzzz setCommentLikeOrUnlike url.toString() = "+url.toString());
	      
	      // No item type is passed, so only the ApiResult itself is available to callers.
	      return ApiClient.requestItem(context, url.toString(),null);
	    }
	   
	   public static ApiResult getLikeRankList(Context context,String businessId, String period, int pageNum, int pageSize)
	    {
	      // This endpoint names its page parameter "pageNum", not "pageNo". period is appended as
	      // given.
	      StringBuilder url = new StringBuilder(SettingsCache.getConfig(context).getServerUrl()).append("proxy/forumArticlePrx/getLikeRankList?")
	                                                                  .append("period=").append(period)
	                                                                  .append("&pageSize=").append(pageSize)
	                                                                  .append("&pageNum=").append(pageNum);
	      // The tag filter is optional: a null or empty businessId sends no tag, while "7" adds
	      // "&tag=7".
	      if (!TextUtils.isEmpty(businessId))
            url.append("&tag=").append(businessId);
	      Logger.info("FireConnector","zzzz getLikeRankList url.toString() = "+url.toString());
	      // The ranking is parsed as a named list of HotChannelBo.
	      return ApiClient.requestNamedList(context, url.toString(),null, HotChannelBo.CREATOR);
	    }
}
