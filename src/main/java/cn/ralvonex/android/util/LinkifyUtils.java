/*
 * Turns plain-text links in a TextView into clickable spans. Forum post URLs are rewritten by
 * NoteLinkTransformFilter into a query on an in-app scheme, and other http links get a web-URL
 * scheme prefix.
 */
package cn.ralvonex.android.util;

import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * 链接工具类
 * 
 */
public class LinkifyUtils {

	public static final Pattern URL_PATTERN = Pattern.compile("http\\:\\/\\/[^\u4e00-\u9fa5\\s]*");
	public static final Pattern RALVONEX_URL_PATTERN = Pattern.compile("http\\:\\/\\/[a-zA-Z0-9]+\\.forum\\.example\\/[^\u4e00-\u9fa5\\s]*");
	public static final Pattern POST_URL_PATTERN = Pattern.compile("http\\:\\/\\/bbs\\.forum\\.example(\\/m)?\\/post\\-[a-zA-Z0-9]+\\-[0-9]+\\-[0-9]+\\.shtml");

	private static Linkify.TransformFilter transformFilter = new NoteLinkTransformFilter();

	/**
	 * 将一般链接和帖子链接，使文本转化为超连接
	 * 
	 * @param textView
	 *            转化为连接的文本
	 */
	public static void linkifyTextView(TextView textView) {
		// A mask of 0 stops the view's own autolinking, so only the two pattern passes below
		// create spans.
		textView.setAutoLinkMask(0);// 清除所有默认链接
		// The scheme prefix is joined to the filter's output, giving
		// "...notecontent?categoryId=...&noteId=...&pageNo=...".
		Linkify.addLinks(textView, POST_URL_PATTERN, "tianyadaily://notecontent?", null, transformFilter);
		Linkify.addLinks(textView, URL_PATTERN, "tianyadaily://weburl?url=", null, null);
	}
}
