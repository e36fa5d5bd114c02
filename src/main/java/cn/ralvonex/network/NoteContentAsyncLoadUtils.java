/*
 * Downloads one page of a post's content line by line and reports it to a listener while reading.
 * The first line is a JSON header holding the success flag, paging data and the post id. Each
 * later line is one content item: it is parsed into a NoteContent, delivered in batches through
 * OnNoteContentReceived, and collected for the final OnNoteDataReceiveCompleted call. The returned
 * ClientRecvObject tells the caller how the load ended: success, cancelled, connect error, or a
 * status code taken from the header. The Cancellable is checked before each line, so cancelling
 * stops reading at the next line.
 */
package cn.ralvonex.network;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.config.ConfigurationFactory;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.module.OnNoteContentDataReceivedEventListener;
import cn.ralvonex.asyncload.Cancellable;
import cn.ralvonex.util.JSONUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class NoteContentAsyncLoadUtils {
    /**
     * Connect timeout in milliseconds (8 s); readdataTimeout below allows 60 s per read on the
     * streamed response.
     */
    private static int connectTimeout = 8 * 1000;

    // 每累计这么多条内容回调一次
    private static final int TEMP_CAPACITY = 5;

    private static int readdataTimeout = 60 * 1000;

    /**
     * 逐行读取帖子内容，首行为分页信息，其余每行为一条内容
     */
    public static ClientRecvObject loadContentAsync(Context context, Cancellable asyncTask, String urlId, int urlKey,
            String serviceUrl, int requestPageIndex, boolean onlyPublisher,
            OnNoteContentDataReceivedEventListener noteContentDataReceivedEventListener) {
        HttpURLConnection con = null;
        ClientRecvObject clientRecvObject = null;

        try {
            String connectProxy = UserConfigurationUtils.getConnectProxy(context);
            // With a proxy configured, the request goes to the proxy host using the original path
            // and query (URL.getFile()), and the real host name is sent in X-Online-Host.
            if (!TextUtils.isEmpty(connectProxy)) {
                URL url = new URL(serviceUrl);
                String tmpUrl = "http://" + connectProxy + url.getFile();
                con = (HttpURLConnection) new URL(tmpUrl).openConnection();
                con.setRequestProperty("X-Online-Host", url.getHost());
            } else {
                con = (HttpURLConnection) new URL(serviceUrl).openConnection();
            }
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setUseCaches(false);
            con.setConnectTimeout(connectTimeout);
            con.setReadTimeout(readdataTimeout);
            // The configured headers must be set before getInputStream opens the connection,
            // because HttpURLConnection rejects request properties once it is connected.
            Map<String, String> logParams = ConfigurationFactory.getHttpRequestHeader(context);
            if (logParams != null) {
                for (String key : logParams.keySet()) {
                    con.setRequestProperty(key, logParams.get(key));
                }
            }

            // The status starts as the shared success instance. The completion check below
            // compares by identity against that instance, so any branch that replaces it
            // suppresses OnNoteDataReceiveCompleted.
            clientRecvObject = ClientRecvObject.clientRecvObjectSuccessed;

            String line = null;
            String jsonData = "";
            int times = 0;

            String encoding = "utf-8";
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), encoding));
            List<Entity> noteContentList = new ArrayList<Entity>(100);
            List<Entity> tempList = new ArrayList<Entity>(TEMP_CAPACITY);

            // This zero-length array only supplies the Entity[] type to toArray.
            Entity[] nullEntityArray = new Entity[0];
            NoteContentList noteList = null;
            if (in != null) {
                while ((line = in.readLine()) != null) {
                    if (asyncTask.isCancelled()) {
                        clientRecvObject = ClientRecvObject.clientRecvObjectCanceled;
                        break;
                    }
                    jsonData = String.valueOf(line);
                    if (times == 0) {
                        JSONObject jsdata = new JSONObject(jsonData);
                        int success = jsdata.getInt("success");
                        if (success == 1) {
                            JSONObject data = jsdata.getJSONObject("data");
                            int pageRecordCount = JSONUtil.getInt(data, "size", 0);
                            noteList = new NoteContentList();
                            noteList.readJson(data);
                            int pageCount = noteList.getPageCount();
                            // Clamps the page index: requestPageIndex is kept when it does not
                            // exceed the page count, otherwise the last page is used. For example,
                            // with pageCount 4, a request for 6 gives 4 and a request for 2 gives
                            // 2.
                            if (requestPageIndex <= pageCount) {
                                pageCount = requestPageIndex;
                            }
                            noteList.setPageIndex(pageCount);
                            // If the header's id differs from urlKey, the load ends at once with
                            // status 65535 and the header list attached. No content callbacks run,
                            // and the finally block still disconnects.
                            if (noteList.getId() != urlKey) {
                                // 跟用户请求的帖子已经发生了变化
                                clientRecvObject = new ClientRecvObject(65535);
                                clientRecvObject.setClientData(noteList);
                                return clientRecvObject;
                            }
                            // 设置总页码
                            noteContentDataReceivedEventListener.OnForumNotePageDataReceived(noteList, pageRecordCount);
                        } else {
                            // A failed header maps code -2 to status 61 and any other code to
                            // -9999. The break leaves tempList empty, and the completion callback
                            // is skipped.
                            int verCode = jsdata.getInt("code");
                            if (verCode == -2) {
                                clientRecvObject = new ClientRecvObject(61);
                            } else {
                                clientRecvObject = new ClientRecvObject(-9999);
                            }
                            break;
                        }

                    } else {
                        NoteContent nc = new NoteContent();
                        // Each content line is parsed with the requested page index. Every
                        // TEMP_CAPACITY items (5), the batch is handed to the listener, copied
                        // into noteContentList and cleared.
                        nc.readJson(requestPageIndex, jsonData);
                        tempList.add(nc);
                        if (tempList.size() >= TEMP_CAPACITY) {
                            noteContentDataReceivedEventListener.OnNoteContentReceived(tempList.toArray(nullEntityArray));
                            noteContentList.addAll(tempList);
                            tempList.clear();
                        }

                    }
                    times++;
                }
                // Flushes the last partial batch after the stream ends or after a cancel, so items
                // already parsed still reach the listener.
                if (tempList.size() > 0) {
                    noteContentDataReceivedEventListener.OnNoteContentReceived(tempList.toArray(nullEntityArray));
                    noteContentList.addAll(tempList);
                    tempList.clear();
                }
                // An empty response also reaches this point, and the listener then receives a null
                // noteList and a count of 0.
                if (clientRecvObject == ClientRecvObject.clientRecvObjectSuccessed) {
                    if (noteList != null) {
                        noteList.setList(noteContentList);
                    }
                    noteContentDataReceivedEventListener.OnNoteDataReceiveCompleted(requestPageIndex, onlyPublisher,
                            noteList, noteContentList.size());
                }
                in.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while connecting, parsing JSON or inside a listener callback is
            // reported as cancelled if the task was cancelled meanwhile, and as a connect error
            // otherwise.
            if (asyncTask.isCancelled()) {
                clientRecvObject = ClientRecvObject.clientRecvObjectCanceled;
            } else {
                clientRecvObject = ClientRecvObject.clientRecvObjectConnectError;
            }
        } finally {
            // Runs on every exit path, including the early return for a mismatched post id.
            if (con != null) {
                con.disconnect();
                con = null;
            }
        }
        return clientRecvObject;
    }

}
