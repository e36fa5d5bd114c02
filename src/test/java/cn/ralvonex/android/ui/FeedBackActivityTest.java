/*
 * Drives the feedback screen against the seeded server in two steps. Whitespace-only content is
 * refused with the empty-content toast and the screen stays open. A filled title and content sent
 * from the upbar's right button then closes the screen with the success toast.
 */
package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Button;

import cn.ralvonex.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.SeededServer;
import host.Settle;

/**
 * Feedback is sent to the server from the upbar's send button; blank content is refused before
 * any request.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    @Rule
    public final SeededServer server = new SeededServer();

    @Test
    public void sendsFeedbackAndRefusesBlankContent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The send control is the shared upbar's right text button, so its label is checked to be
        // sure the lookup found this screen's send button.
        Button send = (Button) activity.findViewById(R.id.right_text_button);
        assertEquals("Send", send.getText().toString());
        // Three spaces are expected to count as blank, not as content.
        activity.contentEdit.setText("   ");
        shadowOf(send).checkedPerformClick();
        assertEquals(context.getString(R.string.content_iss_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.titleEdit.setText("alice@example.com");
        activity.contentEdit.setText("The night mode is too dark");
        shadowOf(send).checkedPerformClick();
        // Sending goes through the server, so the test settles until the screen finishes instead
        // of asserting right after the click.
        Settle.until(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(context.getString(R.string.feedback_submit_ok), ShadowToast.getTextOfLatestToast());
    }
}
