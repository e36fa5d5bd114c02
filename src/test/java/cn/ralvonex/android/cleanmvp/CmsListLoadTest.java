/*
 * Exercises ListPresenterImpl, built with ServiceLocator's dispatcher and cache store, against
 * Shown, a minimal view that records only the titles shown and whether a loading-more flag was
 * ever raised. A first load with an empty cache shows nothing and raises the flag; a refresh then
 * fetches from the server. With the server stopped, another first load must show exactly the
 * fetched titles, so they can only have come from the cache. settle pumps the main looper between
 * short sleeps so work on other threads can post its results back.
 */
package cn.ralvonex.android.cleanmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvonex.android.cleanmvp.view.ListPresenter;
import cn.ralvonex.android.cleanmvp.view.ListPresenterImpl;
import cn.ralvonex.android.cleanmvp.view.ListViewContract;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import host.SeededServer;

/**
 * A FOCUS channel's list as the tab loads it: the first load reads the cache and, finding none,
 * asks for a refresh; the refresh fetches the CMS hot list from the server and caches it, so the
 * next first load shows it without the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsListLoadTest {
    @Rule
    public final SeededServer server = new SeededServer();

    /** The tab's side of the contract: what the presenter shows. */
    private static class Shown implements ListViewContract {
        final List<String> titles = new ArrayList<String>();
        boolean refreshAsked;

        @Override
        public void accept(ListPresenter presenter) {
        }

        @Override
        public void showStatus(int statusCode) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showList(List<Entity> entityList) {
            // Clearing first means titles holds only the latest list shown; the cast assumes every
            // entity in the list is a ForumNote.
            titles.clear();
            for (Entity e : entityList) {
                titles.add(((ForumNote) e).getTitle());
            }
        }

        @Override
        public void appendList(List<Entity> entityList, boolean append) {
        }

        @Override
        public void setLoadingMore(boolean loading) {
            // The OR-assignment keeps the flag true once any call passes true; a later false does
            // not reset it.
            refreshAsked |= loading;
        }

        @Override
        public void showLoadMoreError() {
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }

    /**
     * Twenty rounds, each advancing the main looper clock by 100 ms and then sleeping 50 ms of
     * real time, give about a second of wall time for background threads to finish and post to the
     * main thread.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void refreshFetchesAndCachesFirstLoadReadsCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Shown view = new Shown();
        ListPresenter presenter = new ListPresenterImpl(context, ServiceLocator.getDispatcher(), view,
                ServiceLocator.createCacheStore(context));
        try {
            // Only the first and last arguments change between the calls: false and 0 for a first
            // load, true and 1 for the refresh.
            presenter.loadList(false, 20, 0, "free", null, 0);
            settle();
            assertTrue(view.titles.isEmpty());
            assertTrue(view.refreshAsked);

            presenter.loadList(true, 20, 0, "free", null, 1);
            settle();
            assertTrue(view.titles.toString(), view.titles.contains("Hello everyone"));
        } finally {
            // Stopping the server in finally takes it down whether or not the asserts passed, so
            // the last load can reach only the cache.
            server.stop();
        }
        // Copy the fetched titles before clearing, to compare against what the cache gives back.
        List<String> fetched = new ArrayList<String>(view.titles);
        view.titles.clear();
        presenter.loadList(false, 20, 0, "free", null, 0);
        settle();
        assertEquals(fetched, view.titles);
    }
}
