/*
 * Checks the note-page cache kept per category and note id: pages are saved under a page number
 * and read back by that number, where 0 picks the first cached page and a negative number the last
 * one. The note's page list is stored beside its pages, and saving the same page number twice
 * keeps one row.
 */
package cn.ralvonex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContentList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The note page cache that the note screens read before going to the network.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteCacheRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an otherwise empty page whose only field is its own page index, so a load can be told
     * apart by that index.
     */
    private static NoteContentList page(int index) {
        NoteContentList page = new NoteContentList();
        page.setPageIndex(index);
        return page;
    }

    @Test
    public void pagesAreFoundByNumberZeroAsFirstAndNegativeAsLastCached() {
        // Nothing is cached yet, so asking for the last page of note 101 gives null rather than a
        // stale or default page.
        assertNull(NoteCache.loadNoteContent(context, "free", 101, -1));
        assertTrue(NoteCache.saveNoteContent(context, "free", 101, 1, page(1)));
        assertTrue(NoteCache.saveNoteContent(context, "free", 101, 3, page(3)));
        assertTrue(NoteCache.saveForumNotePageList(context, "free", 101, new ForumNotePageList()));
        // Page 9 goes to note 202, so the negative lookup for 101 must stop at page 3 and not
        // reach another note's pages.
        assertTrue(NoteCache.saveNoteContent(context, "free", 202, 9, page(9)));

        assertEquals(1, NoteCache.loadNoteContent(context, "free", 101, 0).getPageIndex());
        assertEquals(3, NoteCache.loadNoteContent(context, "free", 101, -1).getPageIndex());
        // Page 2 was never saved, and the lookup does not fall back to page 1 or 3.
        assertNull(NoteCache.loadNoteContent(context, "free", 101, 2));
        assertTrue(NoteCache.loadForumNotePageList(context, "free", 101) != null);

        // Saving a page again replaces its row.
        int row = NoteCache.getPageRowId(context, "free", 101, 3);
        // A page whose own index is 4 is stored under page number 3, so the load below proves the
        // body was replaced while the row id stayed the same.
        assertTrue(NoteCache.saveNoteContent(context, "free", 101, 3, page(4)));
        assertEquals(row, NoteCache.getPageRowId(context, "free", 101, 3));
        assertEquals(4, NoteCache.loadNoteContent(context, "free", 101, 3).getPageIndex());
    }
}
