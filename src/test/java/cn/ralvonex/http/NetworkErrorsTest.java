/*
 * Checks what callers receive when the service on port 8090 fails: a 500 reply, no listener at
 * all, or connections reset before any answer. Reads and replies return the shared NETWORK_ERROR
 * result, the update check returns its own shared connect-error object, and a cancelled stream
 * returns CANCELLED. Reads are retried up to three connections and replies only once. Both trust
 * managers must refuse a self-signed server certificate.
 */
package cn.ralvonex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import cn.ralvonex.bo.ApiResult;
import cn.ralvonex.bo.ClientRecvObject;
import cn.ralvonex.bo.User;
import cn.ralvonex.network.UpdateConnector;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.X509TrustManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the screens get from both http stacks when the service on 8090 answers badly or not at all.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static User member() {
        User user = new User();
        user.setUserName("alice");
        user.setCookie("c=1");
        return user;
    }

    @Test
    public void non200AnswerOrNoServerIsANetworkError() throws Exception {
        // Binds the port the app's service URLs name, so the connectors reach this server with no
        // changes.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        // Every path answers 500 with a JSON body that would otherwise parse as a success with an
        // empty list.
        server.createContext("/", exchange -> {
            byte[] body = "{\"success\":1,\"code\":0,\"data\":{\"list\":[]}}".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // A body that reads as success is dropped with a status other than 200.
            assertSame(ApiResult.NETWORK_ERROR, ForumConnector.getHotNotes(context, null, 1, 20, 0, 0));
            assertSame(ApiResult.NETWORK_ERROR, ForumConnector.replyNote(context, member(), "free", 101, "x", null, 0));
            // The update check reports failure through its own shared constant, and assertSame
            // requires that exact instance.
            assertSame(ClientRecvObject.clientRecvObjectConnectError, UpdateConnector.checkNewVersion(context, "480x800", 0));
            assertSame(ApiResult.NETWORK_ERROR, stream(false));
        } finally {
            // Stops at once (delay 0), so the checks below find nothing listening and the
            // connection is refused.
            server.stop(0);
        }
        assertSame(ApiResult.NETWORK_ERROR, ForumConnector.getHotNotes(context, null, 1, 20, 0, 0));
        assertSame(ApiResult.NETWORK_ERROR, ForumConnector.replyNote(context, member(), "free", 101, "x", null, 0));
        assertSame(ClientRecvObject.clientRecvObjectConnectError, UpdateConnector.checkNewVersion(context, "480x800", 0));
        // A note page the screen gave up on fails silently.
        assertSame(ApiResult.CANCELLED, stream(true));
    }

    /**
     * The cancel check returns the given flag, and no listener is passed, so only the returned
     * result is checked.
     */
    private ApiResult stream(boolean cancelled) {
        return ForumConnector.getNoteContentAndroid(context, "free", 101, 1, null, false, () -> cancelled, null);
    }

    @Test
    public void brokenConnectionIsTriedThriceForAReadButAReplyIsNotResent() throws Exception {
        final AtomicInteger tries = new AtomicInteger();
        // Reuse-address lets this socket bind 8090 right after another server in the run has
        // released it.
        final ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", 8090));
        Thread resetter = new Thread(() -> {
            try {
                // Each connection is counted and its request read, then closed with linger 0,
                // which sends a TCP reset instead of a reply. The loop ends when closing the
                // server socket makes accept throw, and that exception is swallowed.
                while (true) {
                    Socket s = socket.accept();
                    tries.incrementAndGet();
                    InputStream in = s.getInputStream();
                    in.read(new byte[8192]);
                    s.setSoLinger(true, 0);
                    s.close();
                }
            } catch (Exception closed) {
            }
        });
        resetter.start();
        try {
            assertSame(ApiResult.NETWORK_ERROR, ForumConnector.getHotNotes(context, null, 1, 20, 0, 0));
            // A read must make three connections in all; getAndSet(0) also clears the count for
            // the reply.
            assertEquals(3, tries.getAndSet(0));
            assertSame(ApiResult.NETWORK_ERROR, ForumConnector.replyNote(context, member(), "free", 101, "x", null, 0));
            // A reply makes a single connection, so the server never sees the post twice.
            assertEquals(1, tries.get());
        } finally {
            socket.close();
        }
    }

    @Test
    public void selfSignedServerCertificateIsRefused() throws Exception {
        String pem = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBgDCCASWgAwIBAgIUMcP12nOCxd4wPd57dTl28UzouoYwCgYIKoZIzj0EAwIw\n"
            + "FDESMBAGA1UEAwwJbG9jYWxob3N0MCAXDTI2MTIxNzE3MTQyMVoYDzIxMjYxMTIz\n"
            + "MTcxNDIxWjAUMRIwEAYDVQQDDAlsb2NhbGhvc3QwWTATBgcqhkjOPQIBBggqhkjO\n"
            + "PQMBBwNCAAQTqRo/MD9gA6CGnYhtKdiFLwIGLXR5h8yz0oZ18aeAxGYaM5nA2ajO\n"
            + "dZQOV+NakifX+DOjZDcMzZc1hpqy79Zeo1MwUTAdBgNVHQ4EFgQUv2I96aWzoI53\n"
            + "2TsFhed9wvV+JlwwHwYDVR0jBBgwFoAUv2I96aWzoI532TsFhed9wvV+JlwwDwYD\n"
            + "VR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNJADBGAiEAr0UuFTKAOqakmrbePDoO\n"
            + "qSVSwTGJfeXavZpQ6ujEpE8CIQC6SMMyqc5be0qk4yL1AnNxUcIYY/8XL+W93Mkv\n"
            + "ODZlPw==\n"
            + "-----END CERTIFICATE-----\n";
        X509Certificate selfSigned = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes("US-ASCII")));
        // Each trust manager gets a chain holding only this self-signed certificate and must throw
        // CertificateException; if one accepts it, fail names its class.
        for (X509TrustManager trust : new X509TrustManager[] {new PermissiveTrustManager(null), new CertCapturingTrustManager()}) {
            try {
                trust.checkServerTrusted(new X509Certificate[] {selfSigned}, "ECDHE_ECDSA");
                fail(trust.getClass().getSimpleName() + " trusted a self-signed server certificate");
            } catch (CertificateException refused) {
            }
        }
    }
}
