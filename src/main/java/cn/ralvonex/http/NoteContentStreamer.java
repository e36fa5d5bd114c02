/*
 * Streams one page of a note's content from a line-per-record reply and hands it to a
 * NoteLoadListener while it reads. The first line is a JSON header describing the note. Each later
 * line is one content item, passed to the listener in batches of five, and a final
 * onNoteListLoaded call carries the full list only when nothing failed or was cancelled. The
 * Cancellable is checked before each line, and any exception ends the read as CANCELLED or
 * NETWORK_ERROR.
 */
package cn.ralvonex.http;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.asyncload.Cancellable;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.config.SettingsCache;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.listener.NoteLoadListener;
import cn.ralvonex.util.JsonBeans;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class NoteContentStreamer {
    /**
     * Timeouts in milliseconds: 8 seconds to connect and 60 seconds between reads, which suits a
     * long streamed reply.
     */
    private static int connectTimeout = 8000;
    private static int readTimeout = 60000;

    public static ApiResult fetchNoteContent(Context context, Cancellable task, String accessToken, int noteId, String urlString, int pageNo, boolean reset, NoteLoadListener listener) {
        HttpURLConnection urlConnection = null;
        ApiResult apiResult;
        try {
            final String connectHost = SettingsManager.getCurrentProxy(context);
            if (!TextUtils.isEmpty(connectHost)) {
                URL url = new URL(urlString);
                String connectUrl = "http://" + connectHost + url.getFile();
                urlConnection = (HttpURLConnection) new URL(connectUrl).openConnection();
                urlConnection.setRequestProperty("X-Online-Host", url.getHost());
            } else {
                urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            }

            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);
            // The shared default parameters are sent as request headers, one per map entry.
            final Map<String, String> headMap = SettingsCache.getDefaultParams(context);
            if (headMap != null) {
                for (String headName : headMap.keySet()) {
                    urlConnection.setRequestProperty(headName, headMap.get(headName));
                }
            }

            // Starts as SUCCESS and is replaced on cancellation, a failed header or an exception;
            // only an unchanged SUCCESS triggers onNoteListLoaded below.
            apiResult = ApiResult.SUCCESS;
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
            NoteContent item = null;
            final List<Entity> items = new ArrayList<Entity>(100);
            final List<Entity> change = new ArrayList<Entity>(5);
            final Entity[] dummy = new Entity[]{};
            NoteContentList result = null;
            if (reader != null) {
                int i = 0;
                String str;
                // 首行为 JSON 头信息，其后每行一条内容
                while ((str = reader.readLine()) != null) {
                    // Cancellation is checked before each line, so at most one line is handled
                    // after cancel is requested.
                    if (task.isCancelled()) {
                        apiResult = ApiResult.CANCELLED;
                        break;
                    }
                    if (i == 0) {
                        JSONObject json = new JSONObject(str);
                        if (json.getInt("success") != 1) {
                            // A failure header with code -2 maps to ApiResult(61) and any other
                            // code to -9999; a header without "code" throws and is caught below as
                            // a network error.
                            if (json.getInt("code") == -2) {
                                apiResult = new ApiResult(61);
                            } else {
                                apiResult = new ApiResult(-9999);
                            }
                            break;
                        }
                        final JSONObject inJson = json.getJSONObject("data");
                        int count = JsonBeans.optInt(inJson, "size", 0);
                        result = new NoteContentList();
                        result.parseNoteListJson(inJson);

                        // The page index is the smaller of the page count and the requested page:
                        // a page count of 4 with pageNo 7 gives 4, and pageNo 2 gives 2.
                        int pageIndex = result.getPageCount();
                        if (pageNo <= pageIndex) {
                            pageIndex = pageNo;
                        }
                        result.setPageIndex(pageIndex);
                        // If the header describes a different note, this returns at once with code
                        // 65535 and the parsed header as data; no items are read and no listener
                        // is called, but finally still disconnects.
                        if (result.getId() != noteId) {
                            apiResult = new ApiResult(65535);
                            apiResult.setData(result);
                            return apiResult;
                        }
                        listener.onNoteLoaded(result, count);
                    } else {
                        item = new NoteContent();
                        // Each item is read with the requested pageNo, not the clamped page index.
                        item.readJson(pageNo, str);
                        change.add(item);
                        // Flushes every five items; for example, 12 items reach the listener as 5,
                        // 5 and then the remaining 2 after the loop.
                        if (change.size() >= 5) {
                            listener.onEntitiesLoaded(change.toArray(dummy));
                            items.addAll(change);
                            change.clear();
                        }
                    }
                    i++;
                }
                // The leftover batch is delivered even when the loop stopped for cancellation.
                if (change.size() > 0) {
                    listener.onEntitiesLoaded(change.toArray(dummy));
                    items.addAll(change);
                    change.clear();
                }
                if (apiResult == ApiResult.SUCCESS) {
                    if (result != null) result.setList(items);
                    // result is null when the stream had no lines, and the listener then gets null
                    // with a count of 0.
                    listener.onNoteListLoaded(pageNo, reset, result, items.size());
                }
                reader.close();
            }
        } catch (Exception e) {
            // Any failure ends up here, including bad JSON on any line and exceptions thrown by
            // the listener; cancellation takes precedence over NETWORK_ERROR.
            e.printStackTrace();
            if (task.isCancelled()) {
                apiResult = ApiResult.CANCELLED;
            } else {
                apiResult = ApiResult.NETWORK_ERROR;
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return apiResult;
    }
}
