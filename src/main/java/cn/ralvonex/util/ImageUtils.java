/*
 * Downloads images from URLs and manages their local copies in subfolders of the app's private
 * files directory. getPicDownloadName (MD5 of the URL) or getPicNameFromUrl (URL hash code) turns
 * a URL into a stable local path; downloadBitmap (through HttpClientUtils) or downloadPicture
 * (through HttpURLConnection) then fills that path and reports an IMAGE_RESULT_* code.
 * downloadAndFetchLocalPath chains the path step and the download step. getBitmap decodes an image
 * in memory without saving it, and clearPictureFiles deletes image files from two folders.
 */
package cn.ralvonex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.log.Log;
import cn.ralvonex.network.HttpClientUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载图片工具类
 */
public class ImageUtils {

	private static final String TAG = "ImageUtils";
	/**
	 * Status codes returned by downloadBitmap and downloadPicture: 1 success, 0 failed, -1 not
	 * found, -2 exception.
	 */
	public static int IMAGE_RESULT_NONE = -100;
	public static int IMAGE_RESULT_NOFOUND = -1;
	public static int IMAGE_RESULT_FAILED = 0;
	public static int IMAGE_RESULT_SUCCESS = 1;
	public static int IMAGE_RESULT_EXCEPTION = -2;
	private static final String IMAGE_PATH = "images";

	/**
	 * Timeouts in milliseconds (5 s to connect, 20 s between reads); only downloadPicture applies
	 * them.
	 */
	private static int connectTimeout = 5 * 1000;
	private static int readdataTimeout = 20 * 1000;


	public static String getPicNameFromUrl(Context context, String url)
	{
		String picName;
		int index = url.lastIndexOf('.');
		if (index < 0) {
			picName = null;
		} else { 
			String lowfilefix = url.substring(index).toLowerCase(); 
			String path = context.getFilesDir().getPath() + "/" + IMAGE_PATH;
			File file = new File(path);
			file.mkdir();

			if (lowfilefix.equals(".jpeg") || lowfilefix.equals(".bmp")) {
				picName = path + "/" + url.hashCode() + ".jpg"; 
			} else { 
				picName = path + "/" + url.hashCode() + lowfilefix;
			} 
		}

		return picName; 
	}
	/**
	 * 根据URL的MD5值生成图片的本地存储路径
	 * 
	 * @return 本地存储路径，无法生成时返回null
	 */
	public static String getPicDownloadName(Context context, String url) {

		String picName = null;
		int index = url.lastIndexOf('.');
		if (index >= 0 && index > url.lastIndexOf('/')) {
			String name = MD5Util.MD5(url);
			if (name != null) {
				String lowfilefix = url.substring(index).toLowerCase();
				String path = context.getFilesDir().getPath() + "/" + IMAGE_PATH;
				File file = new File(path);
				if (!file.exists()) {
					file.mkdir();
				}

				if (lowfilefix.equals(".jpeg") || lowfilefix.equals(".bmp")) {
					picName = path + "/" + name + ".jpg";
				} else {
					picName = path + "/" + name + lowfilefix;
				}
			}
		}

		return picName;
	}

	/**
	 * Fetches the whole image into memory, sending the user agent, the Referer header and the
	 * configured proxy. It returns null when nothing comes back, and BitmapFactory also returns
	 * null for bytes it cannot decode.
	 */
	public static Bitmap getBitmap(Context context, String bmpUrl) {

		Map<String, String> map = new HashMap<String, String>();
		String userAgent = HttpHeaderUtils.getUserAgent();
		if (userAgent != null) {
			map.put("user-agent", userAgent);
		}
		map.put("Referer", "http://client.example");

		StringBuilder sbError = new StringBuilder();
		String proxyHost = UserConfigurationUtils.getConnectProxy(context);
		byte[] bmpbyte = HttpClientUtils.get(context, bmpUrl, proxyHost, map, sbError);
		if (bmpbyte != null && bmpbyte.length > 0) {
			return BitmapFactory.decodeByteArray(bmpbyte, 0, bmpbyte.length);
		} else {
			return null;
		}
	}

	/**
	 * Returns -2 at once when the URL has no dot. A file already at localPath counts as success
	 * without any check of its content. Otherwise an empty file is created first,
	 * HttpClientUtils.getFile fills it, and any status other than 200 deletes it again.
	 */
	public static int downloadBitmap(Context context, String bmpUrl, String localPath) {

		try {
			int index = bmpUrl.lastIndexOf('.');
			if (index < 0) {
				return IMAGE_RESULT_EXCEPTION;
			}

			File file = new File(localPath);
			// 文件存在，不下载
			if (file.exists()) {
				Log.v(TAG, "download file is exists!");
				return IMAGE_RESULT_SUCCESS;
			}

			file.createNewFile();

			Map<String, String> map = new HashMap<String, String>();
			String userAgent = HttpHeaderUtils.getUserAgent();
			if (userAgent != null) {
				map.put("user-agent", userAgent);
			}
			map.put("Referer", "http://client.example");

            // Context may be null on this path, and then no proxy is used.
            String proxyHost = null;
            if (context != null) {
                proxyHost = UserConfigurationUtils.getConnectProxy(context);
            }

			int result = HttpClientUtils.getFile(context, localPath, bmpUrl, proxyHost, map, null);
			if (result == 200) {
				return IMAGE_RESULT_SUCCESS;
			} else if (result == 404) {
				file.delete();
				return IMAGE_RESULT_NOFOUND;
			} else {
				file.delete();
				return IMAGE_RESULT_FAILED;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
			return IMAGE_RESULT_EXCEPTION;
		}
	}

	/**
	 * 下载图片到指定路径
	 */
	@SuppressWarnings("deprecation")
	public static int downloadPicture(Context context, String bmpUrl, String localPath) {
        // Unlike downloadBitmap, this method overwrites an existing file at localPath, and it
        // writes nothing unless the response is 200 with a positive length.
        HttpURLConnection connection = null;
        String proxyHost = UserConfigurationUtils.getConnectProxy(context);

        int result;
        try {
            if (!TextUtils.isEmpty(proxyHost)) {
                String proxyhostUrl = String.format("%s:%d", proxyHost, 80);
                int beginIndex = bmpUrl.indexOf("//") + 2;
                int endIndex = bmpUrl.indexOf("/", beginIndex);
                String host = bmpUrl.substring(beginIndex, endIndex);
                String newUrl = bmpUrl.replace(host, proxyhostUrl);
                connection = (HttpURLConnection) new URL(newUrl).openConnection();
                connection.setRequestProperty("X-Online-Host", host);
            } else {
                connection = (HttpURLConnection) new URL(bmpUrl).openConnection();
            }

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.addRequestProperty("Referer", "http://client.example");
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readdataTimeout);

            // HttpURLConnection.getInputStream throws FileNotFoundException for a 404 response,
            // which the first catch below maps to -1.
            InputStream in = connection.getInputStream();
            boolean fileDownlowned = false;

            int code = connection.getResponseCode();
            int length = connection.getContentLength();

            // getContentLength is -1 when the server sends no Content-Length header, so such
            // responses fall through to FAILED without a file being written.
            if (code == 200 && length > 0) {
                File file = new File(localPath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream(localPath);
                try {
                    int fileLength = 0;
                    int count = 0;
                    byte buf[] = new byte[1024];

                    while (true) {
                        count = in.read(buf);
                        if (count <= 0) {
                            break;
                        }
                        fileLength += count;
                        out.write(buf, 0, count);
                    }
                    out.close();
                    // The flag is set only after a complete copy and close, so the finally block
                    // deletes a partially written file when a read or write throws.
                    fileDownlowned = true;
                } finally {
                    if (!fileDownlowned) {
                        out.close();
                        file.delete();
                    }
                }
            }
            in.close();

            if (fileDownlowned) {
                result = IMAGE_RESULT_SUCCESS;
            } else {
                result = IMAGE_RESULT_FAILED;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = IMAGE_RESULT_NOFOUND;

        } catch (Exception e) {
            e.printStackTrace();
            result = IMAGE_RESULT_EXCEPTION;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

		return result;
	}

	/**
	 * The path is returned whatever the download's outcome, so callers must check that the file
	 * exists. Null means only that no path could be derived from the URL.
	 */
	public static String downloadAndFetchLocalPath(Context context, String bmpUrl) {

		String localPath = getPicDownloadName(context, bmpUrl);

		if (localPath != null) {

			downloadPicture(context, bmpUrl, localPath);
		}

		return localPath;
	}

	/**
	 * Clears both the images folder and the limages folder through the same image-extension
	 * filter.
	 */
	public static void clearPictureFiles(Context context) {
		clearFiles(context, IMAGE_PATH);
		clearFiles(context, "limages");
	}

	/**
	 * Deletes only files directly inside the folder whose names end in an image extension;
	 * subfolders are not entered. File.list returns null when the path is not a readable
	 * directory, and any error during deletion is swallowed.
	 */
	public static void clearFiles(Context context, String path) {
		String imagesPath = context.getFilesDir().getPath() + "/" + path;
		File file = new File(imagesPath);
		if (!file.exists()) {
			return;
		}

		FilenameFilter filter = new ImageFilter();
		String[] files = file.list(filter);
		if (files == null || files.length <= 0) {
			return;
		}

		try {
			for (String fileName : files) {
				File imageFile = new File(imagesPath + "/" + fileName);
				imageFile.delete();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Applies the same suffix rule as getPicNameFromUrl but builds no path. For example, "x.Bmp"
	 * gives ".jpg", "y.PNG" gives ".png", and a URL with no dot gives null.
	 */
	public static String getImageSuffix(String url) {

		String picName;
		int index = url.lastIndexOf('.');
		if (index < 0) {
			picName = null;
		} else {
			String lowfilefix = url.substring(index).toLowerCase();

			if (lowfilefix.equals(".jpeg") || lowfilefix.equals(".bmp")) {
				picName = ".jpg";
			} else {
				picName = lowfilefix;
			}
		}

		return picName;
	}

	/**
	 * Matches the extensions case-insensitively, so "A.JPG" and "b.Gif" are both accepted.
	 */
	private static class ImageFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String filename) {
			String lowfile = filename.toLowerCase();
			if (lowfile.endsWith(".jpg") || lowfile.endsWith(".jpeg") || lowfile.endsWith(".bmp") || lowfile.endsWith(".png")
					|| lowfile.endsWith(".gif")) {
				return true;
			}
			return false;
		}
	}

}
