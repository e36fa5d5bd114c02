package cn.ralvonex.android;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.SeededServer;
import host.Settle;

/**
 * The older side-menu main screen, started as the host starts a declared activity, against the
 * stand-in server seeded from stubs/standin/server/seed.json.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    @Rule
    public final SeededServer server = new SeededServer();

    @Before
    public void setUp() throws Exception {
        // the focus list asks for today's notes and steps back a day while a day has none: a note
        // seeded without a time is dated now, so the list does not hang on how old seed.json is
        server.seed(new java.io.ByteArrayInputStream(("{\"notes\": [{\"id\": 901, \"categoryId\": \"free\", "
                + "\"title\": \"Today at the harbor\", \"authorId\": 2, \"floors\": [{\"content\": \"Sunny.\"}]}]}").getBytes("UTF-8")));
    }

    @Test
    public void menuScreenShowsItsMenuAndTheFocusListFromTheServer() throws Exception {
        MenuMainActivity menu = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
        TextView focusEntry = (TextView) menu.findViewById(R.id.jk_focus);
        assertEquals(menu.getString(R.string.focus_userstr), focusEntry.getText().toString());
        final ListView list = (ListView) menu.findViewById(R.id.scroll_control_vertical_scroller);
        Settle.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
    }

}
