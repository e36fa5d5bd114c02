package cn.ralvonex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import cn.ralvonex.android.config.impl.RalvonexUserConfigurationImpl;
import cn.ralvonex.android.tab.FocusTabActivity;
import cn.ralvonex.android.ui.BookDescActivity;
import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.config.UserConfigurationUtils;
import standin.server.StandInServer;

/**
 * The older tab main screen, its focus tab and the blog, book and book-description screens it
 * opens, each started as the host starts a declared activity, against the stand-in server seeded
 * from stubs/standin/server/seed.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OlderScreensTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // what RalvonexApplication.onCreate does first (it is not in the build yet)
        UserConfigurationUtils.loadUserConfig(RuntimeEnvironment.getApplication(), RalvonexUserConfigurationImpl.class);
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
    public void tabScreenShowsItsTabs() throws Exception {
        MainRalvonexActivity main = Robolectric.buildActivity(MainRalvonexActivity.class).setup().get();
        TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            host.setCurrentTab(i);
            tags.append(host.getCurrentTabTag()).append(' ');
        }
        assertEquals("focus forum blog book more ", tags.toString());
    }

    @Test
    public void focusTabShowsTheHotListFromTheServer() throws Exception {
        Activity focus = Robolectric.buildActivity(FocusTabActivity.class).setup().get();
        final ListView list = (ListView) focus.findViewById(R.id.listview);
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertTrue(titles(list.getAdapter()).contains("Which phone to buy"));
    }

    @Test
    public void blogPostOpensWithItsFloors() throws Exception {
        Blog blog = new Blog();
        blog.setBlogId(1);
        blog.setPostId(101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogActivity.class).putExtra("constant_note", blog);
        BlogActivity activity = Robolectric.buildActivity(BlogActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= 4;
            }
        });
    }

    @Test
    public void bookChapterOpensAndPagesToTheNext() throws Exception {
        Book book = new Book();
        book.setBookId(101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class).putExtra("constant_note", book);
        BookActivity activity = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        final TextView content = (TextView) activity.findViewById(R.id.bookChapterContent);
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return content.getText().toString().contains("First note here.");
            }
        });
        activity.onPageChanged(1, 2);
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return content.getText().toString().contains("Glad to be here.");
            }
        });
    }

    @Test
    public void bookDescriptionShowsTheBookFromTheServer() throws Exception {
        Book book = new Book();
        book.setBookId(101);
        book.setNoFullData(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDescActivity.class).putExtra("contant_data", book);
        Activity activity = Robolectric.buildActivity(BookDescActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.bookName);
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return name.getText().toString().contains("Hello everyone");
            }
        });
    }

    private static String titles(ListAdapter adapter) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ForumNote) {
                text.append(((ForumNote) item).getTitle()).append('\n');
            }
        }
        return text.toString();
    }

    private static void settle(Callable<Boolean> done) throws Exception {
        for (int round = 0; round < 200 && !done.call(); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
