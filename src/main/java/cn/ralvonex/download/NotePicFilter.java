/*
 * FilenameFilter accepting names that begin with the lower-cased entryId_pageId_. For example,
 * entry "AB" with page 3 matches names starting "ab_3_"; names are compared as given.
 */
package cn.ralvonex.download;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 删除帖子图片的过滤器
 * 
 * 
 */
class NotePicFilter implements FilenameFilter {
	private final String prefix;

	public NotePicFilter(String entryId, int pageId) {
		prefix = (entryId + "_" + pageId + "_").toLowerCase();
	}

	public boolean accept(File file, String filename) {
		return filename.startsWith(prefix);
	}

}
