/*
 * Builds bookmark, collection and collected-board requests against the configured service URL and
 * sends them through TyClientDataUtils with the user's cookie. Bookmark adds accept raw fields, a
 * MarkBo, or a CollectMark. Collection adds accept raw fields or a CollectMark, and the
 * CollectMark forms unwrap a ForumNotePageList and delegate. List methods raise page numbers below
 * 1 to 1 and parse replies with the matching list creator, while add, delete and update requests
 * pass no creator. Every method that builds a URL dereferences user, so it must be non-null.
 */
package cn.ralvonex.network;

import android.content.Context;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.CollectList;
import cn.ralvonex.bo.CollectMark;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.MarkBo;
import cn.ralvonex.bo.MarkIdsList;
import cn.ralvonex.bo.MarkList;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.util.Utils;

public class MarkConnector {
	private static String MARK_ADD = "q/mark/bbsMarkAdd";
	private static String MARK_SELECT = "q/mark/bbsMarkSelect";

	private static String MARK_SELECTIDS = "q/mark/bbsMarkSelectIds";
	private static String MARK_DEL = "q/mark/bbsMarkDel";

	private static String MARK_DELALL = "q/mark/bbsMarkDelAll";

	private static String MARK_UPDATE = "q/mark/update";

	/**
	 * resid and floorid go out as markResId and markFloorId. title and userName are URL encoded;
	 * categoryId is not.
	 */
	public static ClientRecvObject addMark(Context context, String categoryId, String title, int noteid, int userId, String userName, int resid,
			int floorid, User user) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(MARK_ADD);
		url.append("?categoryId=").append(categoryId);
		url.append("&title=").append(Utils.encodeURL(title));
		url.append("&noteId=").append(noteid);
		url.append("&userId=").append(userId);
		url.append("&userName=").append(Utils.encodeURL(userName));
		url.append("&markResId=").append(resid);
		url.append("&markFloorId=").append(floorid);
		return TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), null);
	}

	public static ClientRecvObject addMark(Context context, MarkBo markBo, User user) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(MARK_ADD);
		url.append("?categoryId=").append(markBo.getCategoryId());
		url.append("&title=").append(Utils.encodeURL(markBo.getTitle()));
		url.append("&noteId=").append(markBo.getNoteId());
		url.append("&userId=").append(markBo.getUserId());
		// The bookmark's author supplies the userName parameter.
		url.append("&userName=").append(Utils.encodeURL(markBo.getAuthor()));
		url.append("&markResId=").append(markBo.getMarkResId());
		url.append("&markFloorId=").append(markBo.getMarkFloorId());
		return TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), null);
	}

	public static ClientRecvObject getMarkList(Context context, User user, int pageSize, int pageno) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(MARK_SELECT);
		url.append("?pageSize=").append(pageSize);
		// A pageno of 0 or less is sent as 1; for example, pageno -3 gives '&pageNo=1'.
		url.append("&pageNo=");
		if (pageno > 0)
			url.append(pageno);
		else
			url.append(1);
		return TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), MarkList.ENTITY_CREATOR);
	}

	public static ClientRecvObject getMarkIdsList(Context context, User user, int pageSize, int pageno) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(MARK_SELECTIDS);
		url.append("?pageSize=").append(pageSize);
		url.append("&pageNo=");
		if (pageno > 0)
			url.append(pageno);
		else
			url.append(1);
		return TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), MarkIdsList.ENTITY_CREATOR);
	}

	public static ClientRecvObject delMark(Context context, String categoryId, int noteId, User user) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(MARK_DEL);
		url.append("?categoryId=").append(categoryId);
		url.append("&noteId=").append(noteId);
		return TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), null);
	}

	/**
	 * ids must hold at least one element, since ids[0] is read unconditionally. The rest are
	 * joined with commas, so ids 4, 9 and 12 give '?ids=4,9,12'.
	 */
	public static ClientRecvObject delMarkByIds(Context context, String[] ids, User user) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(MARK_DELALL);
		url.append("?ids=").append(ids[0]);
		if (ids.length > 1) {
			for (int i = 1; i < ids.length; i++) {
				url.append(",").append(ids[i]);
			}
		}
		return TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), null);
	}

	/**
	 * Same query as delMark on another endpoint, with no reply parser.
	 */
	public static ClientRecvObject updateMarkCount(Context context, String categoryId, int noteId, User user) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(MARK_UPDATE);
		url.append("?categoryId=").append(categoryId);
		url.append("&noteId=").append(noteId);
		return TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), null);
	}

	/**
	 * 添加书签
	 */
	public static ClientRecvObject addMark(Context context, User user, CollectMark mark) {
		// Only a ForumNotePageList entity produces a request, sent with resource and floor ids of
		// 0. Any other or null entity returns null without a network call, so callers must handle
		// null.
		if (mark.getEntity() != null && mark.getEntity() instanceof ForumNotePageList) {
			ForumNotePageList notePageList = (ForumNotePageList) mark.getEntity();
			return addMark(context, notePageList.getCategoryId(), notePageList.getTitle(), notePageList.getNoteId(), notePageList.getAuthorId(),
					notePageList.getAuthor(), 0, 0, user);
		}
		return null;
	}

	public static ClientRecvObject getMarkList(Context context, User user, int pageno) {
		// Uses 20 bookmarks per page.
		return getMarkList(context, user, COLLECT_NOTELIST_NUM, pageno);
	}
	
	
	/**
	 * Declared after its first use; as a compile-time constant its value is already in place when
	 * the method above runs.
	 */
	private static final int COLLECT_NOTELIST_NUM = 20;

	public static ClientRecvObject addCollect(Context context, String categoryId, String title, int noteid, int userId, String userName,
			User user) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		// Unlike bookmarks, collections carry no resource or floor ids.
		url.append(COLLECT_ADD);
		url.append("?categoryId=").append(categoryId);
		url.append("&title=").append(Utils.encodeURL(title));
		url.append("&noteId=").append(noteid);
		url.append("&userId=").append(userId);
		url.append("&userName=").append(Utils.encodeURL(userName));
		return TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), null);
	}

	public static ClientRecvObject getCollectList(Context context, User user, int pageSize, int pageno) {
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(COLLECT_LIST);
		url.append("?pageSize=").append(pageSize);
		url.append("&pageNo=");
		if (pageno > 0)
			url.append(pageno);
		else
			url.append(1);
		return TyClientDataUtils.getServerData(context, url.toString(), user.getCookie(), CollectList.ENTITY_CREATOR);
	}

	public static ClientRecvObject getCollectList(Context context, User user, int pageno) {
		return getCollectList(context, user, COLLECT_NOTELIST_NUM, pageno);
	}
	
	/**
	 * 添加收藏
	 * 
	 * 
	 * @param context
	 * @param user
	 */
	public static ClientRecvObject addCollect(Context context, User user, CollectMark mark) {
		// Same unwrapping as the CollectMark bookmark add: other or null entities return null.
		if (mark.getEntity() != null && mark.getEntity() instanceof ForumNotePageList) {
			ForumNotePageList notePageList = (ForumNotePageList) mark.getEntity();
			return addCollect(context, notePageList.getCategoryId(), notePageList.getTitle(), notePageList.getNoteId(), notePageList.getAuthorId(),
					notePageList.getAuthor(), user);
		}
		return null;
	}
	
	
	private static final String MICROBBS_GETMICROBBSSOFUSER = "proxy/qing/getUserBlock?";
	/**
	 * COLLECT_ADD and COLLECT_LIST are referenced above. As static fields they are set when the
	 * class initialises, before any of its methods can run.
	 */
	private static String COLLECT_ADD = "userStand/addCollectBbs";
	private static String COLLECT_LIST = "userStand/getcollectBbs";

	private static final int MAX_COLLECTMODULE_NUM = 30;

	/**
	 * 获取收藏的板块
	 * 
	 * @param context
	 * @param user
	 * @return
	 */
	public static ClientRecvObject getCollectModuleList(Context context, User user) {
		// Always asks for page 1 with 30 boards and blockState 0, so at most one page of collected
		// boards is requested. The reply is parsed as ForumModule entities.
		StringBuilder url = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		url.append(MICROBBS_GETMICROBBSSOFUSER);
		url.append("pageNo=1");
		url.append("&pageSize=");
		url.append(MAX_COLLECTMODULE_NUM);
		url.append("&blockState=0");
		return TyClientDataUtils.getEntityList(context, url.toString(), user.getCookie(),  ForumModule.ENTITY_CREATOR);
	}
}
