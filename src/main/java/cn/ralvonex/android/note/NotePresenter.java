/*
 * Drives a web-view page for one forum floor. It fetches the floor's comments, renders them and
 * the floor itself into HTML from asset templates, and acts on links clicked in that page. Each
 * request is a ValueHolder whose code selects the work (1 first page, 3 later page, 2 like a
 * floor), run by a ProgressTask with this presenter as listener. loadData makes the network call,
 * stores the page in comments and reports built HTML through the task. onLoadProgress hands that
 * HTML to the NoteContentCallback, and onLoadComplete asks it to refresh after a short page.
 * handleUrl turns clicked links into actions.
 */
package cn.ralvonex.android.note;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ralvonex.android.R;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.config.ReaderSettings;
import cn.ralvonex.android.ui.AccountManagementActivity;
import cn.ralvonex.android.LoginActivity;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.listener.ReportUrlHelper;
import cn.ralvonex.android.cms.FireConnector;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.util.LinkifyUtils;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.UiHelper;
import cn.ralvonex.util.DateUtil;
import cn.ralvonex.util.Md5Util;
import cn.ralvonex.util.ImageTags;
import cn.ralvonex.log.Logger;
import cn.ralvonex.twitter.image.avatar.AvatarLoader2;
import cn.ralvonex.data.UserStorage;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.NoteComment;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentItem;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.bo.User;
import cn.ralvonex.bo.UserStoreBo;
import cn.ralvonex.note.util.NoteUtil;
import cn.ralvonex.option.ViewPictureModeEnum;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

public class NotePresenter implements ProgressLoadListener {

	private final ReaderSettings appSettings;

	private final SessionInfo account;

	private final SafeMessageHandler imageClickListener;

	/**
	 * Floors indexed by the floorIndex link parameter; while it is null, the reply and agree links
	 * act on note itself.
	 */
	private NoteContentList contentList;

	/**
	 * Package-visible so LazyImageListener can report downloaded images to the same callback.
	 */
	final NoteContentCallback view;

	private int sectionId;

	private final Activity activity;

	private final DisplayImageOptions displayOptions;

	/**
	 * Comment page last shown. It is set to 1 when a first-page load starts and to the page number
	 * carried by a next-page result when that result arrives.
	 */
	private int currentPage;

	private final String boardId;

	private List<Entity> entities;

	private final NoteContent note;

	private final int requestId;

	/**
	 * Set by loadNoteContentWithRefresh and read in loadData case 1. Only a successful first-page
	 * fetch copies comments into note and clears it.
	 */
	private boolean refreshing;

	private final int noteId;

	/**
	 * Package-visible because LazyImageListener reads this loader's disk cache.
	 */
	final com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	static final String LOG_TAG = NotePresenter.class.getSimpleName();

	/**
	 * Comments of the most recently fetched page. They are written by loadData and read by both
	 * HTML builders and by onLoadComplete.
	 */
	private List<NoteComment> comments;

	//楼主id
	private int landlordId;

	public NotePresenter(Activity activity, ReaderSettings appSettings,
						 SessionInfo account, NoteContent note, String boardId, int noteId, int landlordId, int requestId,
						 int sectionId, NoteContentCallback view) {
		// Every result and most link actions end in a call on the callback, so a null one is
		// rejected here.
		Assert.assertNotNull(view);
		this.activity = activity;
		this.note = note;
		this.appSettings = appSettings;
		this.account = account;
		this.view = view;
		this.boardId = boardId;
		this.noteId = noteId;
		this.landlordId = landlordId;
		this.sectionId = sectionId;
		this.requestId = requestId;
		imageClickListener = new SafeMessageHandler(this, activity);
		entities = new ArrayList<Entity>();
		imageLoader = ImageLoaderHelper.getImageLoader(activity);
		// Disk caching is required: LazyImageListener looks up the downloaded file with
		// getDiskCache().get, and without it nothing would be reported.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true).build();
	}

	public void loadNoteContent(int requestId, boolean isNewRequest) {
		loadNoteContentWithRefresh(requestId, isNewRequest, false);
	}

	public void loadNoteContentWithRefresh(int requestId,
											  boolean isNewRequest, boolean refresh) {
		// Recorded before the network check, so the flag stays set until a first-page fetch
		// succeeds.
		refreshing = refresh;
		if (!UiHelper.isNetworkAvailable(activity)) {
			UiHelper.showToastResId(activity, R.string.network_error);
		} else {
			Logger.log(LOG_TAG, "zzzz initNote TYPE_LOAD_INIT get data start");
			// Code 1 makes loadData fetch page 1. No progress text is shown when isNewRequest is
			// false.
			ValueHolder params = new ValueHolder(1);
			currentPage = 1;
			new ProgressTask(activity, this, params,
					isNewRequest ? activity.getString(R.string.loading) : null)
					.execute();
		}
	}

	public void loadNextPage(int requestId, boolean isNewRequest) {
		if (!UiHelper.isNetworkAvailable(activity)) {
			UiHelper.showToastResId(activity, R.string.network_error);
		} else {
			Logger.log(LOG_TAG, "zzzz loadNextPage TYPE_LOAD_NEXT_PAGE get data start");
			// The page number travels in state. loadData reports progress only on success, so
			// currentPage advances only when the page actually loaded.
			ValueHolder params = new ValueHolder(3);
			params.setState(requestId);
			new ProgressTask(activity, this, params,
					isNewRequest ? activity.getString(R.string.loading) : null)
					.execute();
		}
	}

	public void likeFloor(Context context, NoteContent content, int replyFloor) {
		// Unlike the load methods, a missing network here returns without a toast.
		if (!UiHelper.isNetworkAvailable(context)) {
			return;
		}

		// Tag carries the floor number and extra the floor being liked; loadData case 2 unpacks
		// both.
		ValueHolder params = new ValueHolder(2);
		params.setTag(replyFloor);
		params.setExtra(content);

		new ProgressTask(context, this, params).execute();
	}

	@Override
	public void onLoadProgress(Object data, Object... values) {
		ValueHolder holder = (ValueHolder) data;
		switch (holder.getCode()) {
			case 1:
				Logger.log(LOG_TAG, "zzzz initNote TYPE_LOAD_INIT get data finish");
				if (values != null && values.length > 0) {
					// Case 1 passes the full page to onShare, while case 3 passes only the comment
					// blocks to onReply.
					String html = (String) values[0];
					view.onShare(html);
				}
				break;
			case 3:
				Logger.log(LOG_TAG, "zzzz TYPE_LOAD_NEXT_PAGE get data finish");
				currentPage = holder.getState();
				if (values != null && values.length > 0) {
					String html = (String) values[0];
					view.onReply(html);
				}
				break;
			case 2:
				UiHelper.showToastResId(activity, R.string.like_floor_success);
				break;
		}
	}

	@Override
	public Object loadData(LoadDataTask task, Object data) {
		ApiResult apiResult = null;
		// A null request returns null without touching any state.
		if (data == null) {
			return apiResult;
		}
		ValueHolder holder = (ValueHolder) data;
		switch (holder.getCode()) {
			case 1:
				apiResult = ForumConnector.getCommentList(activity, boardId, noteId, note.getReplyId(), 1, null);
				if (apiResult != null && apiResult.isSuccess()) {
					comments = (List<NoteComment>) apiResult.getData();
					// On refresh, the new comments also replace the note's own list, so anything
					// that received note sees them.
					if (refreshing) {
						note.setCommentList((List) apiResult.getData());
						refreshing = false;
						//更新点赞数字
						de.greenrobot.event.EventBus.getDefault().post(new NoteContentItem(requestId, note));
					}
					// buildHtml runs only after comments holds the new page, since it renders from
					// that field.
					task.reportProgress(buildHtml());
				} else {
					// Here comments keep the previously fetched list; only the next-page branch
					// clears them on failure.
					apiResult = ApiResult.FAILED;
				}
				break;
			case 3:
				int pageIndex = holder.getState();
				apiResult = ForumConnector.getCommentList(activity, boardId, noteId, note.getReplyId(), pageIndex, null);
				if (apiResult != null && apiResult.isSuccess()) {
					comments = (List<NoteComment>) apiResult.getData();
					task.reportProgress(buildCommentsHtml());
				} else {
					// Cleared so that onLoadComplete treats the failure like a short page and
					// calls onRefresh.
					comments = null;
					apiResult = ApiResult.FAILED;
				}
				break;
			case 2:
				int replyFloor = (Integer) holder.getTag();
				NoteContent content = (NoteContent) holder.getExtra();
				apiResult = FireConnector.likeOrUnlikeComment(activity, boardId, String.valueOf(noteId), content.getReplyId(), replyFloor);
				if (apiResult != null && apiResult.isSuccess()) {
					// An empty report is enough: onLoadProgress case 2 only shows the success
					// toast.
					task.reportProgress();
				}
				break;
		}
		return apiResult;
	}

	@Override
	public void onLoadComplete(Object data, Object result) {
		ValueHolder holder = (ValueHolder) data;
		switch (holder.getCode()) {
			case 1:
			case 3:
				// Ten is the page size also used by getPageCount. For example, 7 comments on a
				// page calls onRefresh, while 10 does not.
				if (comments == null || comments.size() < 10) {
					view.onRefresh();
				}
				break;
		}
	}

	@Override
	public void onLoadCancelled(Object data) {

	}


	/**
	 * Returns "" when the asset cannot be opened. Its lines come back joined without newlines.
	 */
	public static String readAsset(Context context, String file) {
		final AssetManager am = context.getAssets();

		String ret = "";
		try {
			ret = readStream(am.open(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static String readStream(InputStream stream) {

		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			reader = new BufferedReader(new InputStreamReader(stream));
			String line;
			// readLine strips line terminators, so templates must not rely on line breaks. The
			// catch below stops reading silently and keeps what was read.
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return builder.toString();
	}

	/**
	 * 替换html中的图片标记
	 */
	public String replaceImageTags(String html, NoteUtil.SHOWPICTURETYPEENUM pictureTypeEnum, boolean isHasClick) {
		// Markers look like [imgstart]thumb;middle;original[imgend]. The matcher walks the
		// unmodified input while html is rewritten. Each earlier marker has already been replaced,
		// so replaceFirst on html hits the same marker the matcher just found.
		boolean hasImageTag = ImageTags.hasImageTag(html);
		if (html != null && hasImageTag) {
			String template = isHasClick?readAsset(activity, "image.html"):readAsset(activity, "image_noClick.html");
			Pattern pattern = Pattern.compile("\\[imgstart\\](.*?)\\[imgend\\]");
			Matcher matcher = pattern.matcher(html);
			int i = 0;
			while (matcher.find()) {
				if (pictureTypeEnum == NoteUtil.SHOWPICTURETYPEENUM.NONE) {
					// NONE swaps every marker at once for the bare template. quoteReplacement
					// keeps any $ in the template literal, and its placeholders stay unfilled.
					html = html.replaceAll("\\[imgstart\\](.*?)\\[imgend\\]", Matcher.quoteReplacement(template));
				} else {
					String linksAll = matcher.group(1);
					if (linksAll != null) {
						// The marker is first swapped for a plain holder so that the filled
						// template can later be inserted with a simple replaceFirst.
						html = html.replaceFirst("\\[imgstart\\](.*?)\\[imgend\\]", "pic_holder");
						String[] links = linksAll.split(";");
						if (links != null && links.length == 3) {
							// 里面存放的URL的原始URL
							String thumb = links[0];
							String middle = links[1];
							String original = links[2];
							// SMALL keeps the thumbnail. MOBILE rewrites the first "/m/" of the
							// middle URL, so ".../m/a.jpg" becomes ".../mh/a.jpg"; without "/m/"
							// it falls back to the middle URL.
							switch (pictureTypeEnum) {
								case SMALL:
									break;
								case MIDDLE:
									thumb = middle;
									break;
								case BIG:
									thumb = original;
									break;
								case MOBILE:
									if (middle.contains("/m/")) {
										String mobile = middle.replaceFirst("/m/", "/mh/");
										thumb = mobile;
									} else {
										thumb = middle;
									}
									break;
								default:
									thumb = middle;
									break;
							}
							String idName = Md5Util.md5(thumb);
							// $src$ gets the theme's placeholder icon, $src_temp$ the chosen URL,
							// $name$ its MD5 and $src_large$ the original URL.
							html = html.replaceFirst("pic_holder", template.replaceAll("\\$src\\$",
									ThemeResources.getWebViewDefaultIconPath(activity))
									.replaceAll("\\$src_temp\\$", thumb)
									.replaceAll("\\$name\\$", idName)
									.replaceAll("\\$src_large\\$", original));
							i++;
						}
					}
				}
			}
		}
		return html;
	}

	private NoteUtil.SHOWPICTURETYPEENUM getPictureMode() {
		NoteUtil.SHOWPICTURETYPEENUM pictureTypeEnum;
		if (appSettings.getViewPicture() == ViewPictureModeEnum.NONE) {
			pictureTypeEnum = NoteUtil.SHOWPICTURETYPEENUM.NONE;
		} else {
			// 按网络类型选择中图或移动版图片
			int networkType = UiHelper.getNetworkType(activity);
			// Network type 2 gets the middle-size image; every other type gets the mobile variant.
			if (networkType == 2) {
				pictureTypeEnum = NoteUtil.SHOWPICTURETYPEENUM.MIDDLE;
			} else {
				pictureTypeEnum = NoteUtil.SHOWPICTURETYPEENUM.MOBILE;
			}
		}
		return pictureTypeEnum;
	}

	private void lazyLoadImage(final String url) {
		// Null or empty URLs start no download.
		if (url != null && !url.isEmpty()) {
			imageLoader.loadImage(url, displayOptions, new LazyImageListener(this, url));
		}
	}

	public boolean handleUrl(String url, SessionInfo account) {
		Logger.log(LOG_TAG, "zzzz url = " + url);
		boolean result = false;
		if (url != null) {
			if (url.contains("ralvonex://")) {
				if (url.contains("ralvonex://originalContentDisplayOn")) {
					view.onOwnerOnlyChanged(true);
					result = true;
				} else if (url.contains("ralvonex://originalContentDisplayOff")) {
					view.onOwnerOnlyChanged(false);
					result = true;
				} else if (url.contains("ralvonex://downloadImage")) {
					// The download result arrives later through LazyImageListener, not through the
					// return value.
					String imgUrl = getUrlParam(url, "url");
					lazyLoadImage(imgUrl);
					result = true;
				} else if (url.contains("ralvonex://clickToShowMoreContent")) {
					Logger.log(LOG_TAG, "zzzz clickToShowMoreContent");
					// With 25 comments, getPageCount is 3. On page 3 the request is refused with a
					// toast, while on page 2 page 3 is loaded.
					if (getCurrentPage() + 1 > getPageCount()) {
						Toast.makeText(activity, R.string.last_page,
								Toast.LENGTH_SHORT).show();
						view.onDataSetChanged();
					} else {
						loadNextPage(getCurrentPage() + 1, false);
					}
					result = true;
				} else if (url.contains("ralvonex://copyFloor")) {
					final ClipboardManager clip = (ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(note.getContent());
					UiHelper.showToastResId(activity, R.string.copy_finish);
					result = true;
				} else if (url.contains("ralvonex://reportFloor")) {
					User user = UserSession.loadUser(account);
					String selfName = user == null ? "" : user.getUserName();
					ReportUrlHelper.reportNote(activity, noteId, boardId,
							note.getStepNumber(), sectionId, note.getAuthor(), note.getAuthorId(),
							DateUtil.formatDate(note.getTime()), selfName, note.getReplyId());
					result = true;
				} else if (url.contains("ralvonex://replyFloor")) {
					// A missing floorIndex yields "", and parseInt then throws
					// NumberFormatException.
					String floorIndexStr = getUrlParam(url, "floorIndex");
					int floorIndex = Integer.parseInt(floorIndexStr);
					NoteContent content = contentList == null ? note : (NoteContent) contentList.getList().get(
							floorIndex);
					ForumModule module = new ForumModule(String.valueOf(noteId), boardId);
					// Without a login, saved accounts lead to the account picker and none to the
					// login screen. Both use request code 4 and carry the floor, so the reply can
					// resume afterwards.
					if (!UserSession.isLoggedIn(account)) {
						UiHelper.showFormattedToast(activity,
								R.string.reply_account_bar, 1);
						List<UserStoreBo> users = UserStorage
								.loadAllUsers(activity);
						if (users != null && users.size() > 0) {
							Intent intent = new Intent(activity,
									AccountManagementActivity.class);
							intent.putExtra("constant_content", content);
							activity.startActivityForResult(intent, 4);
						} else {
							Intent intent = new Intent(activity,
									LoginActivity.class);
							intent.putExtra("constant_content", content);
							activity.startActivityForResult(intent, 4);
						}
					} else {
						ActivityLauncher.startCommentReply(activity, module, boardId, String.valueOf(noteId), content);
					}
					result = true;
				} else if (url.contains("ralvonex://agree")) {
					String success = getUrlParam(url, "success");
					// "1" means the floor was already upped, so only a toast is shown.
					if ("1".equals(success)) {
						UiHelper.showFormattedToast(activity,
								R.string.floor_been_upped, 1);
					} else {
						String type = getUrlParam(url, "hotReply");
						String floorIndexStr = getUrlParam(url, "floorIndex");
						int floorIndex = Integer.parseInt(floorIndexStr);
						NoteContent content = contentList == null ? note : (NoteContent) contentList
								.getList().get(floorIndex);
						if (!UserSession.isLoggedIn(account)) {
							UiHelper.showFormattedToast(activity,
									R.string.up_account_bar, 1);
							List<UserStoreBo> users = UserStorage
									.loadAllUsers(activity);
							if (users != null && users.size() > 0) {
								Intent intent = new Intent(activity,
										AccountManagementActivity.class);
								intent.putExtra("constant_content",
										content);
								intent.putExtra(
										"constant_like_or_unlike",
										0);
								// Request code 6 with like flag 0 lets the result handler finish
								// the like after login.
								activity.startActivityForResult(intent, 6);
							} else {
								Intent intent = new Intent(activity,
										LoginActivity.class);
								intent.putExtra("constant_content",
										content);
								intent.putExtra(
										"constant_like_or_unlike",
										0);
								activity.startActivityForResult(intent, 6);
							}
						} else {
							// The view is told first so the page can update, then the like request
							// is sent with floor number 0.
							view.onCopyLink(floorIndexStr, type);
							likeFloor(activity, content, 0);
						}
					}
					result = true;
				}
			} else if (url.contains("tianyadaily://notecontent")) {
				// These links are produced by linkifyUrls. A missing or non-numeric noteId makes
				// parseInt throw. The local note shadows the field.
				Uri uri = Uri.parse(url);
				String categoryId = uri.getQueryParameter("categoryId");
				String mNoteId = uri.getQueryParameter("noteId");

				ForumNote note = new ForumNote();
				note.setCategoryId(categoryId);
				note.setNoteId(Integer.parseInt(mNoteId));
				ActivityLauncher.startForumNote(activity, note);
				result = true;
			} else if (url.startsWith("http://") || url.startsWith("https://")) {
				//用WebViewActivity打开网页链接
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("constant_webview_url", url);
				activity.startActivity(intent);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Looks only after the first '?' (the whole string if there is none), splits on '&' and keeps
	 * the last part containing "param=". For example, "x?floorIndex=3" with "floorIndex" gives
	 * "3". It returns "" when nothing matches.
	 */
	public String getUrlParam(String url, String param) {
		String value = "";
		String groups = url.substring(url.indexOf("?") + 1);
		String[] groupArr = groups.split("\\&");
		param = param + "=";
		for (String group : groupArr) {
			if (group.contains(param)) {
				value = group.replace(param, "");
			}
		}
		return value;
	}

	public int getPageCount() {
		// Ceiling division by the page size 10: 25 comments give 2, then 25 > 20 raises it to 3.
		// Zero comments give 0.
		int pageCount = 0;
		if (note != null) {
			pageCount = note.getCommentCount() / 10;
			if (note.getCommentCount() > pageCount * 10) {
				pageCount++;
			}
		}
		return pageCount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * The frame template holds the floor, its quoted original and all comments. The comment
	 * template is repeated once per comment. With no comments loaded, the result stays "".
	 */
	private String buildHtml() {
		String result = "";
		if (comments != null) {
			String template = NotePresenter.readAsset(activity, "comment-frame.html");
			NoteUtil.SHOWPICTURETYPEENUM SHOWPICTURETYPE = getPictureMode();
			String htmlComment = NotePresenter.readAsset(activity, "comment-comment.html");
			StringBuffer bufferComment = new StringBuffer();
			if (comments.size() > 0) {
				int commentsLength = comments.size();
				for (int i = 0; i < commentsLength; i++) {
					NoteComment comment = comments.get(i);
					int commentId = comment.getAuthorId();
					String imgUrlAva = AvatarLoader2.getAvatarUrl(activity, commentId);
					String idNameAva = Md5Util.md5(imgUrlAva);
					String replyfloorBody = comment.getContent();
					replyfloorBody = replaceImageTags(replyfloorBody, SHOWPICTURETYPE, true);
					replyfloorBody = linkifyUrls(replyfloorBody);
					// User text goes through escapeDollar because replaceAll treats $ and \ in
					// replacements specially. Authors are HTML-encoded first, and the floor's
					// author gets the 楼主 tag. The pattern "\\\n" matches a newline, turning each
					// one into "<p></p>".
					bufferComment.append(htmlComment.replaceAll("\\$avatar_src\\$", imgUrlAva).replaceAll("\\$avatar_name\\$", idNameAva).replaceAll("\\$author\\$", escapeDollar(htmlText(comment.getAuthorName())) + (landlordId == commentId ? "<em>楼主</em>" : "")).replaceAll("\\$time\\$", DateUtil.formatDisplayTime(DateUtil.parseDate(comment.getCommentTime()))).replaceAll("\\$content\\$", escapeDollar(replyfloorBody)).replaceAll("\\\n", "<p></p>"));
				}
			}

			//原创内容部分
			String originalName = "";
			String originalTime = "";
			String originalBody = "";
			String originalDisplay = "none";
			// The quoted original's first line holds "name time" split at the first space, and the
			// rest of the text is its body. Without original content, the block stays hidden with
			// display none.
			if (!TextUtils.isEmpty(note.getOriginContent())) {
				String originalContent = note.getOriginContent().trim();
				int index = originalContent.indexOf("\n");
				originalBody = originalContent.substring(index + 1);
				originalBody = replaceImageTags(originalBody, SHOWPICTURETYPE, false);
				String original = originalContent.substring(0, index);
				index = original.indexOf(" ");
				originalName = escapeDollar(htmlText(original.substring(0, index)));
				originalTime = escapeDollar(htmlText(original.substring(index + 1)));
				originalDisplay = "block";
			}

			//本楼内容
			int noteAuthorId = note.getAuthorId();
			String imgUrl = AvatarLoader2.getAvatarUrl(activity, noteAuthorId);
			String idName = Md5Util.md5(imgUrl);
			//选择图片
			String floorBody = note.getContent();
			floorBody = replaceImageTags(floorBody, SHOWPICTURETYPE, true);
			// $loading_display$ hides the load-more control when this page has fewer than 10
			// comments.
			result = template.replaceAll("\\$author\\$", escapeDollar(htmlText(note.getAuthor())) + (landlordId == noteAuthorId? "<em>楼主</em>" : "")).replaceAll("\\$avatar_src\\$", imgUrl).replaceAll("\\$avatar_name\\$", idName).replaceAll("\\$time\\$", DateUtil.formatDisplayTime(note.getTime())).replaceAll("\\$original_content_name\\$", originalName).replaceAll("\\$original_content_time\\$", originalTime).replaceAll("\\$original_content\\$", escapeDollar(originalBody)).replaceAll("\\$original_content_display\\$", originalDisplay).replaceAll("\\$floorBody\\$", escapeDollar(floorBody)).replaceAll("\\$allCommentCount\\$", String.valueOf(note.getCommentCount())).replaceAll("\\$upCount\\$", String.valueOf(note.getUpCount())).replaceAll("\\$allComments\\$", bufferComment.toString()).replaceAll("\\$loading_display\\$", comments.size() < 10 ? "none" : "block").replaceAll("\\\n", "<p></p>");
		}
		// Only the first $nightMode$ placeholder is filled, with "skin-night" or nothing.
		AdSwitches adSwitches = (AdSwitches) SettingsManager.getSettings(activity);
		if (adSwitches != null && adSwitches.isNightMode()) {
			result = result.replaceFirst("\\$nightMode\\$", "skin-night");
		} else {
			result = result.replaceFirst("\\$nightMode\\$", "");
		}
		return result;
	}

	/**
	 * Renders one comment block for the logged-in user with the current time and hands it to
	 * onReply. A null user fails at getLoginId. Unlike buildHtml, no 楼主 tag is added.
	 */
	public void appendNewComment(String content) {
		User user = UserSession.loadUser(account);
		String html;
		NoteUtil.SHOWPICTURETYPEENUM SHOWPICTURETYPE = getPictureMode();
		StringBuffer buffer = new StringBuffer();
		String comment = readAsset(activity, "comment-comment.html");
		int commentId = user.getLoginId();
		String imgUrl = AvatarLoader2.getAvatarUrl(activity, commentId);
		String idName = Md5Util.md5(imgUrl);
		String commentStr = content;
		commentStr = replaceImageTags(commentStr, SHOWPICTURETYPE, true);
		commentStr = linkifyUrls(commentStr);
		buffer.append(comment.replaceAll("\\$avatar_src\\$", imgUrl).replaceAll("\\$avatar_name\\$", idName).replaceAll("\\$author\\$", escapeDollar(htmlText(user.getUserName()))).replaceAll("\\$time\\$", DateUtil.formatDisplayTime(new Date())).replaceAll("\\$content\\$", escapeDollar(commentStr)).replaceAll("\\\n", "<p></p>"));
		html = buffer.toString();
		view.onReply(html);
	}

	/**
	 * Same per-comment rendering as in buildHtml but without the 楼主 tag. It returns "" when
	 * comments is null.
	 */
	private String buildCommentsHtml() {
		StringBuffer buffer = new StringBuffer("");
		if (comments != null) {
			NoteUtil.SHOWPICTURETYPEENUM SHOWPICTURETYPE = getPictureMode();
			String comment = readAsset(activity, "comment-comment.html");
			if (comments.size() > 0) {
				int size = comments.size();
				for (int i = 0; i < size; i++) {
					NoteComment mComment = comments.get(i);
					int mCommentId = mComment.getAuthorId();
					String commentUrl = AvatarLoader2.getAvatarUrl(activity, mCommentId);
					String mCommentIdName = Md5Util.md5(commentUrl);
					String mCommentStr = mComment.getContent();
					mCommentStr = replaceImageTags(mCommentStr, SHOWPICTURETYPE, true);
					mCommentStr = linkifyUrls(mCommentStr);
					buffer.append(comment.replaceAll("\\$avatar_src\\$", commentUrl).replaceAll("\\$avatar_name\\$", mCommentIdName).replaceAll("\\$author\\$", escapeDollar(htmlText(mComment.getAuthorName()))).replaceAll("\\$time\\$", DateUtil.formatDisplayTime(DateUtil.parseDate(mComment.getCommentTime()))).replaceAll("\\$content\\$", escapeDollar(mCommentStr)).replaceAll("\\\n", "<p></p>"));
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * 为网址连接添加超级链接
	 */
	private String linkifyUrls(String html) {
		//1、找出网址链接
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(html);
		// Two passes: the first pattern's URLs become note links, and the second pattern runs on
		// text where those are already placeholders, so no URL is wrapped twice. Anchors are
		// inserted only at the end, so their markup is never rescanned.
		Matcher matcher = LinkifyUtils.POST_URL_PATTERN.matcher(spannableStringBuilder);
		List<String> urls = new ArrayList<String>();
		int index = 0;
		while (matcher.find()) {
			String url = matcher.group();
			StringBuffer htmlBuffFromStyle = new StringBuffer("tianyadaily://notecontent?").append(toNoteUrlParams(url));
			String aUrl = "<a href=\"" + htmlBuffFromStyle.toString() + "\" style=\"color: #03a9f4; text-decoration: underline;\">" + url + "</a>";

			urls.add(aUrl);
			// Pattern.quote makes URL characters such as '?' and '.' match literally.
			html = html.replaceFirst(Pattern.quote(url), "Ralvonex_URL_Linkify" + String.valueOf(index));
			index++;
		}

		spannableStringBuilder = new SpannableStringBuilder(html);
		matcher = LinkifyUtils.RALVONEX_URL_PATTERN.matcher(spannableStringBuilder);
		while (matcher.find()) {
			String url = matcher.group();
			String aUrl = "<a href=\"" + url + "\" style=\"color: #03a9f4; text-decoration: underline;\">" + url + "</a>";
			urls.add(aUrl);
			html = html.replaceFirst(Pattern.quote(url), "Ralvonex_URL_Linkify" + String.valueOf(index));
			index++;
		}

		//2、替换网址链接
		for (int i = 0; i < index; i++) {
			html = html.replace("Ralvonex_URL_Linkify" + String.valueOf(i), urls.get(i));
		}
		return html;
	}

	/**
	 * 将天涯帖子链接转换为内容页链接的查询参数
	 */
	public String toNoteUrlParams(String url) {
		// A post URL like ".../post-free-12345-1.shtml" splits on '-' into categoryId "free",
		// noteId "12345" and pageNo "1". It returns null with fewer than four parts or a non-digit
		// noteId.
		String[] urlSplit = url.split("-");
		String params = null;
		if (urlSplit.length > 3) {
			String categoryId = urlSplit[1];
			String noteId = urlSplit[2];
			String pageNo = urlSplit[3].replace(".shtml", "");
			if (categoryId != null && noteId != null && TextUtils.isDigitsOnly(noteId)) {
				params = String.format("categoryId=%1$s&noteId=%2$s&pageNo=%3$s", categoryId, noteId, pageNo);
			}
		}
		return params;
	}

	/**
	 * Null becomes the literal text "null"; anything else is HTML-encoded.
	 */
	private static String htmlText(String text) {
		return text == null ? "null" : TextUtils.htmlEncode(text);
	}

	/**
	 * Backslashes are doubled before $ is escaped; reversing the order would double the backslash
	 * just added before each $. For example, a$b\c becomes a\$b\\c, which replaceAll inserts as
	 * a$b\c.
	 */
	private String escapeDollar(String original) {
		String text = original;
		if (text.contains("\\")) {
			text = text.replace("\\", "\\\\");
		}
		if (text.contains("$")) {
			text = text.replace("$", "\\$");
		}
		return text;
	}

}
