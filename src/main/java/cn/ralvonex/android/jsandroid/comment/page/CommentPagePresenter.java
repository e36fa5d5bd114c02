/*
 * Builds a comment page as HTML from the asset templates comment-frame.html and
 * comment-comment.html and delivers it as a CommentHtml. Placeholders of the form $name$ are
 * replaced one at a time with String.replaceAll. Text inserted by an earlier replacement is
 * therefore still scanned by the later ones, so the order of the calls matters.
 */
package cn.ralvonex.android.jsandroid.comment.page;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvonex.android.cleanmvp.Request;
import cn.ralvonex.android.cleanmvp.Task;
import cn.ralvonex.android.note.NoteHtmlRenderer;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.NoteComment;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.twitter.image.avatar.AvatarLoader2;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.Md5Util;

import java.util.List;
import java.util.regex.Matcher;

/**
 * 评论列表
 */
public class CommentPagePresenter extends Task {

    private Context context;

    private NoteHtmlRenderer templateLoader;

    public CommentPagePresenter(final Context context) {
        this.context = context;
        this.templateLoader = new NoteHtmlRenderer(context);
    }

    @Override
    protected void process(final Request params) {
        // The request must be a CommentRequest, or the cast fails.
        renderCommentPage((CommentRequest) params);
    }

    /**
     * Builds the comment page HTML. It fetches one page of comments, fills the comment template
     * once per comment, and then fills the frame template with the note and the joined comments. A
     * null response is reported as a network error. An unsuccessful response reports the server
     * message, or a local string for the error code when that message is empty.
     */
    protected void renderCommentPage(final CommentRequest params) {
        final ApiResult apiResult = ForumConnector.getCommentList(context, params.itemId, params.pageNo, params.pageSize, params.position, null);
        if (apiResult == null) {
            // Code 1 with its local message reports that no response came back.
            getErrorCallback().onError(1, context.getString(templateLoader.getErrorMessage(1)));
            return;
        }
        if (apiResult.isSuccess()) {
            final List<NoteComment> noteCommentList = (List<NoteComment>) apiResult.getData();
            final String theFrameTemplate = templateLoader.readAssetFile(context, "comment-frame.html");
            final String theCommentTemplate = templateLoader.readAssetFile(context, "comment-comment.html");
            final StringBuffer commentsHtmlBuffer = new StringBuffer();
            if (noteCommentList.size() > 0) {
                for (final NoteComment noteComment : noteCommentList) {
                    // Each comment gets its own avatar URL from its author id, plus that URL's MD5
                    // as the avatar name.
                    final int userId = noteComment.getAuthorId();
                    final String userIcon = AvatarLoader2.getAvatarUrl(context, userId);
                    final String iconSignature = Md5Util.md5(userIcon);
                    String theCommentHtml = theCommentTemplate;
                    // The URL and its hash go in unquoted. Free text is HTML-escaped and wrapped
                    // in quoteReplacement, because replaceAll treats dollar signs and backslashes
                    // in the replacement as group references.
                    theCommentHtml = theCommentHtml.replaceAll("\\$avatar_src\\$", userIcon);
                    theCommentHtml = theCommentHtml.replaceAll("\\$avatar_name\\$", iconSignature);
                    theCommentHtml = theCommentHtml.replaceAll("\\$author\\$", Matcher.quoteReplacement(TextUtils.htmlEncode(noteComment.getAuthorName())));
                    // The comment time is parsed from its raw form first, while the note's own
                    // time is formatted directly.
                    theCommentHtml = theCommentHtml.replaceAll("\\$time\\$", DateUtil.formatFriendlyTime(DateUtil.parseDate(noteComment.getCommentTime())));
                    // $content$ is filled last, so the comment body is never scanned for the other
                    // placeholders.
                    theCommentHtml = theCommentHtml.replaceAll("\\$content\\$", Matcher.quoteReplacement(TextUtils.htmlEncode(noteComment.getContent())));
                    commentsHtmlBuffer.append(theCommentHtml);
                }
            }
            String originalContentName = "";
            String originalContentTime = "";
            String originalContent = "";
            String originalContentDisplay = "none";
            final NoteContent noteContent = params.getContent();
            // The trimmed origin text is split at its first newline into a header and a body, and
            // the header is split at its first space into name and time. Example: "abc 5m\nhello"
            // gives name abc, time 5m and body hello; "abc" alone gives name abc with empty time
            // and body.
            if (!TextUtils.isEmpty(noteContent.getOriginContent())) {
                // 第一行为 "作者 时间"，其余为原文内容
                final String originalLine = noteContent.getOriginContent().trim();
                final int splitIndex = originalLine.indexOf("\n");
                originalContent = splitIndex < 0 ? "" : originalLine.substring(splitIndex + 1);
                final String lines = splitIndex < 0 ? originalLine : originalLine.substring(0, splitIndex);
                final int index = lines.indexOf(" ");
                originalContentName = index < 0 ? lines : lines.substring(0, index);
                originalContentTime = index < 0 ? "" : lines.substring(index + 1);
                // The CSS display value block shows the quoted-origin section. Without origin
                // content it stays none and the three fields stay empty.
                originalContentDisplay = "block";
            }
            final int userId = noteContent.getAuthorId();
            final String userIcon = AvatarLoader2.getAvatarUrl(context, userId);
            final String iconSignature = Md5Util.md5(userIcon);
            String theTemplate = theFrameTemplate;
            theTemplate = theTemplate.replaceAll("\\$author\\$", Matcher.quoteReplacement(TextUtils.htmlEncode(noteContent.getAuthor())));
            theTemplate = theTemplate.replaceAll("\\$avatar_src\\$", userIcon);
            theTemplate = theTemplate.replaceAll("\\$avatar_name\\$", iconSignature);
            theTemplate = theTemplate.replaceAll("\\$time\\$", DateUtil.formatFriendlyTime(noteContent.getTime()));
            theTemplate = theTemplate.replaceAll("\\$original_content_name\\$", Matcher.quoteReplacement(TextUtils.htmlEncode(originalContentName)));
            theTemplate = theTemplate.replaceAll("\\$original_content_time\\$", Matcher.quoteReplacement(TextUtils.htmlEncode(originalContentTime)));
            theTemplate = theTemplate.replaceAll("\\$original_content\\$", Matcher.quoteReplacement(TextUtils.htmlEncode(originalContent)));
            theTemplate = theTemplate.replaceAll("\\$original_content_display\\$", originalContentDisplay);
            // The note body comes from buildHtml with the current picture mode. It goes in before
            // the counts and comments, so those later replacements also scan it.
            theTemplate = theTemplate.replaceAll("\\$floorBody\\$", Matcher.quoteReplacement(templateLoader.buildHtml(noteContent.getContent(), templateLoader.getShowPictureType(), true)));
            theTemplate = theTemplate.replaceAll("\\$allCommentCount\\$", String.valueOf(noteContent.getCommentCount()));
            theTemplate = theTemplate.replaceAll("\\$upCount\\$", String.valueOf(noteContent.getUpCount()));
            // Comments go in last, so their escaped text is never scanned for frame placeholders.
            theTemplate = theTemplate.replaceAll("\\$allComments\\$", Matcher.quoteReplacement(commentsHtmlBuffer.toString()));

            final CommentHtml commentHtml = new CommentHtml(theTemplate);
            getErrorCallback().onResult(commentHtml);
        } else {
            if (!TextUtils.isEmpty(apiResult.getMessage())) {
                getErrorCallback().onError(apiResult.getErrorCode(), apiResult.getMessage());
            } else {
                getErrorCallback().onError(apiResult.getErrorCode(), context.getString(templateLoader.getErrorMessage(apiResult.getErrorCode())));
            }
        }
    }
}
