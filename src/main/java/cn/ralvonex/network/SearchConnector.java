package cn.ralvonex.network;

import android.content.Context;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNoteList;
import cn.ralvonex.bo.PeopleList;
import cn.ralvonex.bo.SearchHotwordList;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.util.Utils;

/**
 * 搜索的远程服务调用类
 * 
 */
public class SearchConnector {

	private static final String TAG = "SearchConnector";

	// 版块搜索
	private static final String FORUM_SEARCH = "forumStand/search?";

	// 版内搜索
	private static final String SEARCH_INMODULE = "search/bbs?";

	// 帖子搜索
	private static final String FORUM_NOTE_SEARCH = "forumStand/bbs?";

	// 用户搜索
	private static final String SEARCH_PEOPLE = "search/findPeople?";

	// 热门搜素关键字
	private static final String SEARCH_HOTWORD = "search/hotWord?";

	// 版内搜索默认的搜索类型
	private static final int TITLE_SEARCH = 3;

	/**
	 * 搜索Bbs 关键字
	 * 
	 * @param context
	 * @param keyword 搜索关键字
	 * @return
	 */
	public static ClientRecvObject searchForum(Context context, String keyword) {
		// The configured service URL is the prefix for every request here. Each endpoint constant
		// ends with "?", so the first parameter goes in without a leading "&".
		StringBuilder urlStrBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		urlStrBuilder.append(FORUM_SEARCH);
		// The keyword is passed through Utils.encodeURL because it is free text typed by the user.
		urlStrBuilder.append("word=").append(Utils.encodeURL(keyword));
		// The reply is read with getEntityList into ForumModule entries. The paged searches below
		// use getServerData instead.
		return TyClientDataUtils.getEntityList(context, urlStrBuilder.toString(), ForumModule.ENTITY_CREATOR);
	}

	/**
	 * 搜索Bbs 关键字
	 * 
	 * @param context
	 * @param keyword 搜索关键字
	 * @param type 搜索类型
	 * @param pageSize 每页帖子数
	 * @param pageNo 页码
	 * @return
	 */
	public static ClientRecvObject searchNote(Context context, String keyword, int type, int pageSize, int pageNo) {
		StringBuilder urlStrBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		urlStrBuilder.append(FORUM_NOTE_SEARCH);
		urlStrBuilder.append("word=").append(Utils.encodeURL(keyword));
		// type is sent as a plain number and is not checked here.
		urlStrBuilder.append("&type=").append(type);
		urlStrBuilder.append("&pageSize=").append(pageSize);
		urlStrBuilder.append("&pageNo=").append(pageNo);
		return TyClientDataUtils.getServerData(context, urlStrBuilder.toString(), ForumNoteList.ENTITY_CREATOR);
	}

	/**
	 * 用户搜索
	 * 
	 * @param context
	 * @param userName
	 * @param pageSize
	 * @param pageNo
	 * @return
	 */
	public static ClientRecvObject searchPeople(Context context, String userName, int pageSize, int pageNo) {
		StringBuilder urlStrBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		urlStrBuilder.append(SEARCH_PEOPLE);
		urlStrBuilder.append("userName=").append(Utils.encodeURL(userName));
		urlStrBuilder.append("&pageSize=").append(pageSize);
		urlStrBuilder.append("&pageNo=").append(pageNo);
		return TyClientDataUtils.getServerData(context, urlStrBuilder.toString(), PeopleList.ENTITY_CREATOR);
	}

	/**
	 * 在版内搜索帖子
	 * 
	 * @param context
	 * @param keyword 搜索关键字
	 * @param categoryId 版id
	 * @param pageSize 每页帖子数
	 * @param pageNo 页码
	 * @param type 搜索类型
	 * @return
	 */
	public static ClientRecvObject searchNoteInModule(Context context, String keyword, String categoryId, int pageSize,
			int pageNo, int type) {
		StringBuilder urlStrBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		urlStrBuilder.append(SEARCH_INMODULE);
		urlStrBuilder.append("word=").append(Utils.encodeURL(keyword));
		urlStrBuilder.append("&categoryId=").append(categoryId);
		urlStrBuilder.append("&pageSize=").append(pageSize);
		urlStrBuilder.append("&pageNo=").append(pageNo);
		// In this endpoint the search type goes in the "f" parameter, not "type" as in searchNote.
		urlStrBuilder.append("&f=").append(type);
		return TyClientDataUtils.getServerData(context, urlStrBuilder.toString(), ForumNoteList.ENTITY_CREATOR);
	}

	/**
	 * 在版内搜索帖子
	 * 
	 * @param context
	 * @param keyword 搜索关键字
	 * @param categoryId 版id
	 * @param pageSize 每页帖子数
	 * @param pageNo 页码
	 * @return
	 */
	public static ClientRecvObject searchNoteInModule(Context context, String keyword, String categoryId, int pageSize,
			int pageNo) {
		// This overload defaults the search type to TITLE_SEARCH, which sends "&f=3".
		return searchNoteInModule(context, keyword, categoryId, pageSize, pageNo, TITLE_SEARCH);
	}

	/**
	 * 获取搜索热词
	 * 
	 * @param context
	 * @param cycle 统计周期，小于等于0时不传该参数
	 * @return
	 */
	public static ClientRecvObject getSearchHotword(Context context, int cycle) {
		StringBuilder urlStrBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		urlStrBuilder.append(SEARCH_HOTWORD);
		// When cycle is 0 or below, no parameter is added and the URL ends with "?". For example,
		// cycle = 0 gives ".../search/hotWord?".
		if (cycle > 0) {
			urlStrBuilder.append("cycle=").append(cycle);
		}
		return TyClientDataUtils.getServerData(context, urlStrBuilder.toString(), SearchHotwordList.ENTITY_CREATOR);
	}

	/**
	 * 获取搜索热词，默认统计周期为2
	 * 
	 * @param context
	 * @return
	 */
	public static ClientRecvObject getSearchHotword(Context context) {
		// With the default cycle of 2, the request carries "cycle=2".
		return getSearchHotword(context, 2);
	}

}
