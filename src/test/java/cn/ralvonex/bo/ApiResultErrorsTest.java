/*
 * Passes shared and custom ApiResult values through ErrorMessageHandler.handleResponseOnUi and
 * reads the toast each one leaves. Known codes map to their string resources, cancelled and cached
 * results stay silent, and a server message overrides the code text.
 */
package cn.ralvonex.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import cn.ralvonex.android.R;
import cn.ralvonex.util.ErrorMessageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The shared results carry the codes that the error path turns into messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiResultErrorsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Resetting first means a result that shows nothing yields null instead of the toast left by
     * an earlier call.
     */
    private String toastFor(ApiResult result) {
        ShadowToast.reset();
        ErrorMessageHandler.handleResponseOnUi(activity, result);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sharedFailuresShowTheirMessages() {
        assertEquals(activity.getString(R.string.noteisnoexists), toastFor(ApiResult.NOTE_DELETED));
        assertEquals(activity.getString(R.string.dataerror), toastFor(ApiResult.PARSE_ERROR));
        assertEquals(activity.getString(R.string.networkconnecterror), toastFor(ApiResult.NETWORK_ERROR));
        assertEquals(activity.getString(R.string.datanoenough), toastFor(ApiResult.EMPTY_RESPONSE));
    }

    @Test
    public void cancelledAndCachedResultsStaySilent() {
        assertNull(toastFor(ApiResult.CANCELLED));
        assertNull(toastFor(ApiResult.CACHED));
    }

    @Test
    public void serverMessageWinsOverCodeAndLosesItsMarkup() {
        // The server message text, stripped of markup, is shown instead of the text for code 500.
        ApiResult result = new ApiResult(false, 500);
        result.setMessage("<b>busy</b>");
        assertEquals("busy", toastFor(result));
        // A code with no mapping falls back to the unknown error string.
        assertEquals(activity.getString(R.string.unknowerror), toastFor(new ApiResult(12345)));
    }
}
