/*
 * Builds a report-form url from note, floor and author details and opens it in the web view
 * activity with the REPORT type.
 */
package cn.ralvonex.android.listener;

import android.app.Activity;
import android.content.Context;

import cn.ralvonex.android.R;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.util.UrlCodec;

public class ReportUrlHelper {
    private static String buildReportUrl(Context context, int artId, String item, int floor, int page, String author,
                                         int authorId, String authorTime, String reporter, int replyid) {
        // The resource string is the base, and the first parameter is appended with no separator,
        // so the base must end in ? or &. Only author, authorTime and reporter are encoded; for
        // example, artId 5 becomes &artId=5.
        StringBuilder sb = new StringBuilder(context.getResources().getString(R.id.reportnote_url));
        sb.append("item=").append(item);
        sb.append("&artId=").append(artId);
        sb.append("&floor=").append(floor);
        sb.append("&page=").append(page);
        sb.append("&author=").append(UrlCodec.urlEncode(author));
        sb.append("&authorId=").append(authorId);
        sb.append("&authorTime=").append(UrlCodec.urlEncode(authorTime));
        sb.append("&reporter=").append(UrlCodec.urlEncode(reporter));
        sb.append("&replyid=").append(replyid);
        return sb.toString();
    }

    public static void reportNote(Context context, int artId, String item, int floor, int page, String author,
                                  int authorId, String authorTime, String reporter, int replyid) {
        String url = buildReportUrl(context, artId, item, floor, page, author, authorId, authorTime, reporter, replyid);
        // context must be an Activity, or the cast throws ClassCastException.
        ActivityLauncher.startWebView((Activity) context, url, WebViewActivity.WebViewEnum.REPORT.getId());
    }
}
