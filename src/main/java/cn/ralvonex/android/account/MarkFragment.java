/*
 * Shows the logged-in user's marked forum posts in a pull-to-refresh list and lets the user open
 * or delete them. Each action builds a ValueHolder whose code picks the request and whose state
 * carries the page index, then runs it through a ProgressTask with this fragment as listener.
 * loadData makes the MarkApi call, onLoadProgress merges fetched pages into the items list behind
 * the adapter, and onLoadComplete handles errors and the reload after a delete. currentPage
 * records the last page merged, so the next-page request can ask for the one after it.
 */
package cn.ralvonex.android.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.MarkListAdapter;
import cn.ralvonex.android.bo.ValueHolder;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.model.UserHolder;
import cn.ralvonex.android.progress.ProgressTask;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.widget.PullRefreshListController;
import cn.ralvonex.android.widget.ScrollPosition;
import cn.ralvonex.android.widget.TextSizeController;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.ProgressLoadListener;
import cn.ralvonex.asyncload.ProgressReporter;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.MarkBo;
import cn.ralvonex.bo.MarkList;
import cn.ralvonex.bo.PageEntity;
import cn.ralvonex.http.MarkApi;
import cn.ralvonex.network.UserSession;
import cn.ralvonex.util.ErrorMessageHandler;
import cn.ralvonex.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class MarkFragment extends BaseFragment
		implements
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		ScrollPosition,
		ProgressLoadListener {
	/**
	 * Backing list shared with MarkListAdapter; only onLoadProgress changes it, replacing its
	 * contents on page 1 and appending on later pages.
	 */
	private final List<Entity> items = new ArrayList<Entity>();
	private View rootView;
	private SplashSettings account;
	private PullRefreshListController listPanel;
	private BaseAdapter adapter;
	private TextSizeController emptyState;
	/**
	 * Last page index merged into items; isAtTop requests currentPage + 1.
	 */
	private int currentPage = 1;

	/**
	 * Reloads page 1 without a progress dialog, and only when a user session exists.
	 */
	@Override
	public void onEventMainThread(UserHolder holder) {
		reload();
	}

	/**
	 * Builds the list and its empty-state view, then wires this fragment as the click, long-click
	 * and load-more callback. It loads page 1 with a progress dialog only when logged in; without
	 * a session the list stays empty and the hint shows.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mark_fragment, container, false);
		account = new ConfigPreferences(getActivity());
		listPanel = new PullRefreshListController(getActivity(),rootView.findViewById(R.id.fragment_pullrefresh_listcontroller));
		final ListView listView = listPanel.getListView();
		adapter = new MarkListAdapter(getActivity(), items);
		listPanel.setLoadMoreCallback(this);

		View emptyNotice = rootView.findViewById(android.R.id.empty);
		emptyState = new TextSizeController(getActivity(), emptyNotice);
		emptyState.setTextResource(R.string.mark_empty_hint);
		emptyState.setVisible(true);
		// The list view shows emptyNotice by itself whenever the adapter has no rows.
		listView.setEmptyView(emptyNotice);

		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(adapter);

		updateTheme();
		if (UserSession.isLoggedIn(account)) {
			loadMarks(false, 1, true);
		}
		return rootView;
	}

	/**
	 * adapter and emptyState are checked for null; notifying the adapter makes the visible rows
	 * bind again under the new theme.
	 */
	@Override
	public void applyTheme(boolean isNight) {
		rootView.findViewById(R.id.fragment_headerlayout).setBackgroundColor(
				ThemeResources.getLightBackgroundColor(getActivity(), isNight));
		rootView.findViewById(R.id.listView).setBackgroundResource(
				ThemeResources.getListDividerRes(isNight));
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (emptyState != null) {
			emptyState.applyTheme();
		}
	}

	public void reload() {
		if (UserSession.isLoggedIn(account)) {
			loadMarks(true, 1, false);
		}
	}

	/**
	 * Starts request code 1 for pageIndex; showProgress adds a dialog with the
	 * view_progress_dialog text. Always returns true.
	 */
	private boolean loadMarks(boolean cancelable, int pageIndex,
			boolean showProgress) {
		final ValueHolder holder = new ValueHolder(
				1,
				null,
				cancelable);
		// The page index travels in the holder's state and is read back by loadData,
		// onLoadProgress and onLoadComplete.
		holder.setState(pageIndex);
		if (showProgress) {
			new ProgressTask(getActivity(), account, MarkFragment.this,
					holder, getString(R.string.view_progress_dialog))
					.execute();
		} else {
			new ProgressTask(getActivity(), account, MarkFragment.this,
					holder).execute();
		}
		return true;
	}

	@Override
	protected String getTrackName() {
		return MarkFragment.class.getName();
	}

	/**
	 * Restarts from page 1, which makes onLoadProgress clear items before adding the new page.
	 */
	@Override
	public boolean isAtBottom() {
		loadMarks(true, 1, false);
		return true;
	}

	/**
	 * Asks for the page after currentPage; for example, after page 2 was merged, page 3 is
	 * requested and appended.
	 */
	@Override
	public boolean isAtTop() {
		loadMarks(false, currentPage + 1, false);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		openMarkedPost((MarkBo) adapter.getItemAtPosition(position));
	}

	/**
	 * Copies the mark's author, category, note, title and floor fields into a ForumNote with a
	 * fixed source string and opens it. It then runs request code 3 with the mark as payload, so
	 * MarkApi.updateMark is called for it and its unread count is cleared locally on success.
	 */
	private void openMarkedPost(Entity bo) {
		if (bo instanceof MarkBo) {
			MarkBo markBo = (MarkBo) bo;
			ForumNote note = new ForumNote();
			note.setAuthor(markBo.getAuthor());
			note.setAuthorId(markBo.getAuthorId());
			note.setCategoryId(markBo.getCategoryId());
			note.setNoteId(markBo.getNoteId());
			note.setTitle(markBo.getTitle());
			note.setSource("v/q/mark/bbsMarkSelect");
			note.setMarkResId(markBo.getMarkResId());
			note.setMarkFloorId(markBo.getMarkFloorId());
			ActivityLauncher.startForumNote(
					getActivity(), note);

			final ValueHolder holder = new ValueHolder(3,
					bo, false);
			new ProgressTask(getActivity(), account, MarkFragment.this,
					holder).execute();
		}
	}

	/**
	 * Package-private so MarkOptionListener can call it; runs request code 2 with a please-wait
	 * dialog.
	 */
	void deleteMark(MarkBo bo) {
		final ValueHolder holder = new ValueHolder(
				2, bo, true);
		new ProgressTask(getActivity(), account, MarkFragment.this, holder,
				getString(R.string.action_please_wait)).execute();
	}

	/**
	 * Returns null without any network call when the fragment is no longer added, since every
	 * helper below passes getActivity() to MarkApi.
	 */
	@Override
	public Object loadData(LoadDataTask dataLoader, Object parameter) {
		ValueHolder holder = (ValueHolder) parameter;
		if (!isAdded())
			return null;
		// request codes: 1 loads a page, 2 deletes a mark, 3 updates a mark after it was opened
		switch (holder.getCode()) {
		case 1: {
			return fetchPage(dataLoader, holder.getState(), null,
					holder.isEnabled());
		}
		case 2: {
			MarkBo bo = (MarkBo) holder.getPayload();
			return fetchByForum(dataLoader, bo.getCategoryId(), bo.getNoteId());
		}
		// Code 3 returns null; its result reaches the UI only through reportProgress.
		case 3: {
			MarkBo bo = (MarkBo) holder.getPayload();
			deleteRemote(dataLoader, bo);
			break;
		}
		default:
			break;
		}
		return null;
	}

	/**
	 * Calls MarkApi.updateMark with the mark's category and note ids. On success it reports the
	 * same MarkBo, which onLoadProgress uses to zero its unread count.
	 */
	private ApiResult deleteRemote(ProgressReporter progressLoader, MarkBo markBo) {
		ApiResult ApiResult = MarkApi.updateMark(getActivity(),
				markBo.getCategoryId(), markBo.getNoteId(), UserSession.loadUser(account));
		if (ApiResult != null && ApiResult.isSuccess()) {
			progressLoader.reportProgress(markBo);
		}
		return ApiResult;
	}

	/**
	 * Fetches one page for the stored user and, on success, reports the MarkList as progress so
	 * onLoadProgress can merge it. The ApiResult is still returned for onLoadComplete's error
	 * handling.
	 */
	private ApiResult fetchPage(ProgressReporter progressLoader, int pageIndex,
			PageEntity bo, boolean isCancelable) {
		final ApiResult ApiResult = MarkApi.getMarkListPage(
				getActivity(), UserSession.loadUser(account), pageIndex);
		if (ApiResult != null && ApiResult.isSuccess()) {
			progressLoader.reportProgress((MarkList) ApiResult.getData());
		}
		return ApiResult;
	}

	/**
	 * Sends the mark's category id and note id to MarkApi.deleteMark; nothing is reported as
	 * progress, so only onLoadComplete reacts to the result.
	 */
	private ApiResult fetchByForum(ProgressReporter progressLoader,
			String userId, int pageIndex) {
		ApiResult ApiResult = MarkApi.deleteMark(getActivity(), userId,
				pageIndex, UserSession.loadUser(account));
		return ApiResult;
	}

	/**
	 * For code 1 it always stops the refresh indicator; a null or failed result shows an error,
	 * and for pages beyond 1 also sets footer mode 3. For code 2 a success shows a toast and
	 * reloads page 1, so the deleted mark leaves the list.
	 */
	@Override
	public void onLoadComplete(Object customParameter, Object succeedParameter) {
		ValueHolder holder = (ValueHolder) customParameter;
		if (1 == holder.getCode()) {
			listPanel.finishRefreshing();
			ApiResult ApiResult = (ApiResult) succeedParameter;
			if (ApiResult == null || !ApiResult.isSuccess()) {
				ErrorMessageHandler.handleResponseOnUi(getActivity(),
						ApiResult);
				if (holder.getState() > 1) {
					listPanel.setFooterMode(3);
				}
			}
		} else if (2 == holder.getCode()) {
			ApiResult result = (ApiResult) succeedParameter;
			if (result != null && result.isSuccess()) {
				UiHelper.showToastResId(getActivity(), R.string.mark_delete_ok);
				loadMarks(true, 1, false);
			}
		}
	}

	@Override
	public void onLoadCancelled(Object customParameter) {
	}

	@Override
	public void onLoadProgress(Object customParameter, Object... progresses) {
		ValueHolder holder = (ValueHolder) customParameter;
		if (1 == holder.getCode()) {
			MarkList markList = (MarkList) progresses[0];
			// Recorded before merging, so a later isAtTop asks for the page after this one.
			currentPage = holder.getState();
			if (holder.getState() == 1) {
				items.clear();
			}
			items.addAll(markList.getList());
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Footer mode 1 while more pages exist, as on page 2 of 5, and 0 on the last page, as
			// on page 5 of 5.
			if (markList.getPageIndex() < markList.getTotalPages()) {
				listPanel.setFooterMode(1);
			} else {
				listPanel.setFooterMode(0);
			}
		} else if (3 == holder.getCode()) {
			// This is the payload MarkBo taken from the clicked position, so zeroing it and
			// notifying the adapter redraws that row.
			MarkBo bo = (MarkBo) progresses[0];
			bo.setUnreadCount(0);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Lists the options from mark_view_alertdialog_keys under the mark's title; returning true
	 * consumes the long press, so no item click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final MarkBo bo = (MarkBo) parent.getItemAtPosition(position);
		String title = bo.getTitle();
		new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setItems(R.array.mark_view_alertdialog_keys,
						new MarkOptionListener(this, bo)).create().show();
		return true;

	}

}
