/*
 * Builds request URLs for the focus, forum and CMS endpoints and hands each one to
 * TyClientDataUtils along with the creator that parses the reply into entities. Every method
 * starts from the service URL in the configuration for the given Context, appends an endpoint
 * constant and its query parameters, and sends the request. The result comes back as a
 * ClientRecvObject. The two CMS batch methods differ: they replace the client data with the entity
 * list stored under the requested column id. Short overloads fill in default sizes or types and
 * delegate to the full forms, and no state is kept between calls.
 */
package cn.ralvonex.network;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.bo.CMSArticleBatchBo;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.CmsPictureBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.FindModule;
import cn.ralvonex.bo.ForumChannel;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.RalvonexFocusHeaderPicBo;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.util.Utils;

import java.util.List;
import java.util.Map;

public class FocusConnector {
	/**
	 * Page size used by both channel ranking shortcuts, getChannelRankList and
	 * getAllChannelRankList.
	 */
	private static final int PAGESIZE = 20;
	/**
	 * Constants ending in '?' are followed directly by query parameters. FOCUS_LIST already ends
	 * in 'type=', so the caller's value is appended right after it. Constants without '?' are
	 * requested with no query at all.
	 */
	private static final String FOCUS_HOT = "focusStand/fx?";
	private static final String FOCUS_LIST = "focusStand/fs?type=";
	private static final String FOCUS_CMSPIC = "focusStand/getCmsPic?";
	/**
	 * Default picture count used when getCmsPics is called without a size.
	 */
	private static final int FOCUS_CMSPIC_NUM = 3;
	private static final String FOCUS_HOT_TIMELINE = "focusStand/selecTimeLine?";
	private static final String FOCUS_FORUM = "focusStand/forum";
	private static final String FIND_MODULE = "mobileModule/getModule";
	private static final String FOCUS_BBS = "focusStand/bbs";
	private static final String FOCUS_BBSCITY = "focusStand/bbsStand";
	private static final String FOCUS_RANK = "focusStand/rank?";
	private static final String FOCUS_BBSBYTYPE = "focusStand/bbsByType?";
	private static final String FOCUS_CITY = "focusStand/cityAndroid";

	public static final String[] BBS_TYPE = { "news", "ebook", "school", "emo", "biz", "digi", "auto", "health", "ent", "pic", "sport", "travel", "game", "fashion" };

	/**
	 * Column id used by getRalvonexFocusHeaderPicture; the same string is later the key looked up in
	 * the returned map.
	 */
	private static final String RALVONEX_FOCUS_HEADER_PIC = "2131";
	/**
	 * Column id used by getRalvonexFocusArticle, also used as the map key when unpacking the batch
	 * result.
	 */
	private static final String RALVONEX_FOCUS_ARTICLE = "2132";
	/**
	 * 获取CMS的图片
	 * 
	 * @param context
	 * @return
	 */
	public static ClientRecvObject getCmsPics(Context context, int size) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(FOCUS_CMSPIC);
		// A size of zero or less leaves pageSize out, so the request carries no page size.
		if (size > 0) {
			url.append("pageSize=").append(size);
		}
		return TyClientDataUtils.getEntityList(context, url.toString(), CmsPictureBo.ENTITY_CREATOR);
	}

	public static ClientRecvObject getHotNoteListWithPicTimeLine(Context context, String ignoreItemIds, int pageSize, String timeLine) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(FOCUS_HOT_TIMELINE);
		// pageSize is always written first, which lets each optional parameter below start with
		// '&'. A null timeLine or ignoreItemIds is left out rather than appended as the text
		// 'null'.
		url.append("pageSize=").append(pageSize);
		if (null != timeLine) {
			url.append("&timeLine=").append(timeLine);
		}
		if (null != ignoreItemIds) {
			url.append("&ignoreItemIds=").append(ignoreItemIds);
		}
		return TyClientDataUtils.getEntityList(context, url.toString(), ForumNote.ENTITY_CREATOR);
	}

	public static ClientRecvObject getFocusByType(Context context, String focustype) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		// The type value is appended as given, without URL encoding.
		url.append(FOCUS_LIST).append(focustype);
		return TyClientDataUtils.getEntityList(context, url.toString(), ForumNote.ENTITY_CREATOR);
	}
	
	/**
	 * 所有频道
	 * @param context
	 * @return
	 */
	public static ClientRecvObject getAllModule(Context context) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(FOCUS_FORUM);
		// The no-argument creator reads the public, tech, city and travel arrays from the reply
		// and tags each module with the key of its array.
		return TyClientDataUtils.getServerData(context, url.toString(), new ForumModuleListJsonCreator());
	}
	
	/**
	 * @param context
	 * @return
	 */
	public static ClientRecvObject getAllBBS(Context context) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(FOCUS_BBS);
		return TyClientDataUtils.getEntityList(context, url.toString(), ForumChannel.ENTITY_CREATOR);
	}
	
	/**
	 * 获取城市列表
	 * @param context
	 * @return
	 */
	public static ClientRecvObject getAllBBSCITY(Context context) {
		// Differs from getBBSCity only in the endpoint; both parse the reply as a list of
		// ForumChannel.
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(FOCUS_BBSCITY);
		return TyClientDataUtils.getEntityList(context, url.toString(), ForumChannel.ENTITY_CREATOR);
	}
	
	
	/**
	 * 获取城市列表
	 * @param context
	 * @return
	 */
	public static ClientRecvObject getBBSCity(Context context) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(FOCUS_CITY);
		return TyClientDataUtils.getEntityList(context, url.toString(), ForumChannel.ENTITY_CREATOR);
	}
	
	/**
	 * 根据不同类型列表
	 * @param type
	 * @return
	 */
	public static ClientRecvObject getBBSByType(Context context, String type) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(FOCUS_BBSBYTYPE);
		url.append("type=").append(type);
		// The creator is given the same type, so only the reply array under that key is read; type
		// 'news' reads only the 'news' array.
		return TyClientDataUtils.getServerData(context, url.toString(), new ForumModuleListJsonCreator(type));
	}
	

	/**
	 * @param context
	 * @return
	 */
	public static ClientRecvObject getHotModule(Context context, int type, int pageSize) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(FOCUS_RANK);
		// type selects the ranking: getChannelRankList passes 1 and getAllChannelRankList passes
		// 0, giving for example 'focusStand/rank?type=1&pageSize=20'.
		url.append("type=").append(type).append("&pageSize=").append(pageSize);
		return TyClientDataUtils.getEntityList(context, url.toString(), ForumModule.ENTITY_CREATOR);
	}

	public static ClientRecvObject getHotNote(Context context, String categoryIds, String cityName, String provice, int pageIndex) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(FOCUS_HOT);
		// Each text filter is URL encoded and added only when non-empty. pageIndex is sent only
		// when positive, so 0 or less sends no pageNo.
		if (!TextUtils.isEmpty(categoryIds)) {
			url.append("categoryIds=").append(Utils.encodeURL(categoryIds));
		}
		if (!TextUtils.isEmpty(cityName)) {
			url.append("&cityName=").append(Utils.encodeURL(cityName));
		}
		if (!TextUtils.isEmpty(provice)) {
			url.append("&provice=").append(Utils.encodeURL(provice));
		}
		if (pageIndex > 0) {
			url.append("&pageNo=").append(pageIndex);
		}
		return TyClientDataUtils.getEntityList(context, url.toString(), ForumNote.ENTITY_CREATOR);
	}

	public static ClientRecvObject getFindModule(Context context) {
		// An empty type and -1 paging mean the request carries neither a type nor paging
		// parameters.
		return getFindModule(context, "", -1, -1);
	}

	public static ClientRecvObject getFindModule(Context context, String type, int pageNo,  int pageSize) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(FIND_MODULE);
		// The fixed '1=1' pair opens the query, so every optional parameter after it can begin
		// with '&' whether or not type is present.
		url.append("?1=1");
		if (!TextUtils.isEmpty(type)) {
			url.append("&type=").append(type);
		}
		// Paging is sent only when both numbers are positive; a pageNo without a pageSize, or the
		// reverse, is dropped.
		if (pageNo > 0 && pageSize > 0) {
			url.append("&pageNo=").append(pageNo);
			url.append("&pageSize=").append(pageSize);
		}
		return TyClientDataUtils.getEntityList(context, url.toString(), FindModule.ENTITY_CREATOR);
	}

	public static ClientRecvObject getCmsPics(Context context) {
		return getCmsPics(context, FOCUS_CMSPIC_NUM);
	}

	public static ClientRecvObject getHotNoteListWithPicTimeLine(Context context, int pageSize, String timeLine) {
		return getHotNoteListWithPicTimeLine(context, null, pageSize, timeLine);
	}

	/**
	 * 获取板块排行（只返回热门板块）
	 * @param context
	 * @return
	 */
	public static ClientRecvObject getChannelRankList(Context context) {
		return getHotModule(context, 1, PAGESIZE);
	}
	
	/**
	 * 获取板块排行（返回全部模块<热门和全部>)
	 * @param context
	 * @return
	 */
	public static ClientRecvObject getAllChannelRankList(Context context) {
		return getHotModule(context, 0, PAGESIZE);
	}
	

	/**
	 * Reads the batch entry for the 2132 column.
	 */
	public static ClientRecvObject getRalvonexFocusArticle(Context context, int pageNo, int pageSize) {
		return getCMSArticle(context, RALVONEX_FOCUS_ARTICLE, pageNo, pageSize);
	}
	
	/**
	 * Requests one CMS section named columnId_pageSize_pageNo and unwraps it. For columnId '2132',
	 * page 1 and size 10, the section id is '2132_10_1', and the reply map is then looked up by
	 * the bare '2132'.
	 */
	public static ClientRecvObject getCMSArticle(Context context, String columnId, int pageNo, int pageSize) {
		ClientRecvObject clientRecvObject = getCMSArticle(context,  columnId + "_" + pageSize + "_" + pageNo);
		if (clientRecvObject != null && clientRecvObject.isSuccess()) {
			Object object = clientRecvObject.getClientData();
			// Client data is cleared before unpacking. So a successful reply whose map is empty,
			// lacks columnId, or maps it to null comes back with null data, as does a reply that
			// is not a CMSArticleBatchBo.
			clientRecvObject.setClientData(null);
			if (object != null && object instanceof CMSArticleBatchBo) {
				CMSArticleBatchBo cmsArticleBatchBo = (CMSArticleBatchBo) object;
				Map<String, List<Entity>> map = cmsArticleBatchBo.getMap();
				if (null == map || map.size() == 0) {
					return clientRecvObject;
				}
				if (!map.containsKey(columnId)) {
					return clientRecvObject;
				}
				List<Entity> entityList = map.get(columnId);
				if (entityList == null)
					return clientRecvObject;
				// On success the caller receives the List<Entity> itself as client data, not the
				// batch object.
				clientRecvObject.setClientData(entityList);
			}
		}
		// Null or failed replies are returned untouched.
		return clientRecvObject;
	}
	
	
	public static ClientRecvObject getRalvonexFocusHeaderPicture(Context context, boolean isMobile, int requstNumber) {
		return getHeaderPic(context, isMobile, RALVONEX_FOCUS_HEADER_PIC, requstNumber);
	}
	
	/**
	 * Same unpacking as getCMSArticle, but the section id is columnId_requstNumber, such as
	 * '2131_5', sent to the batch proxy and parsed as RalvonexFocusHeaderPicBo.
	 */
	public static ClientRecvObject getHeaderPic(Context context, boolean isMobile, String columnId, int requstNumber) {
		ClientRecvObject clientRecvObject = getCMSByBatch(context, columnId + "_" + requstNumber, isMobile);
		if (clientRecvObject != null && clientRecvObject.isSuccess()) {
			Object object = clientRecvObject.getClientData();
			// Cleared first for the same reason as in getCMSArticle: any miss leaves null client
			// data.
			clientRecvObject.setClientData(null);
			if (object != null && object instanceof RalvonexFocusHeaderPicBo) {
				RalvonexFocusHeaderPicBo cmsArticleBatchBo = (RalvonexFocusHeaderPicBo) object;
				Map<String, List<Entity>> map = cmsArticleBatchBo.getMap();
				if (null == map || map.size() == 0) {
					return clientRecvObject;
				}
				if (!map.containsKey(columnId)) {
					return clientRecvObject;
				}
				List<Entity> entityList = map.get(columnId);
				if (entityList == null) {
					return clientRecvObject;
				}
				clientRecvObject.setClientData(entityList);
			}
		}
		return clientRecvObject;
	}
	
	private static final String FOCUS_CMS_ARTICLE = "cms/getData?";
	public static ClientRecvObject getCMSArticle(Context context, String sectionIds) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(FOCUS_CMS_ARTICLE);
		url.append("sectionIds=").append(sectionIds);
		// Passes null where the cookie-taking callers of getServerData pass the user's cookie.
		return TyClientDataUtils.getServerData(context, url.toString(), null, CMSArticleBatchBo.ENTITY_CREATOR);
	}


	private static final String FOCUS_CMS_BATCH = "proxy/qing/getCMSByBatch?";
	public static ClientRecvObject getCMSByBatch(Context context, String sectionIds, boolean isMobile) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(FOCUS_CMS_BATCH);
		url.append("sectionIds=").append(sectionIds);
		// isMobile is sent as 1 for true and 0 for false.
		url.append("&isMobile=").append(isMobile?"1":"0");
		return TyClientDataUtils.getServerData(context, url.toString(), null, RalvonexFocusHeaderPicBo.ENTITY_CREATOR);
	}
	
}
