/*
 * Opens screens directly through Robolectric, with their input in the intent or the local cache,
 * then checks what each shows and returns. It covers the calendar's picked date, a push message
 * opening its note, the share screen's quoted text and result, and the focus test page's cached
 * favourite. It also covers the about screen's version, the picture viewer's scaling and saving,
 * and the picture deal screen's rotation. The picture helper writes real PNG files, so the viewer
 * and rotation code decode actual bitmaps.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.android.config.impl.RalvonexUserConfigurationImpl;
import cn.ralvonex.android.view.ImageZoomView;
import cn.ralvonex.android.cleanmvp.TestFocusPageActivity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.PushBo;
import cn.ralvonex.config.UserConfigurationUtils;
import cn.ralvonex.dbalone.CacheStore;
import cn.ralvonex.util.PictureUtils;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import host.Settle;

/**
 * Screens that nothing starts, opened through their manifest entries with data from the intent or
 * the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalScreensTest {

    /**
     * Returns midnight of a date in the default time zone. The month is 1-based, so 2 becomes
     * Calendar's index 1, and clear() zeroes the time fields so the value can match the calendar's
     * Date items exactly.
     */
    private static long day(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, date);
        return c.getTimeInMillis();
    }

    @Test
    public void calendarReturnsTheDatePicked() {
        // The range runs from January to March 2026 with 10 February selected, so the header must
        // show 2026-02.
        Intent intent = new Intent().putExtra("constant_data_start", day(2026, 1, 1))
                .putExtra("constant_data_end", day(2026, 3, 31)).putExtra("constant_data", day(2026, 2, 10));
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        assertEquals("2026-02", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());

        // Searches the grid at index 1 for the cell dated 15 February, skipping null items.
        GridView grid = activity.getGridView(1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item != null && ((Date) item).getTime() == day(2026, 2, 15)) {
                grid.performItemClick(null, i, i);
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result extra holds the date as text, not the milliseconds sent in.
        assertEquals("2026-02-15", shadowOf(activity).getResultIntent().getStringExtra("constant_data"));
    }

    @Test
    public void pushInfoShowsTheNoteAndOpensIt() {
        PushBo push = new PushBo();
        push.setTitle("Board news");
        push.setContent("A new note");
        push.setCategoryId("free");
        push.setNoteId(7);
        PushInfoActivity activity = Robolectric.buildActivity(PushInfoActivity.class,
                new Intent().putExtra("constant_pushdata", push)).setup().get();
        assertEquals("Board news", ((TextView) activity.findViewById(R.id.text_view_title)).getText().toString());

        // The more link starts the note screen with a ForumNote carrying the push's note id 7, and
        // closes the push screen.
        activity.findViewById(R.id.push_info_more).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewNoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, ((ForumNote) next.getSerializableExtra("constant_entity")).getNoteId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareScreenQuotesTheContentAndReportsTheResult() {
        Context context = RuntimeEnvironment.getApplication();
        SSOShareActivity activity = Robolectric.buildActivity(SSOShareActivity.class,
                new Intent().putExtra("sharecontent", "Night train").putExtra("platform", "sina_weibo")
                        .putExtra("url", "http://localhost:8090/v/page/note/1")).setup().get();
        // The edit box is filled from the sharecontent extra wrapped in fixed text.
        assertEquals("《Night train》(分享自@示例论坛)",
                ((EditText) activity.findViewById(R.id.content_edit)).getText().toString());

        // The platform's answer arrives through the share listener.
        activity.onComplete();
        // onComplete posts its work, so the main looper is idled before the toast and finish are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void focusTestPageShowsAndResetsTheFavourite() {
        Context context = RuntimeEnvironment.getApplication();
        // The cached favourite is a two-string array, and the page shows the first string as the
        // name.
        CacheStore.put(context, "key_fav_max", new String[] {"27285", "4"});
        TestFocusPageActivity activity = Robolectric.buildActivity(TestFocusPageActivity.class).setup().get();
        assertEquals("27285", ((TextView) activity.findViewById(R.id.favor_name)).getText().toString());
        assertEquals("24", ((TextView) activity.findViewById(R.id.board_count)).getText().toString());

        // Reset empties the shown name straight away, without rebuilding the screen.
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.favor_name)).getText().toString());
    }

    @Test
    public void settingsOpensAboutUsWithTheVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // Loads the user configuration before settings is built, as the update-check test also
        // does.
        UserConfigurationUtils.loadUserConfig(context, RalvonexUserConfigurationImpl.class);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View item = new View(settings);
        item.setTag(new MoreItem("aboutus", "About us", 0));
        settings.onClick(item);
        // The about screen is built from the intent that settings started, so the test follows the
        // real navigation.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_us_version)).getText().toString());
    }

    /** A 40 x 30 picture written where the given path says. */
    private static File picture(String path) throws Exception {
        // Parent folders are made first; the PNG is written at full quality and decodes back to 40
        // by 30.
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pictureViewShowsTheDownloadedPictureAndSavesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://localhost:8090/v/upload/files/cat.png";
        // Downloaded before: the picture lies in the app's picture cache.
        picture(PictureUtils.getSrcPictureName(context, url));
        // External storage is marked mounted so the save path is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final PictureViewActivity activity = Robolectric.buildActivity(PictureViewActivity.class,
                new Intent().putExtra("pictureview_data", url)).setup().get();
        final ImageZoomView zoom = (ImageZoomView) activity.findViewById(R.id.zoomview);
        Settle.until(() -> zoom.getImage() != null);
        final Rect[] drawn = new Rect[2];
        // A Canvas subclass records the source and target rectangles of the drawn bitmap instead
        // of painting.
        zoom.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn[0] = new Rect(src);
                drawn[1] = new Rect(dst);
            }
        });
        // The 40 x 30 picture is scaled alike across and down.
        float across = (float) drawn[1].width() / drawn[0].width();
        float down = (float) drawn[1].height() / drawn[0].height();
        // The two scale factors may differ by up to 5 percent of the across factor.
        assertEquals(across, down, across * 0.05f);

        activity.findViewById(R.id.save).performClick();
        // The store folder does not exist yet, so saving first asks whether to create it.
        assertEquals("The folder " + PictureUtils.getStorePicPath(context) + " does not exist. Create it?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The picture folder is made once the user agrees.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the posted save run; exactly one file shows the picture was written.
        assertEquals(1, new File(PictureUtils.getStorePicPath(context)).list().length);
    }

    @Test
    public void pictureDealTurnsThePhotoAndReturnsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = picture(context.getCacheDir() + "/photo.png");
        final PictureDealActivity activity = Robolectric.buildActivity(PictureDealActivity.class,
                new Intent().putExtra("photoPath", photo.getPath())).setup().get();
        // Turning right by a quarter turn swaps the sides, so the 40 by 30 photo becomes 30 wide.
        activity.findViewById(R.id.turn_right).performClick();
        Bitmap turned = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(30, turned.getWidth());

        activity.findViewById(R.id.ok).performClick();
        Settle.until(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result names a file path that exists on disk.
        assertTrue(new File(shadowOf(activity).getResultIntent().getStringExtra("photoPath")).exists());
    }
}
