/*
 * Exercises the picture reader that pages over a note's pictures. The first test passes the
 * picture list and a current address in the intent, and expects the pager to open on the matching
 * item and to refuse to save a picture that was never loaded. The second builds a zoomable picture
 * view from a layout attribute. The third goes through the note screen helper, whose started
 * intent must open the reader on the tapped picture.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.ralvonex.android.R;
import cn.ralvonex.android.view.TouchImageView;
import cn.ralvonex.android.widget.ImageNodeViewPager;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.note.INoteController;
import cn.ralvonex.note.MediaNoteItem;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The picture reader as a note's picture link opens it: paged over the note's pictures, starting
 * at the one clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageNodeReaderActivityTest {

    private static final String BASE = "http://localhost:8090/v/upload/files/";

    @Test
    public void opensAtClickedPictureAndRefusesToSaveOneNotLoaded() {
        ArrayList<Entity> pictures = new ArrayList<Entity>();
        // Each item holds three addresses separated by semicolons; the reader is opened with the
        // last address of the second item, so the pager must start at index 1.
        pictures.add(new MediaNoteItem(1, BASE + "a_s.png;" + BASE + "a_m.png;" + BASE + "a_b.png", ""));
        pictures.add(new MediaNoteItem(2, BASE + "b_s.png;" + BASE + "b_m.png;" + BASE + "b_b.png", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageNodeReaderActivity.class);
        intent.putExtra("constant_current_picurl", BASE + "b_b.png");
        intent.putExtra("constant_data", pictures);

        ImageNodeReaderActivity reader = Robolectric.buildActivity(ImageNodeReaderActivity.class, intent).setup().get();
        ImageNodeViewPager pager = (ImageNodeViewPager) reader.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Nothing was downloaded in this test, so saving the second picture is expected to fail
        // with the failure toast.
        reader.saveImage((MediaNoteItem) pictures.get(1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.saved_image_failure),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureViewInflatesWithASource() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/bbs_0").build());
        assertNotNull(view.getDrawable());
    }

    @Test
    public void noteOpensAtThePictureTapped() {
        final ArrayList<Entity> pictures = new ArrayList<Entity>();
        pictures.add(new MediaNoteItem(1, BASE + "1.png", ""));
        pictures.add(new MediaNoteItem(1, BASE + "2.png", ""));
        // A dynamic proxy answers getForumNoteId with 101 and every other controller call with the
        // picture list, which is all the helper needs here.
        INoteController controller = (INoteController) Proxy.newProxyInstance(INoteController.class.getClassLoader(),
                new Class<?>[] {INoteController.class}, (proxy, method, args) -> "getForumNoteId".equals(method.getName()) ? 101 : pictures);
        ForumNote note = new ForumNote();
        note.setCategoryId("free");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both pictures share id 1, so landing on index 1 shows the position is chosen by the
        // tapped address and not by id.
        new NoteContentActivityHelper(activity, controller, note, null).onNoteImageClicked(BASE + "2_s.png", BASE + "2.png");

        ImageNodeReaderActivity reader = Robolectric.buildActivity(ImageNodeReaderActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ImageNodeViewPager) reader.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
