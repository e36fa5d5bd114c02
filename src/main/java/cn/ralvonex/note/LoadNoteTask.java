/*
 * Loads one page of a note for NoteContentController in the background, reading and writing the
 * controller's fields directly (noteId, pageLoaded, progressDialog, refreshing, entities).
 * onPreExecute clears entities and may show a cancelable loading dialog; doInBackground tries the
 * offline page, then NoteCache, and only then the network through ForumConnector, passing itself
 * as the Cancellable. Results reach the UI thread through publishProgress, and onPostExecute
 * dismisses the dialog, reports failures and clears refreshing. The background result is a
 * NoteContentList when served from storage and an ApiResult, possibly null, when fetched, and
 * onPostExecute tells the two apart by type.
 */
package cn.ralvonex.note;

import android.os.AsyncTask;

import cn.ralvonex.asyncload.Cancellable;
import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContentList;
import cn.ralvonex.cache.NoteCache;
import cn.ralvonex.http.ForumConnector;
import cn.ralvonex.facade.R;
import cn.ralvonex.log.Logger;

class LoadNoteTask extends AsyncTask<Void, NoteContentList, Object> implements Cancellable {
    final NoteContentController host;
    private final NoteLoadDataType loadType;

    public LoadNoteTask(NoteContentController host, NoteLoadDataType loadType) {
        this.host = host;
        this.loadType = loadType;
    }

    @Override
    protected void onPreExecute() {
        // During a refresh the shown entities are kept; otherwise they are cleared before loading.
        if (!host.refreshing) {
            host.entities.clear();
            // The page index is clamped to at least 1, so the dialog appears only past the first
            // page and not for a newest-page reload; for example index 0 or 1 shows none, index 3
            // shows one.
            if (Math.max(1, loadType.getPageIndex()) != 1 && !loadType.isReGetNewest()) {
                host.refreshAdapter();
                try {
                    // Any dialog still held is dismissed first so the controller never keeps two.
                    if (host.progressDialog != null) {
                        host.progressDialog.dismiss();
                        host.progressDialog = null;
                    }
                    host.progressDialog = host.noteView.createLoadingDialog(host.activity, host.activity.getString(R.string.api_loading));
                    if (host.progressDialog != null) {
                        host.progressDialog.setCancelable(true);
                        // Cancelling the dialog goes through the controller's listener, which
                        // stops this load.
                        host.progressDialog.setOnCancelListener(host.cancelListener);
                        host.progressDialog.show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected Object loadData(Void... params) {
        NoteContentList contentList;
        boolean isGetNewest = loadType.isReGetNewest();
        if (loadType.isNeedToCheckPage()) {
            host.applyMarkPosition(loadType);
        }
        int pageId = Math.max(1, loadType.getPageIndex());
        ApiResult apiResult;
        boolean checkPage = false;
        // When the controller has no page list yet, the cached one is applied, and checkPage
        // records this so the list can be read again if the note id changes below.
        if (!host.pageLoaded) {
            ForumNotePageList noteList = NoteCache.loadForumNotePageList(host.activity, host.noteKey, host.noteId);
            if (noteList != null) {
                host.applyNotePageList(noteList);
            }
            checkPage = true;
        }
        // Stored content is tried only for an ordinary load: the offline page first, then the
        // NoteCache copy, whose contents are recycled before use.
        if (!isGetNewest) {
            contentList = host.loadOfflinePage(pageId);
            if (contentList == null) {
                contentList = NoteCache.loadNoteContent(host.activity, host.noteKey, host.noteId, pageId);
                if (contentList != null) {
                    contentList.recycleContents();
                }
            }
            // Cached content may carry a different non-zero note id; the controller adopts it,
            // updates the adapter's image key, re-reads the page list if that came from cache, and
            // loads the page again under the new id.
            if (contentList != null && contentList.getId() != 0 && host.noteId != contentList.getId()) {
                host.noteId = contentList.getId();
                if (host.pageAdapter != null) {
                    host.pageAdapter.setImageHeight(host.noteId);
                }
                if (checkPage) {
                    ForumNotePageList noteList = NoteCache.loadForumNotePageList(host.activity, host.noteKey, host.noteId);
                    if (noteList != null) {
                        host.applyNotePageList(noteList);
                    }
                }
                contentList = host.loadOfflinePage(pageId);
                if (contentList == null) {
                    contentList = NoteCache.loadNoteContent(host.activity, host.noteKey, host.noteId, pageId);
                    if (contentList != null) {
                        contentList.recycleContents();
                    }
                }

            }
            if (contentList != null) {
                host.notifyLoadStart();
                if (!host.pageLoaded) {
                    host.applyNoteContentList(contentList);
                } else {
                    host.updatePageCount(contentList);
                }
                // Passing the list twice makes the progress array length 2, which updateProgress
                // treats as a stored result and uses to also call onContentLoaded and
                // applyPageList; returning here skips the network.
                publishProgress(contentList, contentList);
                return contentList;
            }
        }
        host.notifyLoadEnd();
        boolean needCheck = false;
        // The connector is asked to check only when reloading the newest page at or past the known
        // page count; for example page 5 of 5 gives true, page 3 of 5 gives false.
        if (isGetNewest) {
            needCheck = pageId >= host.currentPageCount;
        }
        if (host.showOwnerOnly) {
            apiResult = ForumConnector.getNoteContentLzh(host.activity, host.noteKey, host.noteId, pageId, host.noteTitle, needCheck, this, host);
        } else {
            apiResult = ForumConnector.getNoteContentAndroid(host.activity, host.noteKey, host.noteId, pageId, host.noteTitle, needCheck, this, host);
        }
        // For error code 65535 the returned data's id replaces noteId and the same request is sent
        // once more with it.
        if (apiResult != null && apiResult.getErrorCode() == 65535) {
            contentList = (NoteContentList) apiResult.getData();
            host.noteId = contentList.getId();
            if (host.showOwnerOnly) {
                apiResult = ForumConnector.getNoteContentLzh(host.activity, host.noteKey, host.noteId, pageId, host.noteTitle, needCheck, this, host);
            } else {
                apiResult = ForumConnector.getNoteContentAndroid(host.activity, host.noteKey, host.noteId, pageId, host.noteTitle, needCheck, this, host);
            }
        }
        if (apiResult != null && apiResult.isSuccess()) {
            contentList = (NoteContentList) apiResult.getData();
            if (this != null && contentList != null) {
                // A single-item progress call tells updateProgress the list came from the network,
                // so it skips onContentLoaded and applyPageList.
                publishProgress(contentList);
                host.applyNoteContentList(contentList);
            }
        }
        return apiResult;
    }

    /**
     * Runs on the UI thread for each publishProgress call; it clamps the step index to a list
     * position, saves the current page, page count, step and reply id to the database, then
     * notifies the controller with that position.
     */
    protected void updateProgress(NoteContentList... progress) {
        NoteContentList noteContentList = progress[0];
        if (progress.length > 1) {
            if (host.noteView != null) {
                host.noteView.onContentLoaded(noteContentList);
            }
            host.applyPageList(noteContentList);
        }
        int position = host.clampStepIndex(this.loadType.getRepyId(), this.loadType.getStepIndex());
        host.saveCurrentPageToDB(host.currentPageIndex, host.currentPageCount, this.loadType.getStepIndex(), this.loadType.getRepyId());
        Logger.debug(NoteContentController.TAG, "devtest==>>>> adCache ... onProgessUpdate... fixedPos = " + position);
        host.notifyPageLoaded(noteContentList, position);
    }

    @Override
    protected void onPostExecute(Object obj) {
        if (host.progressDialog != null) {
            try {
                host.progressDialog.dismiss();
            } catch (Exception e) {
            }
            host.progressDialog = null;
        }
        // A null result and an unsuccessful ApiResult are reported as failures; a NoteContentList
        // served from storage is not.
        if (obj == null) {
            host.noteView.onLoadFailed((ApiResult) null);
        } else if (obj instanceof ApiResult) {
            ApiResult apiResult = (ApiResult) obj;
            if (!apiResult.isSuccess()) {
                host.noteView.onLoadFailed(apiResult);
            }
        }
        // refreshing is reset last, so the next onPreExecute clears entities again.
        host.refreshing = false;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return loadData(params);
    }

    @Override
    protected void onProgressUpdate(NoteContentList... progress) {
        updateProgress(progress);
    }
}
