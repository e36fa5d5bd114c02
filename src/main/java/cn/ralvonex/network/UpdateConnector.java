/*
 * Calls the upgrade, feedback and statistics endpoints. The version check uses
 * TyClientDataUtils.getServerData, and every other call goes through postDataFromServer.
 * Statistics calls build a query fragment starting with "?url=" plus a source path, and
 * uploadForServerCount prefixes it with the service URL and SERVER_LOG. The download and visit
 * notifiers reduce the reply to a boolean. All data travels in the query string: the params map
 * handed over is either empty or null.
 */
package cn.ralvonex.network;

import android.content.Context;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.VersionBo;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.util.StringUtils;
import cn.ralvonex.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 对应用升级接口调用
 * 
 * 
 */
public class UpdateConnector {

	// 检查新版本
	private static final String SERVER_CHECK = "mobileFestival/festival";

	// 问题反馈
	private static final String FEEDBACK = "service/recomStand";

	// log上传
	private static final String SERVER_LOG = "android/log";

	// 上传离线阅读统计
	private static final String SOURCE_FLAG_DOWNLOAD = "/v/forumStand/offline/reading";

	// 访问数统计
	private static final String SOURCE_FLAG_VISITOR = "/v/main/visitors/browse";

	// 上传阅读器翻页计数
	private static final String SOURCE_FLAG_PAGECHANGE = "/v/forumStand/page/request";

	/**
	 * 上传离线阅读统计
	 * 
	 * @param context
	 * @param type 离线阅读类型
	 * @param url 离线阅读的入口url
	 * @return
	 */
	public static boolean sendDownloadNotify(Context context, String type, String url) {
		// For type "X", the source becomes
		// "?url=/v/forumStand/offline/reading&type=DL&t=X&typeurl=" plus the encoded url. Only
		// typeurl is encoded.
		ClientRecvObject clientRecvObject = uploadForServerCount(context, "?url=" + SOURCE_FLAG_DOWNLOAD + "&type=DL&t=" + type
				+ "&typeurl=" + Utils.encodeURL(url));
		// Returns false both for a null reply and for one whose isSuccess() is false.
		return (clientRecvObject != null && clientRecvObject.isSuccess()) ? true : false;
	}

	/**
	 * 发送访问统计调用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean sendVisitNotify(Context context) {
		// No service URL is added here, because uploadForServerCount puts it and SERVER_LOG in
		// front of this fragment.
		StringBuilder urlStrBuilder = new StringBuilder("?url=");
		urlStrBuilder.append(SOURCE_FLAG_VISITOR);
		ClientRecvObject clientRecvObject = uploadForServerCount(context, urlStrBuilder.toString());
		return (clientRecvObject != null && clientRecvObject.isSuccess() ? true : false);
	}

	/**
	 * 检查新版本
	 * 
	 * @param context
	 * @param resolution
	 * @param status
	 * @return
	 */
	public static ClientRecvObject checkNewVersion(Context context, String resolution, int status) {
		StringBuilder urlStrBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		urlStrBuilder.append(SERVER_CHECK);
		// resolution is appended as given, followed by the numeric status.
		urlStrBuilder.append("?resolution=").append(resolution);
		urlStrBuilder.append("&status=").append(status);
		return TyClientDataUtils.getServerData(context, urlStrBuilder.toString(), VersionBo.ENTITY_CREATOR);
	}

	/**
	 * 发送反馈意见
	 * 
	 * @param context
	 * @param contact 联系方式
	 * @param content 反馈内容
	 * @param type 反馈类型，为空时使用experience
	 * @param userName
	 * @param cookies
	 * @return
	 */
	public static ClientRecvObject feedback(Context context, String contact, String content, String type, String userName, String cookies) {
		StringBuilder urlStrBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		urlStrBuilder.append(FEEDBACK);
		// The map is never filled, so postDataFromServer gets an empty map, and contact, content
		// and type travel in the URL.
		Map<String, String> paramsMap = new HashMap<String, String>();
		urlStrBuilder.append("?contact=").append(Utils.encodeURL(contact));
		urlStrBuilder.append("&content=").append(Utils.encodeURL(content));
		urlStrBuilder.append("&type=");
		// A null or empty type falls back to "experience". Any other type is appended as given,
		// without encoding.
		if (StringUtils.isEmpty(type)) {
			urlStrBuilder.append("experience");
		} else {
			urlStrBuilder.append(type);
		}
		// The userName pair is left out entirely when it is empty, rather than sent blank.
		if (!StringUtils.isEmpty(userName)) {
			urlStrBuilder.append("&userName=").append(Utils.encodeURL(userName));
		}
		// cookies are passed through unchanged, so feedback can go out with or without a login.
		return TyClientDataUtils.postDataFromServer(context, urlStrBuilder.toString(), cookies, paramsMap, null);
	}

	/**
	 * 上传注册统计结果
	 * 
	 * @param context
	 * @param err 注册结果码，为-1时不上传
	 * @return
	 */
	public static ClientRecvObject uploadReg(Context context, int err) {
		StringBuilder urlStrBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		urlStrBuilder.append(SERVER_LOG);
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The registration path is sent as the url value, with a fixed userId of 0.
		String registerPath = "/v/userStand/regStandWeb";
		urlStrBuilder.append("?url=").append(registerPath);
		urlStrBuilder.append("&userId=").append(0);
		// -1 means no result code: for example, err=5 adds "&err=5", while -1 adds nothing.
		if (err != -1) {
			urlStrBuilder.append("&err=").append(err);
		}
		return TyClientDataUtils.postDataFromServer(context, urlStrBuilder.toString(), null, paramsMap, null);
	}

	/**
	 * The source must start with "?", because it is appended directly after "android/log", which
	 * has no query marker. No cookie is sent.
	 */
	public static ClientRecvObject uploadForServerCount(Context context, String source) {
		StringBuilder urlStrBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		urlStrBuilder.append(SERVER_LOG);
		Map<String, String> paramsMap = new HashMap<String, String>();
		urlStrBuilder.append(source);
		return TyClientDataUtils.postDataFromServer(context, urlStrBuilder.toString(), null, paramsMap, null);
	}

	/**
	 * 上传统计阅读器翻页
	 * 
	 * @param context
	 * @param categoryId
	 * @param noteId
	 * @param title
	 * @param pageIndex
	 * @return
	 */
	public static ClientRecvObject sentPageChange(Context context, String categoryId, int noteId, String title, int pageIndex) {
		// categoryId is appended raw, and only the title is passed through Utils.encodeURL.
		StringBuilder urlStrBuilder = new StringBuilder("?url=");
		urlStrBuilder.append(SOURCE_FLAG_PAGECHANGE);
		urlStrBuilder.append("&categoryId=").append(categoryId);
		urlStrBuilder.append("&noteId=").append(noteId);
		urlStrBuilder.append("&title=").append(Utils.encodeURL(title));
		urlStrBuilder.append("&pageIndex=").append(pageIndex);
		return uploadForServerCount(context, urlStrBuilder.toString());
	}

	/**
	 * 上传提醒设置统计
	 */
	public static ClientRecvObject uploadForServerSendMessage(Context context, String remindId, int remindType) {
		StringBuilder urlStrBuilder = new StringBuilder(ConfigurationFactory.getSetting(context).getServiceUrl());
		urlStrBuilder.append(SERVER_LOG);
		// This logging call names its path with sourceAddress instead of the url key used by
		// uploadForServerCount.
		urlStrBuilder.append("?sourceAddress=").append("/remind/setRemind");
		urlStrBuilder.append("&remindId=").append(remindId);
		urlStrBuilder.append("&remindType=").append(remindType);
		// Here null, not an empty map, is passed for the params, along with null for cookies and
		// for the last argument.
		return TyClientDataUtils.postDataFromServer(context, urlStrBuilder.toString(), null, null, null);
	}
}
