package com.sellalin.kidsphotosuiteditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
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

    /** A data file of the server stand-in, as the app's JSON client reads it back. */
    static String served(String file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data", file)))).toString();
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
