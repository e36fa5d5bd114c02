/*
 * Uploads a single local file as a multipart/form-data POST and turns the server's reply into a
 * ClientRecvObject. Each public upload checks connectivity first. It then builds the upload URL
 * from a configured base plus query parameters and wraps the file in a FormFile, which opens the
 * file stream at construction. The request goes through post, which returns null on any failure,
 * and callers map a null or empty reply to a connect error. Replies are parsed in three ways:
 * picture replies are JSON taken from the HTML body by getUrlData, avatar replies are read field
 * by field, and audio and message-picture replies go to TyClientDataUtils.parseResultData.
 */
package cn.ralvonex.network;

import android.content.Context;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.MessageResult;
import cn.ralvonex.bo.PhotoBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.log.Log;
import cn.ralvonex.module.ProgressListener;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.MD5Util;
import cn.ralvonex.util.Utils;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件工具类
 * 
 */
public class FileUploadHelper {

	private final static String TAG = "FileUploadHelper";

	public static final ClientRecvObject clientRecvObjectUploadFileFailed = new ClientRecvObject(
			10006);

	public static final ClientRecvObject clientRecvObjectUploadAudioFailed = new ClientRecvObject(
			10006);

	/**
	 * Parameters are appended with '&' only, so the configured upload URL must already contain its
	 * own query string.
	 */
	public static ClientRecvObject uploadPicture(Context context, File uploadFile, User author,
			ProgressListener listener, boolean isSecretMicrobbs, boolean withWatermark) {
		ClientRecvObject clientRecvObject;
		if (!ContextUtils.checkNetworkConnection(context)) {
			clientRecvObject = ClientRecvObject.clientRecvObjectNoConnection;
		} else {
			try {
				String serverUrl = ConfigurationFactory.getSetting(context).getUploadImgUrl();
				String userId = String.valueOf(author.getLoginId());
				String constString = "mobile";
				String verificationString = constString + userId + "mobile@site.example";
				// The key sent with the request is the MD5 of a constant prefix, the login id and
				// a constant suffix, so it varies only with the user.
				String key = MD5Util.MD5(verificationString);
				StringBuilder url = new StringBuilder(serverUrl);
				if (isSecretMicrobbs) {
					url.append("&app=weilun");
				}
				if (withWatermark) {
					url.append("&watermark=1");
				} else {
					url.append("&watermark=0");
				}
				url.append("&serverapp=mobile");
				url.append("&idWriter=");
				url.append(userId);
				url.append("&key=");
				url.append(key);
				FormFile formFile = new FormFile(uploadFile.getName(), uploadFile, "picture", "application/octet-stream");
				String resultdata = post(url.toString(), formFile, null, listener);
				// A null reply means post caught an exception or could not open the connection.
				if (resultdata == null) {
					// 网络连接有问题（不是登录问题）超时错误
					clientRecvObject = ClientRecvObject.clientRecvObjectConnectError;
				} else {
					RemoteDataType remoteDataType = getUrlData(resultdata);
					// An error type of 10000 means the reply was empty. A type of 10002, or no
					// JSON at all, means the body was not JSON.
					if (remoteDataType.getErrorType() == 10000) {
						// 网络获取的数据为空
						clientRecvObject = ClientRecvObject.clientRecvObjectConnectError;
					} else if (remoteDataType.getErrorType() == 10002 || remoteDataType.getJsonData() == null) {
						clientRecvObject = ClientRecvObject.clientRecvObjectDataParseError;
					} else if (remoteDataType.getErrorType() == 10003) {
						clientRecvObject = ClientRecvObject.clientRecvObjectDataNoEnough;
					} else {
						// Expects data.photo[0] to carry bigurl, mediumurl and url. A missing key
						// throws JSONException, which the outer catch turns into a parse error.
						JSONObject jsonObject = remoteDataType.getJsonData();
						clientRecvObject = new ClientRecvObject();
						JSONObject dataJO = jsonObject.getJSONObject("data");
						JSONArray photoJO = dataJO.getJSONArray("photo");
						JSONObject photo = photoJO.getJSONObject(0);
						String bigurl = photo.getString("bigurl");// 大图
						String middleurl = photo.getString("mediumurl");// 中图
						String smallurl = photo.getString("url");// 小图
						PhotoBo photoBo = new PhotoBo(smallurl, middleurl, bigurl);
						clientRecvObject.setClientData(photoBo);
					}
				}

			} catch (Throwable e) {
				e.printStackTrace();
				clientRecvObject = ClientRecvObject.clientRecvObjectDataParseError;
			}

		}
		return clientRecvObject;
	}
	
	/**
	 * Same as the full overload, with watermarking turned off.
	 */
	public static ClientRecvObject uploadPicture(Context context, File uploadFile, User author,
			ProgressListener listener, boolean isSecretMicrobbs) {
		return uploadPicture( context,  uploadFile,  author,
				 listener, isSecretMicrobbs, false);
	}
	
	/**
	 * Used when no progress feedback is needed: no listener, not a secret upload, no watermark.
	 */
	public static ClientRecvObject uploadPictureWithoutWatermark(Context context, File uploadFile, User author) {
		return uploadPicture( context,  uploadFile,  author,
				 null, false, false);
	}
	/**
	 * Default picture upload: watermarked and not a secret upload.
	 */
	public static ClientRecvObject uploadPicture(Context context, File uploadFile, User author,
			ProgressListener listener) {
		return uploadPicture( context,  uploadFile,  author,
				 listener, false, true);
	}

	/**
	 * 上传头像
	 */
	public static ClientRecvObject uploadAvatar(Context context, File uploadFile, User user) {
		// Sends the user's credentials as query parameters, with the cookie URL-encoded, rather
		// than as a Cookie header.
		ClientRecvObject clientRecvObject;
		if (!ContextUtils.checkNetworkConnection(context)) {
			clientRecvObject = ClientRecvObject.clientRecvObjectNoConnection;
		} else {
			String serverUrl = ConfigurationFactory.getSetting(context).getUploadAvatarUrl();
			StringBuilder url = new StringBuilder(serverUrl);
			url.append("?userid=");
			url.append(user.getLoginId());
			url.append("&cookie=");
			url.append(Utils.encodeURL(user.getCookie()));
			FormFile formFile = new FormFile(uploadFile.getName(), uploadFile, "portrait", "application/octet-stream");
			String resultdata = null;
			try {
				resultdata = post(url.toString(), formFile, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (resultdata == null || resultdata.length() <= 0) {
				clientRecvObject = ClientRecvObject.clientRecvObjectConnectError;
			} else {
				try {
					JSONObject json = new JSONObject(resultdata);
					// When success is 1 the result code is 0; otherwise it is the server's "code"
					// value. A reply such as {"success":0,"code":5} gives code 5. Missing keys
					// throw and are mapped to a parse error.
					boolean success = json.getInt("success") == 1;
					clientRecvObject = new ClientRecvObject(success ? 0 : json.getInt("code"));
					if (json.has("message")) {
						clientRecvObject.setMessage(json.getString("message"));
					}
					if (success && json.has("data")) {
						JSONObject dataObject = json.getJSONObject("data");
						String headurl = dataObject.getString("headurl");
						clientRecvObject.setClientData(headurl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					clientRecvObject = ClientRecvObject.clientRecvObjectDataParseError;
				}
			}
		}
		return clientRecvObject;
	}

	/**
	 * The category id is sent as blockId, and the cookie travels as a Cookie request header.
	 */
	public static ClientRecvObject uploadNoteAudioFile(Context context, String categoryId, String cookie,
			File uploadFile) {
		ClientRecvObject clientRecvObject;
		if (!ContextUtils.checkNetworkConnection(context)) {
			clientRecvObject = ClientRecvObject.clientRecvObjectNoConnection;
		} else {
			String serverUrl = ConfigurationFactory.getSetting(context).getUploadNoteAudioUrl();
			StringBuilder url = new StringBuilder(serverUrl);
			url.append("?blockId=");
			url.append(categoryId);
			FormFile formFile = new FormFile(uploadFile.getName(), uploadFile, "audio", "application/octet-stream");
			String resultdata = null;
			try {
				resultdata = post(url.toString(), formFile, cookie, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (resultdata == null || resultdata.length() <= 0) {
				clientRecvObject = ClientRecvObject.clientRecvObjectConnectError;
			} else {
				try {

					clientRecvObject = TyClientDataUtils.parseResultData(resultdata,
						MessageResult.AUDIO_ENTITY_CREATOR);

				} catch (JSONException e) {
					e.printStackTrace();
					clientRecvObject = ClientRecvObject.clientRecvObjectDataParseError;
				}
			}
		}
		return clientRecvObject;
	}

	/**
	 * Same flow as the note audio upload, but addressed to a receiving user id and using its own
	 * configured URL.
	 */
	public static ClientRecvObject uploadMessageAudioFile(Context context, int receiveUserId, String cookie, File uploadFile) {
		ClientRecvObject clientRecvObject;
		if (!ContextUtils.checkNetworkConnection(context)) {
			clientRecvObject = ClientRecvObject.clientRecvObjectNoConnection;
		} else {
			String serverUrl = ConfigurationFactory.getSetting(context).getUploadMessageAudioUrl();
			StringBuilder url = new StringBuilder(serverUrl);
			url.append("?receiveUserId=");
			url.append(receiveUserId);
			FormFile formFile = new FormFile(uploadFile.getName(), uploadFile, "audio", "application/octet-stream");
			String resultdata = null;
			try {
				resultdata = post(url.toString(), formFile, cookie, null);

				Log.v("url", url.toString());
				Log.v("resultdata", resultdata);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (resultdata == null || resultdata.length() <= 0) {
				clientRecvObject = ClientRecvObject.clientRecvObjectConnectError;
			} else {
				try {
					
					clientRecvObject = TyClientDataUtils.parseResultData(resultdata,
						MessageResult.AUDIO_ENTITY_CREATOR);
					
				} catch (JSONException e) {
					e.printStackTrace();
					clientRecvObject = ClientRecvObject.clientRecvObjectDataParseError;
				}
			}
		}
		return clientRecvObject;
	}
	
	/**
	 * Unlike the audio uploads, this passes the caller's listener through to post so that it gets
	 * progress updates.
	 */
	public static ClientRecvObject uploadMessagePictureFile(Context context, int receiveUserId, String cookie, File uploadFile, ProgressListener listener) {
		ClientRecvObject clientRecvObject;
		if (!ContextUtils.checkNetworkConnection(context)) {
			clientRecvObject = ClientRecvObject.clientRecvObjectNoConnection;
		} else {
			String serverUrl = ConfigurationFactory.getSetting(context).getUploadMessagePictureUrl();
			StringBuilder url = new StringBuilder(serverUrl);
			url.append("?receiveUserId=");
			url.append(receiveUserId);
			FormFile formFile = new FormFile(uploadFile.getName(), uploadFile, "img", "application/octet-stream");
			String resultdata = null;
			try {
				resultdata = post(url.toString(), formFile, cookie, listener);

				Log.v("url", url.toString());
				Log.v("resultdata", resultdata);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (resultdata == null || resultdata.length() <= 0) {
				clientRecvObject = ClientRecvObject.clientRecvObjectConnectError;
			} else {
				try {
					clientRecvObject = TyClientDataUtils.parseResultData(resultdata,
						MessageResult.PICTURE_ENTITY_CREATOR);
				} catch (JSONException e) {
					e.printStackTrace();
					clientRecvObject = ClientRecvObject.clientRecvObjectDataParseError;
				}
			}
		}
		return clientRecvObject;
	}

	
	/**
	 * Chunk size for copying the file into the request body.
	 */
	private static final int BUFFER_SIZE = 1024; // 每次存储用的单元大小

	private static final int ReaddataTimeout = 90 * 1000; // 服务器读取数据的超时时间
	private static final int ConnectTimeout = 8 * 1000; // 连接Server的超时时间

	/**
	 * Content-Length is worked out before connecting, because the body is written as a stream. It
	 * is the multipart header bytes plus the file length (only when the stream opened) plus the
	 * trailer bytes. The header and trailer are measured with the same getBytes() calls that later
	 * write them, so the declared length matches what is sent. Returns the response text, or null
	 * when any step throws.
	 */
	protected static String post(final String serverUrl, FormFile uploadFile, final String cookie,
			ProgressListener listener) throws Exception {

		final String BOUNDARY = "---------------------------7da2137580612"; // 数据分隔线

		// 发送数据到服务器
		int curLen = 0;
		int contentLen = 0;
		DataOutputStream dos = null;
		StringBuilder fileExplain = new StringBuilder();
		fileExplain.append("--");
		fileExplain.append(BOUNDARY);
		fileExplain.append("\r\n");
		fileExplain.append("Content-Disposition: form-data;name=\"" + uploadFile.getParameterName() + "\";filename=\""
				+ uploadFile.getFilname() + "\"");
		fileExplain.append("\r\n");
		fileExplain.append("Content-Type: " + uploadFile.getContentType());
		fileExplain.append("\r\n\r\n");
		contentLen += fileExplain.toString().getBytes().length;
		// If the file could not be opened, its length is left out here, and the later read on the
		// null stream throws, so post returns null.
		if (uploadFile.getInStream() != null) {
			contentLen += uploadFile.getFile().length();
		}
		// 数据结束标志
		String endline = "--" + BOUNDARY + "--" + "\r\n\r\n";
		contentLen += ("\r\n" + endline).getBytes().length;
		String result = null;
		HttpURLConnection con = null;
		InputStreamReader ir = null;
		try {
			URL url = new URL(serverUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			if (cookie != null) {
				con.setRequestProperty("Cookie", cookie);
			}
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
			con.setRequestProperty("Content-Length", String.valueOf(contentLen));
			con.setConnectTimeout(ConnectTimeout);
			con.setReadTimeout(ReaddataTimeout);
			dos = new DataOutputStream(con.getOutputStream());
			dos.write(fileExplain.toString().getBytes());
			InputStream in = uploadFile.getInStream();
			byte buf[] = new byte[BUFFER_SIZE];
			curLen = 0;
			int llen = 0;
			while ((llen = in.read(buf, 0, BUFFER_SIZE)) != -1) {
				dos.write(buf, 0, llen);
				if (listener != null) {
					curLen += llen;
					// The multiplication is done in long so that files over about 21 MB do not
					// overflow int. The denominator includes the header and trailer, so a
					// 9,700-byte file with 300 bytes of framing ends at 97.
					int progress = (int) (curLen * 100L / contentLen);
					listener.onProgress(progress);
				}
			}
			in.close();
			dos.write(("\r\n" + endline).getBytes());
			dos.flush();
			dos.close();
			// The response is decoded as UTF-8 and collected one character at a time until end of
			// stream.
			ir = new InputStreamReader(con.getInputStream(), "UTF-8");
			StringBuffer response = new StringBuffer();
			int ch;
			while ((ch = ir.read()) != -1) {
				response.append((char) ch);
			}
			result = response.toString();
			ir.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the FormFile stream again so it is released even when the upload fails
			// partway. Closing an already closed stream is harmless.
			closeQuietly(uploadFile.getInStream());
			closeQuietly(dos);
			closeQuietly(ir);
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}

	/**
	 * Close failures are only logged, so cleanup in finally cannot replace the real outcome.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理请求获取到的数据
	 * 
	 * @param data
	 * @return
	 */
	private static RemoteDataType getUrlData(String data) {
		// Classifies a reply: 10000 for null or empty text, 10002 when the extracted body is not a
		// JSON object, and 0 with the parsed object otherwise.
		RemoteDataType dataType = new RemoteDataType();
		if (data != null && data.length() > 0) {
			Log.v(TAG, data);
			String body = getBody("<body>(.*?)</body>", data);
			try {
				JSONObject jsonObject = new JSONObject(body);
				dataType.setErrorType(0);
				dataType.setJsonData(jsonObject);
			} catch (JSONException e) {
				dataType.setErrorType(10002);
				e.printStackTrace();
			}
		} else {
			dataType.setErrorType(10000);
		}
		return dataType;
	}

	private static String getBody(String pattern, String match) {
		Pattern sp = Pattern.compile(pattern);
		// Newlines are removed first because '.' does not match them, which would stop a
		// multi-line body from matching. The lazy group takes the first body, so
		// "<html><body>{...}</body></html>" yields "{...}". No match returns "", which JSONObject
		// rejects, giving 10002.
		Matcher matcher = sp.matcher(match.replaceAll("\n", ""));
		if (matcher.find()) {
			return matcher.group(1);
		}
		return "";
	}

	/**
	 * Holds one upload's form field name, file name, content type and open stream. The stream is
	 * opened once in the constructor and closed by post, so each FormFile serves a single post.
	 */
	protected static class FormFile {
		/* 上传文件的数据 */
		private final File file;
		private InputStream inStream;
		private String filname;
		/* 文本域名称 */
		private String parameterName;
		/* 内容类型 */
		private String contentType = "application/octet-stream";

		public FormFile(String filname, File file, String parameterName, String contentType) {
			this.filname = filname;
			this.parameterName = parameterName;
			this.file = file;
			try {
				// A missing file is only logged, which leaves inStream null for post to fail on.
				this.inStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// A null content type keeps the default application/octet-stream.
			if (contentType != null)
				this.contentType = contentType;
		}

		public File getFile() {
			return this.file;
		}

		public InputStream getInStream() {
			return inStream;
		}

		public String getFilname() {
			return filname;
		}

		public void setFilname(String filname) {
			this.filname = filname;
		}

		public String getParameterName() {
			return parameterName;
		}

		public void setParameterName(String parameterName) {
			this.parameterName = parameterName;
		}

		public String getContentType() {
			return contentType;
		}

		public void setContentType(String contentType) {
			this.contentType = contentType;
		}
	}

	/**
	 * Carries getUrlData's classification to uploadPicture: an error type plus the parsed JSON,
	 * which is set only when the error type is 0.
	 */
	private static class RemoteDataType {

		private int ErrorType;
		private JSONObject JsonData;

		public void setErrorType(int errorType) {
			this.ErrorType = errorType;
		}

		public void setJsonData(JSONObject jsonData) {
			this.JsonData = jsonData;
		}

		public int getErrorType() {
			return ErrorType;
		}

		public JSONObject getJsonData() {
			return JsonData;
		}
	}

}
