package com.lorvotia.MusicMate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvotia.MusicMate.data.DataSource;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.MusicServer;

/**
 * Starts the local server replacement (stubs/server) in this process on a free port and points
 * the app's base URL at it; await runs the main looper until the app's answer has arrived.
 */
public final class TestServer {

    private TestServer() {
    }

    public static MusicServer start() throws IOException {
        MusicServer server = MusicServer.start(0);
        DataSource.setBaseUrl(server.baseUrl());
        return server;
    }

    public static void stop(MusicServer server) {
        server.stop();
        DataSource.setBaseUrl(null);
    }

    /** Runs the main looper (where answers are delivered) until the condition holds, at most 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the server's answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
