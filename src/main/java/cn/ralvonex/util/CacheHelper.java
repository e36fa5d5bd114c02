/*
 * Downloads remote images and files to local paths and clears cached image directories under the
 * app's files directory. The two image methods create an empty target file, hand the request to
 * HttpHelper.fetchStatusCode with that path, and keep the file only on status 200. downloadFile
 * opens its own HttpURLConnection and can rewrite the URL to go through the configured proxy on
 * port 80. Outcomes are returned as the RESULT_* codes, with exceptions turned into codes.
 * getImageExtension maps a name's extension onto a few image types.
 */
package cn.ralvonex.util;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.http.HttpHelper;
import cn.ralvonex.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装图片下载工具
 */
public class CacheHelper {

    /**
     * Return codes of the download methods: 1 on success, -1 for a 404 or not-found failure, 0 for
     * any other failed status, -2 for exceptions and for a URL with no '.'.
     */
    public static int RESULT_UNKNOWN = -100;
    public static int RESULT_NOT_FOUND = -1;
    public static int RESULT_FAILED = 0;
    public static int RESULT_SUCCESS = 1;
    public static int RESULT_ERROR = -2;

    /**
     * Milliseconds used by downloadFile: 5 seconds to connect, 20 seconds to read.
     */
    private static int CONNECT_TIMEOUT = 1000 * 5;
    private static int READ_TIMEOUT = 1000 * 20;


    public static int downloadImage(Context context, String url, String filePath) {
        try {
            // 检查后缀名
            int index = url.lastIndexOf('.');
            // The check rejects only a URL with no '.' anywhere; the extension itself is not
            // examined.
            if (index < 0) {
                return RESULT_ERROR;
            }

            File file = new File(filePath);
            // Any existing file at the path, even an empty one, is reported as already downloaded
            // without a request.
            if (file.exists()) {
                Logger.log("ImageUtils", "download file is exists!");
                return RESULT_SUCCESS;
            }

            // From here an empty file occupies the path; the non-200 branches below delete it
            // again.
            file.createNewFile();

            Map<String, String> headers = new HashMap<String, String>();
            String userAgent = UserAgentProvider.getUserAgent();
            if (userAgent != null) {
                headers.put("user-agent", userAgent);
            }
            headers.put("Referer", "http://client.forum.example");

            String proxy = null;
            if (context != null) {
                proxy = SettingsManager.getCurrentProxy(context);
            }
            // Only the returned status decides the result here; the target path goes to HttpHelper
            // along with the proxy and headers.
            int statusCode = HttpHelper.fetchStatusCode(context, filePath, url, proxy, headers, null);
            if (statusCode == 200) {
                return RESULT_SUCCESS;
            } else if (statusCode == 404) {
                file.delete();
                return RESULT_NOT_FOUND;
            } else {
                file.delete();
                return RESULT_FAILED;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("ImageUtils", e.getMessage(), e);
            return RESULT_ERROR;
        }
    }

    /**
     * Same flow as downloadImage, but with no '.' check and no User-Agent or Referer header, so
     * the headers map stays empty.
     */
    public static int downloadImageSimple(Context context, String url, String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                Logger.log("ImageUtils", "download file is exists!");
                return RESULT_SUCCESS;
            }

            file.createNewFile();

            Map<String, String> headers = new HashMap<String, String>();
            
            String proxy = null;
            if (context != null) {
                proxy = SettingsManager.getCurrentProxy(context);
            }
            int statusCode = HttpHelper.fetchStatusCode(context, filePath, url, proxy, headers, null);
            if (statusCode == 200) {
                return RESULT_SUCCESS;
            } else if (statusCode == 404) {
                file.delete();
                return RESULT_NOT_FOUND;
            } else {
                file.delete();
                return RESULT_FAILED;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("ImageUtils", e.getMessage(), e);
            return RESULT_ERROR;
        }
    }

    public static int downloadFile(Context context, String fileUrl, String filePath) {
        HttpURLConnection urlConn = null;

        // 设置代理
        String proxy = SettingsManager.getCurrentProxy(context);
        try {
            if (!TextUtils.isEmpty(proxy)) {
                String proxyServer = String.format("%s:%d", proxy, 80);
                // 跳过协议头中的 "//"，取出主机名
                int start = fileUrl.indexOf("//") + 2;
                int end = fileUrl.indexOf("/", start);
                String onlineHost = fileUrl.substring(start, end);
                String proxyUrl = fileUrl.replace(onlineHost, proxyServer);
                URL url = new URL(proxyUrl);
                urlConn = (HttpURLConnection) url.openConnection();
                // The request line now names the proxy, so the real host is sent in X-Online-Host.
                urlConn.setRequestProperty("X-Online-Host", onlineHost);
            } else {
                URL url = new URL(fileUrl);
                urlConn = (HttpURLConnection) url.openConnection();
            }
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            urlConn.addRequestProperty("Referer", "http://client.forum.example");

            urlConn.setRequestMethod("GET");
            urlConn.setConnectTimeout(CONNECT_TIMEOUT);
            urlConn.setReadTimeout(READ_TIMEOUT);
            // getInputStream sends the request; for a 404 response HttpURLConnection throws
            // FileNotFoundException here, which becomes RESULT_NOT_FOUND below.
            InputStream in = urlConn.getInputStream();
            boolean isSuc = true;
            int resposeCode = urlConn.getResponseCode();
            int contentLength = urlConn.getContentLength();
            // A 200 with zero or unknown (-1) content length counts as failure and writes nothing.
            if (resposeCode == 200 && contentLength > 0) {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Opening the stream truncates the file, so an earlier download at this path is
                // overwritten.
                FileOutputStream fo = new FileOutputStream(filePath);
                byte[] bytes = new byte[1024];
                int s = -1;
                int sum = 0;
                boolean copied = false;
                try {
                    do {
                        // Reads 1 KB at a time until read returns -1 at end of stream.
                        s = in.read(bytes);
                        if (s > 0) {
                            sum += s;
                            fo.write(bytes, 0, s);
                        }
                    } while (s > 0);
                    copied = true;
                } finally {
                    try {
                        fo.close();
                    } finally {
                        // When reading or writing threw, the partial file is removed before the
                        // exception reaches the outer catch, which returns RESULT_ERROR.
                        if (!copied) {
                            file.delete();
                            in.close();
                        }
                    }
                }
            } else {
                isSuc = false;
            }
            in.close();
            return isSuc ? RESULT_SUCCESS : RESULT_FAILED;
        } catch (FileNotFoundException e) {
            // Also reached when FileOutputStream cannot open filePath.
            e.printStackTrace();
            return RESULT_NOT_FOUND;
        } catch (Exception e) {
            e.printStackTrace();
            return RESULT_ERROR;
        } finally {
            if (urlConn != null) {
                // Runs on every path, including the early returns and exceptions.
                urlConn.disconnect();
            }
        }
    }

    /**
     * 清理所有图片缓存
     */
    public static void clearImageCaches(Context context) {
        // Both directories sit under context.getFilesDir().
        clearImageDir(context, "images");
        clearImageDir(context, "limages");
    }

    public static void clearImageDir(Context context, String dir) {
        String dirPath = context.getFilesDir().getPath() + "/" + dir;
        File dirFile = new File(dirPath);
        if (dirFile.exists()) {
            // Only names ImageFilenameFilter accepts are deleted; an exception during deletion
            // ends the loop with no log.
            String[] fileNames = dirFile.list(new ImageFilenameFilter());
            if (fileNames != null && fileNames.length > 0) {
                try {
                    for (String fileName : fileNames) {
                        String filePath = dirPath + "/" + fileName;
                        new File(filePath).delete();
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    public static String getImageExtension(String imageName) {
        String extension = null;
        int index = imageName.lastIndexOf('.');
        if (index < 0) {
            return extension;
        }

        // The text from the last '.' on is lower-cased: "Photo.JPEG" gives ".jpeg", which becomes
        // ".jpg", as does ".bmp". ".png" and ".gif" stay as they are. "a.jpg?x=1" gives
        // ".jpg?x=1", which matches none of the listed types and so returns null.
        extension = imageName.substring(index).toLowerCase();
        if (extension.equals(".jpeg") || extension.equals(".bmp")) {
            extension = ".jpg";
        } else if (!(extension.endsWith(".jpg") || extension.endsWith(".jpeg") || extension.endsWith(".bmp") || extension.endsWith(".png") || extension.endsWith(".gif"))) {
            extension = null;
        }
        return extension;
    }
}
