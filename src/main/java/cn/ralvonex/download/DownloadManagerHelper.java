/*
 * Fetches and stores offline content for forum posts, blogs, e-books and columns, choosing the
 * path by DownloadBo.getType(). download() is the preparing step: it resolves the page or chapter
 * count and the attached data, fetching book info or the first post page, and records them on the
 * DownloadBo. The per-page methods downloadNotePage, downloadBlog, downloadColumn and
 * downloadBookChapter then fetch and save single pages, and downloadBookChapter depends on the
 * Book that download() stored. Each page save branches on getSdOfflineId(): a non-negative id goes
 * to OfflineDownloadDb, which uses the given SQLiteDatabase when it is non-null, and otherwise to
 * OfflineDownloadDao. A "pics" directory under the offline directory holds copied post pictures,
 * and deleteNotePics removes them by file-name prefix.
 */
package cn.ralvonex.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.BlogContentList;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.Chapter;
import cn.ralvonex.bo.ChapterContent;
import cn.ralvonex.bo.Column;
import cn.ralvonex.bo.ColumnInfo;
import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.cache.BookCacheDataManager;
import cn.ralvonex.cache.NoteCache;
import cn.ralvonex.log.Logger;
import cn.ralvonex.http.BlogConnector;
import cn.ralvonex.http.ColumnConnector;
import cn.ralvonex.http.EbookConnector;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.http.ServiceApi;
import cn.ralvonex.offline.OfflineDownloadDao;
import cn.ralvonex.offline.OfflineDownloadDb;
import cn.ralvonex.offline.OfflineUris;
import cn.ralvonex.util.CacheCleaner;
import cn.ralvonex.util.CacheHelper;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.EntityConverter;
import cn.ralvonex.util.ImageTags;
import cn.ralvonex.util.PictureFileManager;
import cn.ralvonex.note.util.NoteUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于下载工作的帮助类
 * 
 * 
 */
public class DownloadManagerHelper {

	/*
	 * 获取电子书的章节列表并保存下载信息
	 */
	private static boolean downloadBook(Context context, DownloadBo downloadBo) {
		// Book info is fetched again when the recheck flag is set, the book lacks full data, or it
		// has no chapter list. A null or unsuccessful result aborts with false before anything is
		// saved.
		Book book = (Book) EntityConverter.toEntity(downloadBo);
		List<Chapter> chapterList = book.getChapterList();
		if (downloadBo.isNeedReCheckPage() || book.isNoFullData() || book.getChapterList() == null) {
			ApiResult apiResult = EbookConnector.getBookInfo(context, book.getBookId());
			if ((apiResult == null) || !apiResult.isSuccess()) {
				return false;
			}

			Book newBook = (Book) apiResult.getData();
			book.mergeFrom(newBook);
			chapterList = book.getChapterList();
		}

		// 章节列表为空时重新获取
		if (chapterList == null || chapterList.size() == 0) {
			// A second chance that fetches the chapter list alone. A failure here is not fatal by
			// itself; the empty check below decides.
			ApiResult apiResult = EbookConnector.getChapterList(context.getApplicationContext(), book.getBookId());
			if ((apiResult != null) && apiResult.isSuccess()) {
				chapterList = (ArrayList<Chapter>) apiResult.getData();
				book.setChapterList(chapterList);
			}
		}

		if ((chapterList == null) || (chapterList.size() == 0)) {
			return false;
		}

		// The page count is the chapter count. For example, 12 chapters give pageCount 12, which
		// downloadBookChapter later addresses as indexes 1 to 12.
		int pages = chapterList.size();
		// 保存下载的书本
		OfflineDownloadDao.saveAttachData(context, downloadBo.getId(), book, pages);
		downloadBo.setPageCount(pages);
		downloadBo.setData(book);
		downloadBo.setNeedReCheckPage(false);
		// The SD-backed store is updated only when the entry has a non-negative SD offline id. The
		// DAO copy was already written above in every case.
		if (downloadBo.getSdOfflineId() >= 0) {
			OfflineDownloadDb.updateAttachData(context, downloadBo, book, pages);
		}
		return true;
	}

	/*
	 * 博客只有一页，直接设置页数
	 */
	private static boolean markComplete(Context context, DownloadBo downloadBo) {
		// Blogs need no preparation and make no network call, so this always succeeds with one
		// page.
		downloadBo.setPageCount(1);
		downloadBo.setNeedReCheckPage(false);

		return true;
	}

	/*
	 * 下载帖子首页内容并保存
	 */
	private static boolean downloadForumNote(Context context, DownloadBo downloadBo) {
		ForumNote note = (ForumNote) EntityConverter.toEntity(downloadBo);

		// 下载最新的内容
		ApiResult contentApiResult = ForumConnector.getNoteContent(context.getApplicationContext(), note.getCategoryId(),
				note.getNoteId(), 1, "forumStand/download", false);

		// A null result marks the entry FAILED. Error code 61, or the matching message, marks it
		// NOEXISTS. Both return false, so download() reports failure.
		if (contentApiResult == null) {
			downloadBo.setDownloadState(DownloadStateEnum.FAILED);
			return false;
		} else if (contentApiResult.getErrorCode() == 61 || "帖子不存在".equals(contentApiResult.getMessage())) {
			// 说明帖子已经不存在
			downloadBo.setDownloadState(DownloadStateEnum.NOEXISTS);
			return false;
		}

		NoteContentList newContent = (NoteContentList) contentApiResult.getData();
		if (newContent == null) {
			downloadBo.setDownloadState(DownloadStateEnum.FAILED);
			return false;
		}

		// 更新用户输入的noteid，进行刷新
		if (note.getNoteId() != newContent.getId()) {
			// The server can answer with a different post id than the stored one. The id is
			// replaced and page 1 is fetched again; if that refetch carries no data, the first
			// content is kept.
			note.setNoteId(newContent.getId()); // update the id
			contentApiResult = ForumConnector.getNoteContent(context.getApplicationContext(), note.getCategoryId(), note.getNoteId(), 1,
					"forumStand/download", false);
			if (contentApiResult == null) {
				downloadBo.setDownloadState(DownloadStateEnum.FAILED);
				return false;
			} else if (contentApiResult.getErrorCode() == 61 || "帖子不存在".equals(contentApiResult.getMessage())) {
				// 说明帖子已经不存在
				downloadBo.setDownloadState(DownloadStateEnum.NOEXISTS);
				return false;
			}
			if (contentApiResult.getData() != null) {
				newContent = (NoteContentList) contentApiResult.getData();
			}
		}

		// Page 1 is saved with a null db, so SD storage goes through saveNotePage rather than
		// writeNoteData.
		boolean saved = downloadNoteContent(context, null, downloadBo, 1, newContent);

		// The last-update time is set from the reply time even when the save failed.
		if (!TextUtils.isEmpty(newContent.getReplyTime())) {
			downloadBo.setLastUpdateTime(DateUtil.parse(newContent.getReplyTime()));
		}

		if (!saved) {
			downloadBo.setDownloadState(DownloadStateEnum.FAILED);
			return false;
		}

		// The page list is built from the page 1 content, and its index is forced to 1.
		ForumNotePageList forumList = ForumNotePageList.fromContentList(newContent);
		forumList.setPageIndex(1); // 设置页码为1

		String updatedEntryId = EntityConverter.buildNoteParams(forumList.getCategoryId(), forumList.getNoteId());
		downloadBo.setData(forumList);

		// The URL is rewritten from category and note id, so a corrected note id from the refetch
		// is kept on the entry.
		if (!updatedEntryId.equals(downloadBo.getUrl())) {
			downloadBo.setUrl(updatedEntryId);
		}

		// 更新页面个数
		int pages = forumList.getPageCount();
		downloadBo.setPageCount(pages);
		downloadBo.setNeedReCheckPage(false);

		// 保存下载的内容
		OfflineDownloadDao.saveAttachData(context, downloadBo, forumList, pages);
		if (downloadBo.getSdOfflineId() >= 0) {
			OfflineDownloadDb.updateAttachData(context, downloadBo, forumList, pages);
		}

		return true;
	}

	/*
	 * 专栏只有一页，直接设置页数
	 */
	private static boolean markCompleteSimple(Context context, DownloadBo downloadBo) {
		// Columns also take one page with no network call and always succeed.
		downloadBo.setPageCount(1);
		downloadBo.setNeedReCheckPage(false);

		return true;
	}

	/*
	 * 按类型下载：0 帖子，1 博客，2 电子书，5 专栏，6 长帖
	 */
	public static boolean download(Context context, DownloadBo downloadBo) {
		// Types 0 and 6 share the forum path. Any other unlisted type returns false without
		// touching the entry.
		if (downloadBo.getType() == 1) {
			return markComplete(context, downloadBo);
		} else if (downloadBo.getType() == 2) {
			return downloadBook(context, downloadBo);
		} else if (downloadBo.getType() == 0) {
			return downloadForumNote(context, downloadBo);
		} else if (downloadBo.getType() == 5) {
			return markCompleteSimple(context, downloadBo);
		} else if (downloadBo.getType() == 6) {
			return downloadForumNote(context, downloadBo);
		}
		return false;
	}

	/**
	 * 保存内容
	 * 
	 * @param db
	 *            不为null 则使用数据库方式
	 */
	private static boolean downloadNoteContent(Context context, SQLiteDatabase db, DownloadBo downloadBo, int page, NoteContentList ncl) {
		// The storage rule: a non-negative SD id uses OfflineDownloadDb, with the given database
		// when db is non-null; any other id uses OfflineDownloadDao.
		if (downloadBo.getSdOfflineId() >= 0) {
			if (db != null) {
				return OfflineDownloadDb.writeNoteData(context, db, downloadBo, page, ncl);
			} else {
				return OfflineDownloadDb.saveNotePage(context, downloadBo, page, ncl);
			}
			
		} else {
			return OfflineDownloadDao.saveNoteData(context, downloadBo, page, ncl);
		}
	}

	/**
	 * Same storage rule as downloadNoteContent, but with a ColumnInfo payload.
	 */
	private static boolean downloadColumnInfo(Context context, SQLiteDatabase db, DownloadBo downloadBo, int page, ColumnInfo info) {
		if (downloadBo.getSdOfflineId() >= 0) {
			if (db != null) {
				return OfflineDownloadDb.writeNoteData(context, db, downloadBo, page, info);
			} else {
				return OfflineDownloadDb.saveNotePage(context, downloadBo, page, info);
			}
			
		} else {
			return OfflineDownloadDao.saveNoteData(context, downloadBo, page, info);
		}
	}

	/**
	 * 下载帖子内容
	 * 
	 * @param db
	 *            如果是null，则说明不采用数据库方式存储，当为不空时采用数据库方式存储
	 * @param urlToLocal
	 *            图片保存目录，为null时不保存图片
	 */
	public static boolean downloadNotePage(Context context, SQLiteDatabase db, DownloadBo entry, int pageNo,
			String urlToLocal, int pageSize) {
		boolean result = false;
		// Only entries that convert to a ForumNote go further; for anything else the method
		// returns false with no network call.
		Entity entity = EntityConverter.toEntity((HistoryBo) entry);
		if (entity != null && entity instanceof ForumNote) {
			ForumNote forumNote = (ForumNote) entity;
			int forumNoteNoteId = forumNote.getNoteId();

			ApiResult contentApiResult = ForumConnector.getNoteContent(context.getApplicationContext(), forumNote.getCategoryId(),
					forumNoteNoteId, pageNo, "forumStand/download", false);
			if (contentApiResult != null && contentApiResult.isSuccess()) {
				NoteContentList newContent = (NoteContentList) contentApiResult.getData();
				// With pageSize 0 the page is written through OfflineDownloadDao right away,
				// whatever the SD id, and is saved again below by downloadNoteContent.
				if (pageSize == 0) {
					OfflineDownloadDao.saveNoteData(context, entry, pageNo, newContent);
				}

				// 更新用户输入的noteid,进行刷新
				if (forumNoteNoteId != newContent.getId()) {
					// Only the local id changes here, not the entry. It is used for the refetch
					// and for the cache keys below; if the refetch fails, the earlier content
					// stays.
					forumNoteNoteId = newContent.getId(); // update the id
					contentApiResult = ForumConnector.getNoteContent(context.getApplicationContext(), forumNote.getCategoryId(),
							forumNoteNoteId, pageNo, "forumStand/download", false);
					if (contentApiResult != null && contentApiResult.isSuccess()) {
						newContent = (NoteContentList) contentApiResult.getData();
					}
				}

				if (!TextUtils.isEmpty(newContent.getReplyTime())) {
					entry.setLastUpdateTime(DateUtil.parse(newContent.getReplyTime()));
				}

				// For example, with pageCount 5, fetching page 5 clears hasNew, while pages 1 to 4
				// set it.
				if (pageNo == entry.getPageCount()) {
					entry.setHasNew(false); // 已经是最后一页，则认为是没有新内容
				} else {
					entry.setHasNew(true); // 有新内容
				}

				// 更新页面是否有新内容
				List<DownloadBo> noteEntryList = new ArrayList<DownloadBo>();
				noteEntryList.add(entry);
				// updateHasNew takes a list, so a one-element list is built for this entry.
				OfflineDownloadDao.updateHasNew(context, noteEntryList);
				// 保存内容
				result = downloadNoteContent(context, db, entry, pageNo, newContent);

				// 保存图片
				if (result && urlToLocal != null) {
					// Pictures are copied only after a successful save and only when a target
					// directory was given.
					copyNotePics(context, newContent, urlToLocal);
				}

				// 保存缓存
				if (NoteCache.getPageRowId(context, forumNote.getCategoryId(), forumNoteNoteId, pageNo) > 0) {
					NoteCache.saveNoteContent(context, forumNote.getCategoryId(), forumNoteNoteId, pageNo, newContent);
				}
			}

			// The garbage collection hint runs after every ForumNote page, whether or not the
			// fetch succeeded.
			System.gc();
		}
		return result;
	}

	private static void copyNotePics(Context context, NoteContentList noteContentList, String urlToLocal) {
		// Both picture base URLs are needed for the rewrite, so a missing one skips all copying.
		if (noteContentList.getSmallPictureUrlBase() == null || noteContentList.getMiddlePictureUrlBase() == null)
			return;
		List<String> urls = new ArrayList<String>();
		for (Entity entity : noteContentList.getList()) {
			NoteContent noteContent = (NoteContent) entity;
			ImageTags.collectImageUrls(urls, noteContent.getContent());
		}
		if (urls.size() > 0) { // 把图片拷贝下来
			for (String nettUrl : urls) {
				// Each collected string is split on ";" and NoteUtil picks the URL from the parts.
				String realNetUrl = NoteUtil.getImageUrl(nettUrl.split(";"));
				// Only small-picture URLs are copied, rewritten to the middle base. For example,
				// with small base S/ and middle base M/, the URL S/p/x.jpg becomes M/p/x.jpg,
				// saved as urlToLocal/7_42_p/x.jpg for category 7 and id 42.
				if (!TextUtils.isEmpty(realNetUrl) && realNetUrl.startsWith(noteContentList.getSmallPictureUrlBase())) {
					String localUrl = realNetUrl.replace(noteContentList.getSmallPictureUrlBase(), noteContentList.getMiddlePictureUrlBase());
					String toLocalUrl = urlToLocal + File.separator + noteContentList.getCategoryId() + "_"
							+ noteContentList.getId() + "_" + localUrl.substring(noteContentList.getMiddlePictureUrlBase().length());
					File file = new File(toLocalUrl.toLowerCase());
					// A file that already exists at the lower-cased path is not downloaded again.
					if (!file.exists()) {
						CacheHelper.downloadFile(context, localUrl, toLocalUrl);
					}
				}
			}
		}
	}

	/**
	 * 下载博客内容
	 */
	public static boolean downloadBlog(Context context, SQLiteDatabase db, DownloadBo downloadBo) {
		boolean result = false;
		// Data already on the entry is saved as page 1 with the given db. A fresh fetch is saved
		// without the db, through saveNotePage or the DAO.
		if (downloadBo.getData() != null) {
			result = downloadNoteContent(context, db, downloadBo, 1, (NoteContentList) downloadBo.getData());
		} else {
			Blog blog = (Blog) EntityConverter.toEntity(downloadBo);
			ApiResult blogContentResult = BlogConnector.getBlogger(context, blog.getBlogId(), blog.getPostId());
			if (blogContentResult != null && blogContentResult.isSuccess()) {
				BlogContentList blogContentList = (BlogContentList) blogContentResult.getData();
				if (downloadBo.getSdOfflineId() >= 0) {
					result = OfflineDownloadDb.saveNotePage(context, downloadBo, 1, blogContentList);
				} else {
					result = OfflineDownloadDao.saveNoteData(context, downloadBo, 1, blogContentList);
				}
			}
		}
		System.gc();
		return result;
	}

	/**
	 * 下载专栏内容
	 */
	public static boolean downloadColumn(Context context, SQLiteDatabase db, DownloadBo downloadBo) {
		boolean result = false;
		if (downloadBo.getData() != null) {
			// Same flow as downloadBlog: stored ColumnInfo is reused; otherwise page 1 is fetched
			// from ColumnConnector.
			result = downloadColumnInfo(context, db, downloadBo, 1, (ColumnInfo) downloadBo.getData());
		} else {
			Column blog = (Column) EntityConverter.toEntity(downloadBo);
			ApiResult blogContentResult = ColumnConnector.getColumnInfo(context, blog.getSectionId(), blog.getArticleId(), 1, 10);
			if (blogContentResult != null && blogContentResult.isSuccess()) {
				ColumnInfo columnInfo = (ColumnInfo) blogContentResult.getData();
				if (downloadBo.getSdOfflineId() >= 0) {
					result = OfflineDownloadDb.saveNotePage(context, downloadBo, 1, columnInfo);
				} else {
					result = OfflineDownloadDao.saveNoteData(context, downloadBo, 1, columnInfo);
				}
			}
		}
		System.gc();
		return result;
	}

	/**
	 * 下载电子书的章节内容并保存
	 * 
	 * @param chapterIndex
	 *            从1开始的章节序号
	 */
	public static boolean downloadBookChapter(Context context, SQLiteDatabase db, DownloadBo downloadBo, int chapterIndex) {
		boolean result = false;

		Book book = (Book) downloadBo.getData();
		if (book == null) {
			result = false;
		} else {
			List<Chapter> chapterList = book.getChapterList();
			// chapterIndex is 1-based. For example, index 3 reads chapterList.get(2). A missing
			// list, or an index of 0 or above the size, gives false.
			if ((chapterList == null) || (chapterIndex <= 0) || chapterIndex > chapterList.size()) {
				result = false;
			} else {
				int chapterId = chapterList.get(chapterIndex - 1).getChapterId();
				ApiResult apiResult = EbookConnector.getChapter(context.getApplicationContext(), book.getBookId(), chapterId, -1, -1);
				if (apiResult != null && apiResult.isSuccess()) {
					// A successful reply with an empty content list counts as success with nothing
					// saved.
					result = true;
					List<ChapterContent> contentList = (List<ChapterContent>) apiResult.getData();
					if (contentList != null && contentList.size() > 0) {
						ChapterContent chapterContent = contentList.get(0);
						// 保存
						if (downloadBo.getSdOfflineId() >= 0) {
							result = OfflineDownloadDb.saveNoteText(context, downloadBo, chapterId, chapterContent.getChapterContent());
						} else {
							result = OfflineDownloadDao.saveNoteContent(context, downloadBo, chapterId, chapterContent.getChapterContent());
						}

						// 更新缓存
						int rowId = BookCacheDataManager.getBookContentId(context, book.getBookId(), chapterId);
						// The book cache is refreshed only for chapters that already have a cache
						// row.
						if (rowId > 0) {
							BookCacheDataManager.saveBookContent(context, book.getBookId(), chapterId, chapterContent.getChapterContent());
						}
					}
				} else {
					// A failed reply with error code 250 or 251 is still reported as success; any
					// other failure or a null result gives false.
					result = apiResult != null
							&& (apiResult.getErrorCode() == 250 || apiResult.getErrorCode() == 251);
				}
				System.gc();
			}
		}
		return result;
	}

	/**
	 * 发送通知
	 */
	public static void notifyDownloadState(Context context, DownloadBo downloadBo) {
		String type = null;

		// Types outside 0, 1, 2, 5 and 6, or a null URL, send nothing. Exceptions from the call
		// are logged, not thrown.
		if (downloadBo.getType() == 0) {
			type = "Forum";
		} else if (downloadBo.getType() == 1) {
			type = "Blog";
		} else if (downloadBo.getType() == 2) {
			type = "Book";
		} else if (downloadBo.getType() == 5) {
			type = "Column";
		} else if (downloadBo.getType() == 6) {
			type = "LongForum";
		}

		String id = downloadBo.getUrl();
		if (type != null && id != null) {
			try {
				ServiceApi.isOfflineReading(context, type, id);
			} catch (Exception e) {
				Logger.error("DownloadManagerHelper", "sendDownloadNotify error", e);
			}
		}
	}

	/**
	 * 删除帖子的图片
	 */
	public static void deleteNotePics(Context context, String entryId, int pageId) {
		// Nothing is deleted when external storage is not mounted. The filter matches names
		// starting with the lower-cased entryId_pageId_.
		String rootDir = getPicsDirectory(context);
		if (rootDir != null) {
			CacheCleaner.clearDirectory(context, rootDir, new NotePicFilter(entryId, pageId));
		}
	}

	/**
	 * 取得图片的目录，外部存储未挂载时返回null
	 */
	public static String getPicsDirectory(Context context) {
		String rootDir = null;
		// Returns null unless storage is mounted. Otherwise it creates the pics directory if
		// needed and calls createNoMediaFile on every call.
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			rootDir =OfflineUris.getOfflineDir(context);
			StringBuilder mediarootPath = new StringBuilder(rootDir);
			mediarootPath.append(File.separator);
			mediarootPath.append("pics");

			File file = new File(mediarootPath.toString());
			if (!file.exists()) {
				file.mkdirs();
			}

			PictureFileManager.createNoMediaFile(mediarootPath.toString());
			rootDir = mediarootPath.toString();
		}
		return rootDir;
	}

	
}
