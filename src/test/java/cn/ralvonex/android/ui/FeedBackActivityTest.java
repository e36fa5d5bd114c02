package cn.ralvonex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ralvonex.android.R;

import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * Feedback is sent to the server from the upbar's send button; blank content is refused before
 * any request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedBackActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8090);
        try (InputStream seed = new FileInputStream("stubs/standin/server/seed.json")) {
            server.seed(seed);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sendsFeedbackAndRefusesBlankContent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.contentEdit.setText("   ");
        activity.onItemClick2(null, 1, null);
        assertEquals(context.getString(R.string.content_iss_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.titleEdit.setText("alice@example.com");
        activity.contentEdit.setText("The night mode is too dark");
        activity.onItemClick2(null, 1, null);
        Idle.until(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(context.getString(R.string.feedback_submit_ok), ShadowToast.getTextOfLatestToast());
    }
}
