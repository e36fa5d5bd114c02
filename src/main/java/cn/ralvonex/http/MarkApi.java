/*
 * Builds bookmark request URLs from the configured API base URL and hands each one, with the
 * user's cookie, to ApiClient.requestObject, returning its ApiResult. List calls pass MarkList or
 * MarkIdsList parsers, while add, delete and update calls pass a null parser.
 */
package cn.ralvonex.http;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.JsonParser;
import cn.ralvonex.bo.MarkIdsList;
import cn.ralvonex.bo.MarkList;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.util.UrlCodec;

public class MarkApi {
	/**
	 * Relative paths, appended directly after getApiBaseUrl() with no separator added.
	 */
	private static String markAddPath = "q/mark/bbsMarkAdd";
	private static String markSelectPath = "q/mark/bbsMarkSelect";
	private static String markSelectIdsPath = "q/mark/bbsMarkSelectIds";
	private static String markDelPath = "q/mark/bbsMarkDel";
	private static String markDelAllPath = "q/mark/bbsMarkDelAll";
	private static String markUpdatePath = "q/mark/update";
	private static String addCollectBbsPath = "userStand/addCollectBbs";
	private static String getCollectBbsPath = "userStand/getcollectBbs";
	
	public MarkApi(){
		
	}
	
	/**
	 * 添加书签
	 */
	public static ApiResult addMark(Context context, String categoryId, String title, int noteId, int userId, String userName, int markResId, int markFloorId, User user) {
		// title and userName are URL-encoded. categoryId is inserted unencoded, so it must already
		// be URL-safe. user must be non-null because its cookie is read.
		String url = SettingsCache.getServerConfig(context).getApiBaseUrl() + markAddPath + "?categoryId=" + categoryId +
				"&title=" + UrlCodec.urlEncode(title) + "&noteId=" + noteId + "&userId=" + userId +
				"&userName=" + UrlCodec.urlEncode(userName) + "&markResId=" + markResId + "&markFloorId=" + markFloorId;
		return ApiClient.requestObject(context, url, user.getCookie(), (JsonParser) null);
	}
	
	/**
	 * 获取书签列表
	 */
	public static ApiResult getMarkList(Context context, User user, int pageSize, int pageNo) {
		StringBuilder url = new StringBuilder();
		url.append(SettingsCache.getServerConfig(context).getApiBaseUrl()).append(markSelectPath);
		url.append("?pageSize=").append(pageSize).append("&pageNo=");
		// Page numbers below 1 are clamped: pageNo 0 or -3 both become "&pageNo=1". pageSize is
		// sent unchecked.
		if (pageNo > 0) {
			url.append(pageNo);
		} else {
			url.append(1);
		}
		return ApiClient.requestObject(context, url.toString(), user.getCookie(), MarkList.PARSER);
	}
	
	/**
	 * 获取书签ID列表
	 */
	public static ApiResult getMarkIds(Context context, User user, int pageSize, int pageNo) {
		StringBuilder url = new StringBuilder();
		url.append(SettingsCache.getServerConfig(context).getApiBaseUrl()).append(markSelectIdsPath);
		url.append("?pageSize=").append(pageSize).append("&pageNo=");
		if (pageNo > 0) {
			url.append(pageNo);
		} else {
			url.append(1);
		}
		return ApiClient.requestObject(context, url.toString(), user.getCookie(), MarkIdsList.PARSER);
	}
	
	/**
	 * 删除书签
	 */
	public static ApiResult deleteMark(Context context, String categoryId, int noteId, User user) {
		String url = SettingsCache.getServerConfig(context).getApiBaseUrl() + markDelPath + "?categoryId=" + categoryId + "&noteId=" + noteId;
		return ApiClient.requestObject(context, url, user.getCookie(), (JsonParser) null);
	}
	
	/**
	 * 更新书签
	 */
	public static ApiResult updateMark(Context context, String categoryId, int noteId, User user) {
		// Differs from deleteMark only in its path; both send categoryId and noteId.
		String url = SettingsCache.getServerConfig(context).getApiBaseUrl() + markUpdatePath + "?categoryId=" + categoryId + "&noteId=" + noteId;
		return ApiClient.requestObject(context, url, user.getCookie(), (JsonParser) null);
	}
	
	/**
	 * 获取书签列表，每页20条
	 */
	public static ApiResult getMarkListPage(Context context, User user, int pageNo) {
		// Fixes pageSize at 20, so pageNo 3 asks for the page holding items 41 to 60, assuming the
		// server counts pages from 1.
		return MarkApi.getMarkList(context, user, 20, pageNo);
	}
}
