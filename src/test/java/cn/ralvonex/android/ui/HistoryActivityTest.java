/*
 * Checks the library screen's history tab against notes written straight into the local note
 * store. Two saved notes appear newest first, and a long press opens a dialog whose delete entry
 * removes one row from both the list and the store. The upbar's Clear, once confirmed, empties the
 * list. A second test checks that the long-press dialog's layout uses the theme's background
 * colour.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ListView;

import cn.ralvonex.android.R;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.data.NoteStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import host.Settle;

/**
 * The history tab lists the notes that were opened, newest first; a long press deletes one and the
 * upbar's Clear deletes the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Builds the smallest note the store needs for a history row: board, note id and title.
     */
    private static ForumNote note(String board, int id, String title) {
        ForumNote note = new ForumNote();
        note.setCategoryId(board);
        note.setNoteId(id);
        note.setTitle(title);
        return note;
    }

    @Test
    public void listsReadNotesAndDeletesOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NoteStore.saveForumNote(context, note("free", 101, "Hello everyone"), 0);
        Thread.sleep(5); // the list orders by TIME_STAMP in milliseconds
        NoteStore.saveForumNote(context, note("tech", 102, "Which phone to buy"), 0);

        // The activity is built only after the store is filled, and the list fills later, so the
        // count is settled before it is read.
        final HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        final HistoryListPage page = activity.pages.get("tab_history");
        Settle.until(() -> page.getAdapter().getCount() == 2);
        assertEquals(2, page.getAdapter().getCount());
        // Row 0 holds the note saved last, which shows the list is ordered newest first; the title
        // is read from the cursor's TITLE column.
        assertEquals("Which phone to buy", ((Cursor) page.getAdapter().getItem(0)).getString(
                ((Cursor) page.getAdapter().getItem(0)).getColumnIndex("TITLE")));

        ListView list = (ListView) page.getView().findViewById(R.id.history_list_panel);
        // Calls the long-press listener directly with row 0's view, so the row to delete is the
        // newest note.
        list.getOnItemLongClickListener().onItemLongClick(list, page.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The delete entry in this dialog carries the signout_textview id.
        dialog.getWindow().findViewById(R.id.signout_textview).performClick();

        Settle.until(() -> page.getAdapter().getCount() == 1);
        assertEquals(1, page.getAdapter().getCount());
        // Queries the store itself, so the deletion is shown to reach the data and not only the
        // adapter.
        Cursor left = context.getContentResolver().query(NoteStore.getCacheUri(context), null, null, null, null);
        assertEquals(1, left.getCount());
        left.close();

        Button clear = (Button) activity.findViewById(R.id.right_text_button);
        assertEquals(context.getString(R.string.clear), clear.getText().toString());
        shadowOf(clear).checkedPerformClick();
        // Clear asks for confirmation first; only the dialog's ok button empties the list.
        ShadowAlertDialog.getLatestDialog().getWindow().findViewById(R.id.ok).performClick();
        Settle.until(() -> page.getAdapter().getCount() == 0);
    }

    @Test
    public void deleteDialogHasTheThemeBackgroundColour() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NoteStore.saveForumNote(context, note("free", 101, "Hello everyone"), 0);
        final HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        final HistoryListPage page = activity.pages.get("tab_history");
        Settle.until(() -> page.getAdapter().getCount() == 1);
        ListView list = (ListView) page.getView().findViewById(R.id.history_list_panel);
        list.getOnItemLongClickListener().onItemLongClick(list, page.getAdapter().getView(0, null, list), 0, 0);
        ColorDrawable background = (ColorDrawable) ShadowAlertDialog.getLatestDialog().getWindow()
                .findViewById(R.id.dialog_sign_out_layout).getBackground();
        assertEquals(context.getResources().getColor(R.color.color_efefef), background.getColor());
    }
}
