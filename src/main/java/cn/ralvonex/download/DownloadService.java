/*
 * Runs queued offline downloads one at a time on the IntentService worker thread. onHandleIntent
 * first copies a batch of unindexed records into the offline database when there are more than
 * getMemoryDownloadSize of them. It then keeps asking loadDownloadBo for the next pending task,
 * passing the id of the task just handled, and runs each through doDownload with up to eleven
 * attempts. doDownload branches on the task type to a single fetch or a page or chapter loop, and
 * records state through OfflineDownloadDao and, for a non-negative SD offline id, a per-task
 * SQLiteOpenHelper. The static instance field is set in onCreate and cleared in onDestroy, so
 * isRunning tells whether a service object is alive.
 */
package cn.ralvonex.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvonex.bo.DownloadBo;
import cn.ralvonex.bo.DownloadStateEnum;
import cn.ralvonex.log.Logger;
import cn.ralvonex.config.ReaderSettings;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.offline.OfflineDownloadDao;
import cn.ralvonex.offline.OfflineDownloadDb;
import cn.ralvonex.util.UiHelper;

import java.util.List;

/**
 * 顺序的下载多个任务。
 * 这样可以避免多个下载同时进行。
 * Drawback: 一个任务的失败会影响其它任务。
 */

public class DownloadService extends IntentService {
    /**
     * The fully qualified class name serves as the log tag and as the worker thread name passed by
     * the no-argument constructor.
     */
    private final static String TAG = DownloadService.class.getName();
    /**
     * Holds the live service between onCreate and onDestroy. It is read only by isRunning, so
     * other code can tell whether a service object exists without binding to it.
     */
    private static DownloadService instance = null;

    /**
     * Lets a subclass choose the worker thread name handed to IntentService.
     */
    public DownloadService(String name) {
        super(name);
    }

    /**
     * Android creates services through a public no-argument constructor, so this is the one the
     * platform uses; it names the worker thread after TAG.
     */
    public DownloadService() {
        super(TAG);
    }

    /**
     * Hook called at the end of onCreate, after instance is set, so an override already sees
     * isRunning return true. It does nothing here.
     */
    protected void onServiceReady() {
    }

    /**
     * Progress hook that doDownload calls before a fetch, after each page index change, and after
     * the final state. It runs on the worker thread, so a subclass that touches the UI must post
     * to the main thread itself.
     */
    protected void notifyDownloadChanged(DownloadBo downloadBo) {
    }

    /**
     * The threshold onHandleIntent compares with the unindexed count. With the default of 18 and
     * 25 unindexed records, 25 - 18 + 2 = 9 records are copied into the offline database.
     */
    protected int getMemoryDownloadSize() {
        return 18;
    }

    /**
     * Each start intent is queued by IntentService and handled here in turn on one worker thread.
     * The intent itself is not read: every call syncs the unindexed records, then drains whatever
     * tasks are pending.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        int downloadCount = OfflineDownloadDao.countUnindexed(this);
        int memoryDownloadSize = getMemoryDownloadSize();
        System.out.println("downloadCount------------->" + downloadCount);
        System.out.println("memoryDownloadSize------------->" + memoryDownloadSize);
        // Equal to or below the threshold, no copying happens at all. For example, 18 unindexed
        // records with the default size copy nothing.
        if (downloadCount > memoryDownloadSize) {
            // The requested batch is two more than the overflow, so some records at or under the
            // threshold are copied too. A null or empty list is skipped.
            List<DownloadBo> list = OfflineDownloadDao.queryDownloadList(this, downloadCount - memoryDownloadSize + 2);
            if (list != null && list.size() > 0) {
                for (DownloadBo downloadBo : list) {
                    OfflineDownloadDb.insertDownload(this, downloadBo);
                }
            }
        }
        // Zero is the seed passed to loadDownloadBo for the first lookup, and also the value
        // downloadWithRetry returns to end the loop.
        int downloadId = 0;
        do {
            // A positive id means that task was handled, either completed or stopped, and is fed
            // back to look up the next one. Zero ends the loop, whether nothing is pending or
            // every attempt failed.
            downloadId = downloadWithRetry(downloadId);
        } while (downloadId > 0);

        // Reached after the drain loop ends, still on the worker thread and before IntentService
        // may destroy the service.
        onDownloadsFinished();
    }

    /**
     * Public no-op hook for subclasses, called once per handled intent after the drain loop.
     */
    public void onDownloadsFinished() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before onServiceReady so an override of that hook already sees isRunning as true.
        instance = this;
        onServiceReady();
    }

    /**
     * Static, so it can be called without a service reference. It returns true from onCreate until
     * onDestroy clears instance.
     */
    public final static boolean isRunning() {
        return instance != null;
    }

    /**
     * Delegates unchanged, so IntentService keeps its default queueing of intents and its default
     * restart behaviour.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "IntentService--->onDestroy");
        // Cleared before startAllDownloads runs, so isRunning reports false while that call
        // decides whether to start downloads again.
        instance = null;
        // Called every time the service is destroyed, which happens after the intent queue is
        // empty. The service itself is passed as the Context.
        DownloadStarter.startAllDownloads(this);
    }

    /**
     * Takes the id of the task handled just before, or 0 for the first lookup, and returns the
     * next pending task or null. Subclasses may override it to change how tasks are picked.
     */
    protected DownloadBo loadDownloadBo(int downloadId) {
        return OfflineDownloadDao.queryPreviousPending(this, downloadId);
    }

    /**
     * Runs one task and returns its id on success so onHandleIntent can chain to the next, or 0
     * when no task was found or all attempts failed.
     */
    private int downloadWithRetry(int downloadId) {
        DownloadBo downloadBo = loadDownloadBo(downloadId);
        if (downloadBo != null) {
            int retryTimes = 0;
            // The counter starts at 0 and the loop runs while it is at most 10. A task that keeps
            // failing is therefore tried 11 times, with no pause between attempts.
            do {
                if (doDownload(this, downloadBo)) return downloadBo.getId();
                else retryTimes++;
            } while (retryTimes <= 10);

        }
        // Returning 0 also makes onHandleIntent stop looking up further tasks.
        return 0;
    }

    /**
     * Returns true when the task completed or was stopped, and false when the caller should count
     * a failed attempt. Several false returns leave the state as DOWNLOADING: the wifi-only checks
     * return without writing a state, so the next attempt starts over from the stored page index.
     */
    private boolean doDownload(Context context, DownloadBo downloadBo) {
        int type = downloadBo.getType();
        Logger.verbose(TAG, "downloadBo.gettype =" + type);
        Logger.debug(TAG, "doDownload  ***getid =" + downloadBo.getId());
        SQLiteDatabase offlineReaderDb = null;
        // Set before the metadata download so DownloadManagerHelper.download checks the page
        // information again on every attempt.
        downloadBo.setNeedReCheckPage(true);
        // The first request fills in the task's metadata, such as its page count, before any
        // content is fetched.
        if (!DownloadManagerHelper.download(context, downloadBo)) {
            // NOEXISTS is kept so a missing source is not turned into an ordinary failure. Any
            // other state becomes FAILED before it is saved.
            if (downloadBo.getDownloadState() != DownloadStateEnum.NOEXISTS) downloadBo.setDownloadState(DownloadStateEnum.FAILED);
            OfflineDownloadDao.updateStateAndTime(context, downloadBo);
            return false;
        } else if (downloadBo.getPageCount() == 0) {
            downloadBo.setDownloadState(DownloadStateEnum.FAILED);
            OfflineDownloadDao.updateStateAndTime(context, downloadBo);
            return false;
        }
        // Read once per attempt. Later wifi checks reuse this object, so a settings change takes
        // effect on the next attempt. A null settings object disables both the wifi-only and the
        // picture options.
        ReaderSettings settings = SettingsManager.getSettings(this);
        // Returns false before the download thread starts and before any state is written. The
        // retry loop then tries again at once.
        if (settings != null && settings.isDownloadOnlyInWifi() && !UiHelper.isWifiAvailable(context)) {
            return false;
        }
        // 启动一个线程执行下载任务
        startDownloadThread(downloadBo);

        // DOWNLOADING is the marker the final checks in the page and chapter branches look for.
        // Only a stop request changes it inside those loops, so a loop that ends normally still
        // sees DOWNLOADING.
        downloadBo.setDownloadState(DownloadStateEnum.DOWNLOADING);
        // Runs after the DownloadTask thread has started, so that thread and the branches below
        // can work on the same DownloadBo object at the same time.
        DownloadStarter.startDownload(context, downloadBo);

        // Type 1 is a single downloadBlog fetch with no page loop. Its progress is reported once
        // before the fetch and once after it.
        if (type == 1) {
            notifyDownloadChanged(downloadBo);
            // A non-negative SD offline id means results also go into a separate database opened
            // per task. A negative id keeps every write in OfflineDownloadDao.
            if (downloadBo.getSdOfflineId() >= 0) {
                SQLiteOpenHelper dbHelper = null;
                try {
                    // A null helper marks the task FAILED with no database handle opened. The
                    // finally block below still runs on that return and on every other return in
                    // the try block.
                    dbHelper = OfflineDownloadDb.openHelper(context, downloadBo.getSdOfflineId());
                    if (dbHelper != null) {
                        offlineReaderDb = dbHelper.getWritableDatabase();
                        // The writable database is handed to the fetch so the content is written
                        // there. Completion or failure is recorded both through OfflineDownloadDao
                        // and in that database.
                        if (DownloadManagerHelper.downloadBlog(context, offlineReaderDb, downloadBo)) {
                            downloadBo.setDownloadState(DownloadStateEnum.COMPLETED);
                            downloadBo.setDownloadCompleted(true);
                            OfflineDownloadDao.markCompleted(context, downloadBo);
                            OfflineDownloadDb.updateDownloadCompleted(context, offlineReaderDb, downloadBo);
                        } else {
                            downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                            OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                            OfflineDownloadDb.updateDownloadState(context, offlineReaderDb, downloadBo);
                            notifyDownloadChanged(downloadBo);
                            return false;
                        }
                    } else {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        return false;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Closes the database before its helper, on every exit from the try block,
                    // including the early returns.
                    if (offlineReaderDb != null) {
                        if (offlineReaderDb.isOpen()) offlineReaderDb.close();
                    }
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                }
            } else {
                // With no SD database, null is passed as the database and only OfflineDownloadDao
                // records the result.
                if (DownloadManagerHelper.downloadBlog(context, null, downloadBo)) {
                    downloadBo.setDownloadState(DownloadStateEnum.COMPLETED);
                    downloadBo.setDownloadCompleted(true);
                    OfflineDownloadDao.markCompleted(context, downloadBo);
                } else {
                    downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                    OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                    notifyDownloadChanged(downloadBo);
                    return false;
                }
            }
            // Reports the final state after the single fetch; a failed fetch reports and returns above.
            notifyDownloadChanged(downloadBo);
        } else if (type == 0) {
            int start = downloadBo.getPageIndex();
            // A stored index of 0 means no page has been recorded, so pages start at 1. Otherwise
            // the stored page is fetched again: with index 4 and 10 pages, pages 4 to 10 are
            // fetched, seven in all.
            if (start == 0) start = 1;
            String filePath = null;
            // With the picture option on, pages receive the pictures directory. Otherwise the path
            // stays null.
            if (settings != null && settings.isDownloadWithPic()) {
                filePath = DownloadManagerHelper.getPicsDirectory(this);
            }
            if (downloadBo.getSdOfflineId() >= 0) {
                SQLiteOpenHelper dbHelper = null;
                try {
                    dbHelper = OfflineDownloadDb.openHelper(context, downloadBo.getSdOfflineId());
                    if (dbHelper == null) {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        return false;
                    }
                    offlineReaderDb = dbHelper.getWritableDatabase();
                    // Counts pages fetched in this attempt from 0, no matter which page it resumed
                    // from. On a resume at page 4, page 4 is passed 0.
                    int i = 0;
                    // The bound is read again on each pass, so a page count changed during the
                    // loop moves the end point.
                    for (int pageNumber = start; pageNumber <= downloadBo.getPageCount(); pageNumber++) {
                        // Checked before every page so a stop request takes effect between pages.
                        // A null answer is treated the same as a stop request.
                        Boolean result = OfflineDownloadDao.isStopRequested(context, downloadBo.getId());
                        // Break rather than return, so the state is STOPED when the final check
                        // runs. That check then skips completion, and the method returns true, so
                        // the task is not retried.
                        if (result == null || result) {
                            downloadBo.setDownloadState(DownloadStateEnum.STOPED);
                            OfflineDownloadDao.markStopped(context, downloadBo);
                            OfflineDownloadDb.updateDownloadStopped(context, offlineReaderDb, downloadBo);
                            break;
                        }
                        // The page index and state are saved before the fetch. If the fetch fails
                        // or the attempt is cut short, the next attempt resumes from this page.
                        downloadBo.setPageIndex(pageNumber);
                        downloadBo.setDownloadState(DownloadStateEnum.DOWNLOADING);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        OfflineDownloadDao.updatePageInfo(context, downloadBo);
                        OfflineDownloadDb.updatePageInfo(context, offlineReaderDb, downloadBo);
                        notifyDownloadChanged(downloadBo);
                        // A failed page ends the attempt at once. The page index stays at the
                        // failed page, so a retry fetches that page again.
                        if (!DownloadManagerHelper.downloadNotePage(context, offlineReaderDb, downloadBo, pageNumber, filePath, i++)) {
                            downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                            OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                            OfflineDownloadDb.updateDownloadState(context, offlineReaderDb, downloadBo);
                            notifyDownloadChanged(downloadBo);
                            return false;
                        } else {
                            // Checked after each successful page, so a lost wifi connection ends
                            // the attempt with the finished pages kept.
                            if (settings != null && settings.isDownloadOnlyInWifi()) {
                                if (!UiHelper.isWifiAvailable(context)) {
                                    return false;
                                }
                            }
                        }
                    }
                    // Skipped when the loop ended through a stop request, since the state is then
                    // STOPED.
                    if (downloadBo.getDownloadState() == DownloadStateEnum.DOWNLOADING) {
                        // After a full loop the index equals the page count. It is set back to the
                        // page count so a larger stored index is not kept.
                        if (downloadBo.getPageIndex() >= downloadBo.getPageCount()) {
                            downloadBo.setDownloadState(DownloadStateEnum.COMPLETED);
                            downloadBo.setDownloadCompleted(true);
                            downloadBo.setPageIndex(downloadBo.getPageCount());
                            OfflineDownloadDao.markCompleted(context, downloadBo);
                            OfflineDownloadDb.updateDownloadCompleted(context, offlineReaderDb, downloadBo);
                        } else {
                            // Also marks FAILED when the index is still below the page count.
                            // Unlike the page failure above, this path does not report progress
                            // here; the report comes two lines below.
                            downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                            OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                            OfflineDownloadDb.updateDownloadState(context, offlineReaderDb, downloadBo);
                        }
                        notifyDownloadChanged(downloadBo);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (offlineReaderDb != null) {
                        if (offlineReaderDb.isOpen()) offlineReaderDb.close();
                    }
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                }
            } else {
                // Same page loop as the SD branch, but without a database. The page counter i is
                // declared in the loop header.
                for (int pageNumber = start, i = 0; pageNumber <= downloadBo.getPageCount(); pageNumber++) {
                    Boolean result = OfflineDownloadDao.isStopRequested(context, downloadBo.getId());
                    if (result == null || result) {
                        downloadBo.setDownloadState(DownloadStateEnum.STOPED);
                        OfflineDownloadDao.markStopped(context, downloadBo);
                        break;
                    }
                    downloadBo.setPageIndex(pageNumber);
                    downloadBo.setDownloadState(DownloadStateEnum.DOWNLOADING);
                    OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                    OfflineDownloadDao.updatePageInfo(context, downloadBo);
                    notifyDownloadChanged(downloadBo);
                    // Null is passed for the database, so page content goes wherever
                    // DownloadManagerHelper sends it when it has no database.
                    if (!DownloadManagerHelper.downloadNotePage(context, null, downloadBo, pageNumber, filePath, i++)) {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        notifyDownloadChanged(downloadBo);
                        return false;
                    } else {
                        if (settings != null && settings.isDownloadOnlyInWifi()) {
                            if (!UiHelper.isWifiAvailable(context)) {
                                return false;
                            }
                        }
                    }
                }
                // The final state is written through a helper opened after the loop, using the
                // same SD offline id the branch test saw.
                if (downloadBo.getDownloadState() == DownloadStateEnum.DOWNLOADING) {
                    // This helper is not inside try/finally. It is closed explicitly below, and
                    // the null check returns before anything is opened.
                    SQLiteOpenHelper dbHelper = OfflineDownloadDb.openHelper(context, downloadBo.getSdOfflineId());
                    if (dbHelper == null) {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        return false;
                    }
                    offlineReaderDb = dbHelper.getWritableDatabase();
                    if (downloadBo.getPageIndex() >= downloadBo.getPageCount()) {
                        downloadBo.setDownloadState(DownloadStateEnum.COMPLETED);
                        downloadBo.setDownloadCompleted(true);
                        downloadBo.setPageIndex(downloadBo.getPageCount());
                        OfflineDownloadDao.markCompleted(context, downloadBo);
                        OfflineDownloadDb.updateDownloadCompleted(context, offlineReaderDb, downloadBo);
                    } else {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        OfflineDownloadDb.updateDownloadState(context, offlineReaderDb, downloadBo);
                    }
                    // Closes the database and then its helper before the final progress report.
                    if (offlineReaderDb.isOpen()) offlineReaderDb.close();
                    dbHelper.close();
                    notifyDownloadChanged(downloadBo);
                }
            }
        } else if (type == 2) {
            // A chapter index of 0 starts at 1, the same resume rule as for pages.
            int start = downloadBo.getPageIndex();
            if (start == 0) start = 1;
            // 将下载章节下载到指定的数据库
            if (downloadBo.getSdOfflineId() >= 0) {
                SQLiteOpenHelper dbHelper = null;
                try {
                    dbHelper = OfflineDownloadDb.openHelper(context, downloadBo.getSdOfflineId());
                    if (dbHelper == null) {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        return false;
                    }
                    offlineReaderDb = dbHelper.getWritableDatabase();
                    // This loop never sets DOWNLOADING itself. It relies on the state set before
                    // the type branches, so the final check still sees DOWNLOADING unless a stop
                    // changed it.
                    for (int pageNumber = start; pageNumber <= downloadBo.getPageCount(); pageNumber++) {
                        Boolean result = OfflineDownloadDao.isStopRequested(context, downloadBo.getId());
                        if (result == null || result) {
                            downloadBo.setDownloadState(DownloadStateEnum.STOPED);
                            OfflineDownloadDao.markStopped(context, downloadBo);
                            OfflineDownloadDb.updateDownloadStopped(context, offlineReaderDb, downloadBo);
                            break;
                        }
                        // Only the chapter index is saved before the fetch; the state and time are
                        // not written here.
                        downloadBo.setPageIndex(pageNumber);
                        OfflineDownloadDao.updatePageInfo(context, downloadBo);
                        OfflineDownloadDb.updatePageInfo(context, offlineReaderDb, downloadBo);
                        notifyDownloadChanged(downloadBo);
                        // The database is passed so the chapter is stored in the SD offline
                        // database.
                        if (DownloadManagerHelper.downloadBookChapter(context, offlineReaderDb, downloadBo, pageNumber)) {
                            // A lost wifi connection ends the attempt after the chapter just
                            // fetched, leaving the state as DOWNLOADING.
                            if (settings != null && settings.isDownloadOnlyInWifi()) {
                                if (!UiHelper.isWifiAvailable(context)) {
                                    return false;
                                }
                            }
                        } else {
                            downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                            OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                            OfflineDownloadDb.updateDownloadState(context, offlineReaderDb, downloadBo);
                            notifyDownloadChanged(downloadBo);
                            return false;
                        }
                    }
                    // When the index is still below the chapter count, the task is marked FAILED
                    // and false is returned. That failure is not reported through
                    // notifyDownloadChanged.
                    if (downloadBo.getDownloadState() == DownloadStateEnum.DOWNLOADING) {
                        if (downloadBo.getPageIndex() >= downloadBo.getPageCount()) {
                            downloadBo.setDownloadState(DownloadStateEnum.COMPLETED);
                            downloadBo.setDownloadCompleted(true);
                            downloadBo.setPageIndex(downloadBo.getPageCount());
                            OfflineDownloadDao.markCompleted(context, downloadBo);
                            OfflineDownloadDb.updateDownloadCompleted(context, offlineReaderDb, downloadBo);
                            notifyDownloadChanged(downloadBo);
                        } else {
                            downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                            OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                            OfflineDownloadDb.updateDownloadState(context, offlineReaderDb, downloadBo);
                            return false;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (offlineReaderDb != null) {
                        if (offlineReaderDb.isOpen()) offlineReaderDb.close();
                    }
                    if (dbHelper != null) {
                        dbHelper.close();
                    }

                }
            } else {
                // Chapter loop with no SD database. Only OfflineDownloadDao records progress and
                // state.
                for (int pageNumber = start; pageNumber <= downloadBo.getPageCount(); pageNumber++) {
                    Boolean result = OfflineDownloadDao.isStopRequested(context, downloadBo.getId());
                    // In this loop only a true answer stops the task. A null answer lets the
                    // chapter fetch go ahead.
                    if (result != null && result) {
                        downloadBo.setDownloadState(DownloadStateEnum.STOPED);
                        OfflineDownloadDao.markStopped(context, downloadBo);
                        break;
                    }
                    downloadBo.setPageIndex(pageNumber);
                    OfflineDownloadDao.updatePageInfo(context, downloadBo);
                    notifyDownloadChanged(downloadBo);
                    if (DownloadManagerHelper.downloadBookChapter(context, null, downloadBo, pageNumber)) {
                        // With no settings or the wifi-only option off, the loop goes straight to
                        // the next chapter. Otherwise it continues only while wifi is available,
                        // and returns false when it is not.
                        if (settings == null || !settings.isDownloadOnlyInWifi()) {
                            continue;
                        }
                        if (UiHelper.isWifiAvailable(context)) {
                            continue;
                        }
                        return false;
                    } else {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        notifyDownloadChanged(downloadBo);
                        return false;
                    }
                }
                // Completion is recorded through OfflineDownloadDao only. A shortfall is marked
                // FAILED without a progress report.
                if (downloadBo.getDownloadState() == DownloadStateEnum.DOWNLOADING) {
                    if (downloadBo.getPageIndex() >= downloadBo.getPageCount()) {
                        downloadBo.setDownloadState(DownloadStateEnum.COMPLETED);
                        downloadBo.setDownloadCompleted(true);
                        downloadBo.setPageIndex(downloadBo.getPageCount());
                        OfflineDownloadDao.markCompleted(context, downloadBo);
                        notifyDownloadChanged(downloadBo);
                    } else {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        return false;
                    }
                }
            }
        } else if (type == 5) {
            // Type 5 is a single downloadColumn fetch, reported before the fetch and, on success,
            // after it.
            notifyDownloadChanged(downloadBo);
            if (downloadBo.getSdOfflineId() >= 0) {
                SQLiteOpenHelper dbHelper = null;
                try {
                    dbHelper = OfflineDownloadDb.openHelper(context, downloadBo.getSdOfflineId());
                    if (dbHelper == null) {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        return false;
                    }
                    offlineReaderDb = dbHelper.getWritableDatabase();
                    // Success writes completion to both stores. Failure writes FAILED to both and
                    // returns without a second progress report, unlike type 1.
                    if (DownloadManagerHelper.downloadColumn(context, offlineReaderDb, downloadBo)) {
                        downloadBo.setDownloadState(DownloadStateEnum.COMPLETED);
                        downloadBo.setDownloadCompleted(true);
                        OfflineDownloadDao.markCompleted(context, downloadBo);
                        OfflineDownloadDb.updateDownloadCompleted(context, offlineReaderDb, downloadBo);
                    } else {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        OfflineDownloadDb.updateDownloadState(context, offlineReaderDb, downloadBo);
                        return false;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (offlineReaderDb != null) {
                        if (offlineReaderDb.isOpen()) offlineReaderDb.close();
                    }
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                }
            } else {
                // With no SD database, only OfflineDownloadDao records the outcome.
                if (DownloadManagerHelper.downloadColumn(context, null, downloadBo)) {
                    downloadBo.setDownloadState(DownloadStateEnum.COMPLETED);
                    downloadBo.setDownloadCompleted(true);
                    OfflineDownloadDao.markCompleted(context, downloadBo);
                } else {
                    downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                    OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                    return false;
                }
            }
            // Reached after a successful fetch on either path. A caught Throwable in the SD path
            // also reaches it, with whatever state the task held then.
            notifyDownloadChanged(downloadBo);
        } else if (type == 6) {
            // Type 6 repeats the type 0 page loop through downloadNotePage, with the same resume
            // rule, pictures directory and stop checks.
            int start = downloadBo.getPageIndex();
            if (start == 0) start = 1;
            String filePath = null;
            if (settings != null && settings.isDownloadWithPic()) {
                filePath = DownloadManagerHelper.getPicsDirectory(this);
            }
            if (downloadBo.getSdOfflineId() >= 0) {
                SQLiteOpenHelper dbHelper = null;
                try {
                    dbHelper = OfflineDownloadDb.openHelper(context, downloadBo.getSdOfflineId());
                    if (dbHelper == null) {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        return false;
                    }
                    offlineReaderDb = dbHelper.getWritableDatabase();
                    int i = 0;
                    // The bound is read on each pass, and i counts the pages of this attempt
                    // starting from 0.
                    for (int pageNumber = start; pageNumber <= downloadBo.getPageCount(); pageNumber++) {
                        Boolean result = OfflineDownloadDao.isStopRequested(context, downloadBo.getId());
                        if (result == null || result) {
                            downloadBo.setDownloadState(DownloadStateEnum.STOPED);
                            OfflineDownloadDao.markStopped(context, downloadBo);
                            OfflineDownloadDb.updateDownloadStopped(context, offlineReaderDb, downloadBo);
                            break;
                        }
                        downloadBo.setPageIndex(pageNumber);
                        downloadBo.setDownloadState(DownloadStateEnum.DOWNLOADING);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        OfflineDownloadDao.updatePageInfo(context, downloadBo);
                        OfflineDownloadDb.updatePageInfo(context, offlineReaderDb, downloadBo);
                        notifyDownloadChanged(downloadBo);
                        // A failed page writes FAILED to both stores, reports it, and returns
                        // false so the retry loop tries again from this page.
                        if (!DownloadManagerHelper.downloadNotePage(context, offlineReaderDb, downloadBo, pageNumber, filePath, i++)) {
                            downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                            OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                            OfflineDownloadDb.updateDownloadState(context, offlineReaderDb, downloadBo);
                            notifyDownloadChanged(downloadBo);
                            return false;
                        } else {
                            if (settings != null && settings.isDownloadOnlyInWifi()) {
                                if (!UiHelper.isWifiAvailable(context)) {
                                    return false;
                                }
                            }
                        }
                    }
                    // Unlike type 0, the progress report here is made only on completion. A
                    // shortfall is marked FAILED and returns false.
                    if (downloadBo.getDownloadState() == DownloadStateEnum.DOWNLOADING) {
                        if (downloadBo.getPageIndex() >= downloadBo.getPageCount()) {
                            downloadBo.setDownloadState(DownloadStateEnum.COMPLETED);
                            downloadBo.setDownloadCompleted(true);
                            downloadBo.setPageIndex(downloadBo.getPageCount());
                            OfflineDownloadDao.markCompleted(context, downloadBo);
                            OfflineDownloadDb.updateDownloadCompleted(context, offlineReaderDb, downloadBo);
                            notifyDownloadChanged(downloadBo);
                        } else {
                            downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                            OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                            OfflineDownloadDb.updateDownloadState(context, offlineReaderDb, downloadBo);
                            return false;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (offlineReaderDb != null) {
                        if (offlineReaderDb.isOpen()) offlineReaderDb.close();
                    }
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                }
            } else {
                // Page loop with no SD database. Its final state goes only through
                // OfflineDownloadDao, while type 0 also opens a helper at this point.
                for (int pageNumber = start, i = 0; pageNumber <= downloadBo.getPageCount(); pageNumber++) {
                    Boolean result = OfflineDownloadDao.isStopRequested(context, downloadBo.getId());
                    if (result == null || result) {
                        downloadBo.setDownloadState(DownloadStateEnum.STOPED);
                        OfflineDownloadDao.markStopped(context, downloadBo);
                        break;
                    }
                    downloadBo.setPageIndex(pageNumber);
                    downloadBo.setDownloadState(DownloadStateEnum.DOWNLOADING);
                    OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                    OfflineDownloadDao.updatePageInfo(context, downloadBo);
                    notifyDownloadChanged(downloadBo);
                    if (!DownloadManagerHelper.downloadNotePage(context, null, downloadBo, pageNumber, filePath, i++)) {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        notifyDownloadChanged(downloadBo);
                        return false;
                    } else {
                        if (settings != null && settings.isDownloadOnlyInWifi()) {
                            if (!UiHelper.isWifiAvailable(context)) {
                                return false;
                            }
                        }
                    }
                }
                // Completion clamps the index to the page count and reports it. A shortfall
                // returns false with no progress report.
                if (downloadBo.getDownloadState() == DownloadStateEnum.DOWNLOADING) {
                    if (downloadBo.getPageIndex() >= downloadBo.getPageCount()) {
                        downloadBo.setDownloadState(DownloadStateEnum.COMPLETED);
                        downloadBo.setDownloadCompleted(true);
                        downloadBo.setPageIndex(downloadBo.getPageCount());
                        OfflineDownloadDao.markCompleted(context, downloadBo);
                        notifyDownloadChanged(downloadBo);
                    } else {
                        downloadBo.setDownloadState(DownloadStateEnum.FAILED);
                        OfflineDownloadDao.updateStateAndTime(context, downloadBo);
                        return false;
                    }
                }
            }
        }
        // Reached when a task completes or stops, and also when no branch above matches the type.
        return true;
    }

    /**
     * Starts a new unpooled thread for each attempt that gets past the metadata and wifi checks. A
     * retried task can therefore start several DownloadTask threads.
     */
    private void startDownloadThread(DownloadBo downloadBo) {
        new Thread(new DownloadTask(this, downloadBo)).start();
    }
}
