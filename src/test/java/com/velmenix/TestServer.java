/*
 * Test support shared by the Robolectric tests. It starts the stub HTTP server once per JVM, can
 * swap the HTTP client of unnamed.Server to force errors on chosen URLs, and pumps the main looper
 * while a test waits for replies. answer and answerNormally change a static field that outlives a
 * single test, so tests pair them in try/finally.
 */
package com.velmenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubserver.StubServer;

/** Starts the stub server once per test JVM on the port of api_base_url and waits on the main looper. */
public final class TestServer {
    /**
     * Set only when this class bound the port itself; after a BindException it stays null, and
     * each later start tries the bind again.
     */
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        try {
            server = StubServer.start(8080, "stubs/catalog.json");
            // The server runs for the whole JVM, so it is stopped only at JVM exit.
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        } catch (BindException alreadyServed) {
            // another sandbox of this JVM (or a server started by hand) answers on the port
        }
    }

    /**
     * Until {@link #answerNormally()}, the newer app's requests whose URL holds pathPart get the
     * given HTTP status with an error body (status 0: the connection fails) instead of the server's reply.
     */
    public static void answer(String pathPart, int status) throws Exception {
        setClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            // Matching is by substring of the full URL, so "api/detail" also catches any longer
            // path that contains it; other requests go through unchanged.
            if (!chain.request().url().toString().contains(pathPart)) return chain.proceed(chain.request());
            if (status == 0) throw new IOException("connection refused");
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(status)
                    .message("Error").body(ResponseBody.create(MediaType.get("application/json"),
                            "{\"error\":\"HTTP " + status + "\"}")).build();
        }).build());
    }

    public static void answerNormally() throws Exception {
        setClient(null);
    }

    private static void setClient(OkHttpClient client) throws Exception {
        // Writes the static client field of unnamed.Server by reflection; answerNormally puts null
        // there.
        Field field = Class.forName("unnamed.Server").getDeclaredField("client");
        field.setAccessible(true);
        field.set(null, client);
    }

    /** Runs the main looper for a second, so that the replies asked for meanwhile arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The condition only becomes true once a second has passed, so this always returns after
        // about one second of looper steps.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper in steps until the condition holds, for 15 s at most. */
    public static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before the first step, so a condition that already holds
        // returns true without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // idleFor moves Robolectric's clock 50 ms and runs the tasks that fall due; the real
            // sleep lets background threads deliver HTTP replies to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the wait reports failure.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
