/*
 * Downloads a remote file into a local path, writing the bytes to disk and feeding each chunk to
 * the remote object's MD5 update. When a connect proxy is configured, the request goes to that
 * proxy on port 80 and the real host is sent in a header. A stored file position greater than zero
 * turns the request into a resume from that byte. Progress is measured from the file's length on
 * disk and reported to the listener. The int result tells the caller whether the download
 * finished, came up short or failed.
 */
package cn.ralvonex.network;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.bo.RemoteFileObject;
import cn.ralvonex.config.UserConfigurationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadUtils {

	private final static String TAG = "FileDownloadUtils";
	private static int connectTimeout = 12 * 1000; // 12s
	/**
	 * Read timeout is deliberately long because a single read can cover a large, slow download.
	 */
	private static int readdataTimeout = 1800 * 1000; // 30min

	public static interface UpdateNotificationListener {
		void updateProgressBar(long totalSize);

		void downloadSuccess();

		void downloadFailure();
	}

	/**
	 * 下载远程文件到本地
	 */
	public static int downloadRemoteFile(Context context, RemoteFileObject remoteFileObject,
			UpdateNotificationListener listener) {
		// Result codes: -1 when any exception is caught, 3 when the file on disk is shorter than
		// the expected size, 0 when it is complete.
		int result = -1;
		HttpURLConnection con = null;
		InputStream in = null;
		FileOutputStream out = null;
		String proxyServer = UserConfigurationUtils.getConnectProxy(context);
		final String remoteUrl = remoteFileObject.getUrl();
		try {
			if (!TextUtils.isEmpty(proxyServer)) {
				String server = String.format("%s:%d", proxyServer, 80);
				int hostStart = remoteUrl.indexOf("//") + 2;
				int hostEnd = remoteUrl.indexOf("/", hostStart);
				String host = remoteUrl.substring(hostStart, hostEnd);
				String proxyUrlString = remoteUrl.replace(host, server);
				URL url = new URL(proxyUrlString);
				con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("X-Online-Host", host);
				con.setRequestProperty("User-Agent", System.getProperty("microedition.profiles"));
				con.setRequestProperty("Content-Type", "application/octet-stream");
			} else {
				URL url = new URL(remoteUrl);
				con = (HttpURLConnection) url.openConnection();
			}

			// Asks only for the bytes after the saved position, so an interrupted download can
			// continue.
			if (remoteFileObject.getFilePosition() > 0) {
				con.setRequestProperty("Range", "bytes=" + remoteFileObject.getFilePosition() + "-");
			}
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setUseCaches(false);
			con.setRequestMethod("GET");
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(readdataTimeout);
			in = con.getInputStream();

			String fileName = remoteFileObject.getFileName();
			File fle = new File(fileName);
			if (!fle.exists()) {
				fle.createNewFile();
			}
			// The file is appended to only when resuming and the server answered 206 Partial
			// Content. Any other answer truncates the file and writes the full body from byte 0.
			if (remoteFileObject.getFilePosition() > 0
					&& con.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
				out = new FileOutputStream(fileName, true);
			} else {
				out = new FileOutputStream(fileName);
			}

			remoteFileObject.setResponseCode(con.getResponseCode());
			byte[] buf = new byte[1024];
			int iread = 0;
			// Baseline for progress. Progress is taken from the file length on disk rather than
			// from counted bytes, so on a resume it includes the bytes already saved.
			long initSize = fle.getAbsoluteFile().length();
			do {
				iread = in.read(buf);
				if (iread > 0) {
					out.write(buf, 0, iread);
					remoteFileObject.updateMd5(buf, 0, iread);
				}
				// 如果超过总比例的5%，刷新界面。
				long size = fle.getAbsoluteFile().length();

				int totalSize = (int) remoteFileObject.getFileSize();
				// Reports once growth since the last report passes 5% of the expected size. With a
				// 2,000,000-byte file that is every 100,000 bytes, plus one final report when the
				// size matches exactly.
				if (size - initSize > totalSize * 0.05) {
					listener.updateProgressBar(size);
					initSize = size;
				} else if (size == totalSize) {
					listener.updateProgressBar(size);
				}
			} while (iread > 0);
			out.close();
			in.close();
			// The size check runs after both streams are closed, so the length on disk includes
			// every byte written.
			if (fle.getAbsoluteFile().length() < remoteFileObject.getFileSize()) { // 文件下载不完整
				result = 3;
			} else {
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}
}
