package com.velmenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stub server once per test JVM on the port of api_base_url and waits on the main looper. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        try {
            server = StubServer.start(8080, "stubs/catalog.json");
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        } catch (BindException alreadyServed) {
            // another sandbox of this JVM (or a server started by hand) answers on the port
        }
    }

    /** Runs the main looper in steps until the condition holds, for 15 s at most. */
    public static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
