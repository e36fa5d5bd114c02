package cn.ralvonex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pictures of notes fetched to local files: a failed fetch leaves no file that a later call
 * would take for the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureDownloadTest {
    private static final String BASE = "http://localhost:8090/v/upload/files/";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The file that a fetch of this URL would leave. It is built the same way the manager builds
     * it, with null as the second argument.
     */
    private boolean leftBehind(String url) {
        return new File(PictureFileManager.buildPictureFilePath(context, null, url)).exists();
    }

    @Test
    public void failedFetchLeavesNoFileAndIsTriedAgain() throws Exception {
        // No server is running yet, so the fetch fails: it gives null and leaves no file.
        assertNull(PictureFileManager.getPictureOrDownload(context, BASE + "cat.png"));
        assertFalse(leftBehind(BASE + "cat.png"));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // cat.png gets 200, busy.png 503, and any other path 404. Every reply sends 300 zero
            // bytes, so an error still has a body that could wrongly be saved.
            int status = path.endsWith("cat.png") ? 200 : path.endsWith("busy.png") ? 503 : 404;
            exchange.sendResponseHeaders(status, 300);
            exchange.getResponseBody().write(new byte[300]);
            exchange.close();
        });
        server.start();
        try {
            for (String name : new String[] { "gone.png", "busy.png" }) {
                // A 404 or 503 with a body still gives null and leaves no file.
                assertNull(PictureFileManager.getPictureOrDownload(context, BASE + name));
                assertFalse(leftBehind(BASE + name));
            }
            String path = PictureFileManager.getPictureOrDownload(context, BASE + "cat.png");
            // The saved file holds exactly the 300 bytes sent, and the earlier failure didn't
            // block this success.
            assertEquals(300, new File(path).length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pictureWhoseUrlHasDotsOnlyInItsHostIsFetched() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 300);
            exchange.getResponseBody().write(new byte[300]);
            exchange.close();
        });
        server.start();
        try {
            // The only dots in this URL are in the host, and the path has no extension, yet the
            // picture is still fetched and saved.
            String path = PictureFileManager.getPictureOrDownload(context, "http://127.0.0.1:8090/v/upload/files/cat");
            assertNotNull(path);
            assertEquals(300, new File(path).length());
        } finally {
            server.stop(0);
        }
    }
}
