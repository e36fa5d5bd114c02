/*
 * Uploads one photo as a multipart POST over HttpURLConnection and turns the reply into an
 * ApiResult that holds a PhotoBo. uploadPhoto checks the network, appends options and a signed key
 * to the configured upload URL, and calls postMultipart. postMultipart streams the FilePart,
 * reports progress to the CountListener and reads the whole reply as text. parseUploadResponse
 * pulls the JSON out of the reply's body element through extractBody, and uploadPhoto then maps
 * the outcome to shared ApiResult constants or reads the photo URLs from data.photo[0].
 */
package cn.ralvonex.http;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.PhotoBo;
import cn.ralvonex.bo.User;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.listener.CountListener;
import cn.ralvonex.util.Md5Util;
import cn.ralvonex.util.UiHelper;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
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
 * 用于图片的上传<br/>
 * 使用示例一：<br/>
 * <code>
 * 	ApiResult result = PhotoUploader.uploadPhoto(context, new File(path), user, countListener, false);
 * </code><br/>
 * 使用示例二：<br/>
 * <code>如果要以微论形式上传,则可以下如下调用:<br/>
 * <p>ApiResult result = PhotoUploader.uploadPhoto(context, new File(path), user, countListener, <b>true</b>);</p>
 * </code>
 * 
 * 
 */
public class PhotoUploader {

    public static final ApiResult FAILED_RESULT = new ApiResult(10006);
    public static final ApiResult ERROR_RESULT = new ApiResult(10006);

    /**
     * 发送请求参数
     * 
     * @param context
     * @param photo 图片
     * @param member 用户身份
     * @param countListener 上传图片进度监听
     * @param isWeiLun 是否微论
     * @param isCamera 为true时加水印
     * @return 上传结果，成功时包含PhotoBo
     */
    public static ApiResult uploadPhoto(Context context, File photo, User member, final CountListener countListener,
            boolean isWeiLun, boolean isCamera) {
        ApiResult apiResult;
        // With no network, no request is made and the shared NO_NETWORK result is returned.
        if (!UiHelper.isNetworkAvailable(context)) {
            apiResult = ApiResult.NO_NETWORK;
        } else {
            try {
                String urlStr = SettingsCache.getConfig(context).getPhotoUploadUrl();
                String idWriter = String.valueOf(member.getLoginId());
                // key is the MD5 of a fixed prefix, the login ID and a fixed suffix, and it is
                // sent next to idWriter.
                String key = Md5Util.md5("mobile" + idWriter + "mobile@service.example");

                // Options are appended with "&", so the configured upload URL must already contain
                // a query string.
                StringBuilder url = new StringBuilder(urlStr);
                if (isWeiLun) {
                    url.append("&app=weilun");
                }

                // isCamera selects watermark=1, otherwise watermark=0; the shorter overload always
                // passes false.
                if (isCamera) {
                    url.append("&watermark=1");
                } else {
                    url.append("&watermark=0");
                }

                url.append("&serverapp=mobile").append("&idWriter=").append(idWriter).append("&key=").append(key);

                // 构造FilePart
                FilePart filePart = new FilePart(photo.getName(), photo, "picture", "application/octet-stream");

                // postMultipart returns null on any connection or I/O failure, which maps to
                // CONNECTION_FAILED. No cookie token is sent.
                String retString = postMultipart(url.toString(), filePart, null, countListener);

                if (retString == null) {
                    apiResult = ApiResult.CONNECTION_FAILED;
                } else {
                    UploadResponse result = parseUploadResponse(retString);
                    // parseUploadResponse sets code 10000 for an empty reply and 10002 for a body
                    // that is not valid JSON; a null data object is treated like 10002.
                    if (result.getCode() == 10000) {
                        // 返回内容为空
                        apiResult = ApiResult.CONNECTION_FAILED;
                    } else if (result.getCode() == 10002 || result.getData() == null) {
                        // 没有拿到合法的Json数据
                        apiResult = ApiResult.PARSE_FAILED;
                    } else if (result.getCode() == 10003) {
                        apiResult = ApiResult.SERVICE_ERROR;
                    } else {
                        JSONObject photoJSON;
                        // 拿到合法的Json数据
                        photoJSON = result.getData();

                        // A new ApiResult is created only on this path, so the shared constants
                        // returned by the other branches never receive photo data.
                        apiResult = new ApiResult();

                        // Expected shape:
                        // {"data":{"photo":[{"bigurl":..,"mediumurl":..,"url":..}]}}. Only the
                        // first photo entry is read, and a missing key throws JSONException, which
                        // the catch below turns into PARSE_FAILED.
                        JSONObject jsonObject = photoJSON.getJSONObject("data");

                        JSONArray jsonArray = jsonObject.getJSONArray("photo");
                        JSONObject imagesObject = jsonArray.getJSONObject(0);
                        String bigUrl = imagesObject.getString("bigurl");
                        String mediumUrl = imagesObject.getString("mediumurl");
                        String smallUrl = imagesObject.getString("url");

                        // PhotoBo takes the URLs in small, medium, big order, with the small one
                        // taken from the plain url key.
                        apiResult.setData(new PhotoBo(smallUrl, mediumUrl, bigUrl));
                    }
                }
            } catch (Throwable t) {
                // Any failure in this block, including a null member or unexpected JSON, ends as
                // PARSE_FAILED.
                t.printStackTrace();
                apiResult = ApiResult.PARSE_FAILED;
            }
        }

        return apiResult;
    }

    /**
     * Overload that uploads without a watermark.
     */
    public static ApiResult uploadPhoto(Context context, File photo, User member, final CountListener countListener,
            boolean isWeiLun) {
        return uploadPhoto(context, photo, member, countListener, isWeiLun, false);
    }

    /**
     * 上传文件到服务器，并获得返回信息
     * 
     * @param url 发送的URL地址
     * @param token 用户验证
     * @param filePart 文件部分信息
     * @param countListener 上传文件进度
     * @return 返回的HTTP请求信息
     */
    protected static String postMultipart(String url, FilePart filePart, String token, CountListener countListener) {
        HttpURLConnection conn = null;
        DataOutputStream re = null;
        String retString = null;

        StringBuilder header = new StringBuilder();
        // The part opens with two dashes before the boundary declared in Content-Type below. The
        // closing line written after the file repeats that boundary with dashes after it, so all
        // three strings must stay in step.
        header.append("--");
        header.append("---------------------------7da2137580612");
        header.append("\r\n");
        header.append("Content-Disposition: form-data;name=\"" + filePart.getFieldName() + "\";filename=\""
                + filePart.getFileName() + "\"");
        header.append("\r\n");
        header.append("Content-Type: " + filePart.getContentType());
        header.append("\r\n\r\n");

        // The header length is counted with the same default-charset getBytes used when writing,
        // so the counted and written sizes agree.
        int dataLen = header.toString().getBytes().length;
        if (filePart.getStream() != null) {
            // dataLen is header bytes plus file length plus closing line. For example, a 150-byte
            // header, a 10,000-byte file and a 50-byte trailer declare a Content-Length of 10,200.
            dataLen += filePart.getFile().length();
        }
        dataLen += "\r\n-----------------------------7da2137580612--\r\n\r\n".getBytes().length;

        try {
            URL fileUrl = new URL(url);
            conn = (HttpURLConnection) fileUrl.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // The Cookie header is set only for a non-null token; uploadPhoto passes null.
            if (token != null) {
                conn.setRequestProperty("Cookie", token);
            }
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + "---------------------------7da2137580612");
            conn.setRequestProperty("Content-Length", String.valueOf(dataLen));
            // Connect timeout is 8 seconds and read timeout 90 seconds, both given in
            // milliseconds.
            conn.setConnectTimeout(8000);

            conn.setReadTimeout(90000);

            re = new DataOutputStream(conn.getOutputStream());
            re.write(header.toString().getBytes());
            InputStream is = filePart.getStream();
            byte[] buffer = new byte[1024];
            int count = 0;
            int sum = 0;
            // Copies the file in 1 KB chunks. Progress is file bytes sent so far as a percentage
            // of dataLen, so it stays below 100 because the header and trailer count toward the
            // total. For example, 5,100 of 10,200 bytes reports 50.
            while ((count = is.read(buffer, 0, buffer.length)) != -1) {
                re.write(buffer, 0, count);
                // 更新上传进度
                if (countListener != null) {
                    sum += count;
                    countListener.onCountChanged(sum * 100 / dataLen);
                }
            }
            is.close();
            re.write("\r\n-----------------------------7da2137580612--\r\n\r\n".getBytes());
            re.flush();
            re.close();

            // The reply is read one character at a time as UTF-8 until end of stream and kept
            // whole.
            InputStreamReader input = new InputStreamReader(conn.getInputStream(), "utf-8");
            int ch;
            StringBuffer sb = new StringBuffer();
            while ((ch = input.read()) != -1) {
                sb.append((char) ch);
            }
            retString = sb.toString();
            input.close();

        } catch (Exception e) {
            // Any exception, including an HTTP error status raised by getInputStream, returns
            // null, which uploadPhoto reports as CONNECTION_FAILED.
            e.printStackTrace();
            return null;
        } finally {
            // Runs after success too: the file stream and output are closed again, with errors
            // swallowed by closeQuietly, and the connection is always disconnected.
            closeQuietly(filePart.getStream());
            closeQuietly(re);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return retString;
    }

    /**
     * Closes a possibly null stream, printing any IOException instead of throwing it.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析请求报文中的信息
     * 
     * @param response 请求报文
     * @return 有效信息
     */
    private static UploadResponse parseUploadResponse(String response) {
        UploadResponse result = new UploadResponse();

        // A null or empty reply gives code 10000 and no data.
        if (response == null || response.length() <= 0) {
            result.setCode(10000);
        } else {
            // If the reply has no body element, extractBody returns an empty string, JSON parsing
            // fails and the code becomes 10002.
            String json = extractBody("<body>(.*?)</body>", response);

            try {
                JSONObject jo = new JSONObject(json);
                // Code 0 marks a reply whose body parsed as a JSON object.
                result.setCode(0);
                result.setData(jo);
            } catch (JSONException e) {
                result.setCode(10002);
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 按照正则表达式提取相关信息
     * 
     * @param pattern 正则表达式
     * @param str 源字串
     * @return 返回提取的信息
     */
    private static String extractBody(String pattern, String str) {
        Pattern ptn = Pattern.compile(pattern);
        // Newlines are removed first so the non-greedy body match can span what were separate
        // lines; only the first match's group is returned.
        Matcher mtr = ptn.matcher(str.replaceAll("\n", ""));
        String body = "";
        if (mtr.find()) {
            body = mtr.group(1);
        }
        return body;
    }
}
