package com.sellalin.kidsphotosuiteditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import photosuitserver.PhotoSuitServer;

/** What the tests share: the photo-suit server stand-in, and waiting for Picasso and posted work. */
final class TestSupport {
    private TestSupport() {
    }

    /** Starts the server stand-in and points the app's HTTP at it; stop it after the test. */
    static PhotoSuitServer server() throws IOException {
        PhotoSuitServer server = PhotoSuitServer.start(new File("stubs/server/data"));
        server.proxyTheApp();
        return server;
    }

    /** Runs the main looper until the condition holds (Picasso delivers on delayed messages), failing after 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
