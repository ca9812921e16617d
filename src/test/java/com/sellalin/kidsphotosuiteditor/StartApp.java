/*
 * Launches the app from its launcher intent under Robolectric, then checks what the menu screen
 * shows. start() has to run its steps in order: point the app's HTTP at the local server, build
 * the activity, wait for its data load, then drain the main looper. Only after that does it render
 * the decor view to a PNG and print the screen. print() walks that view tree depth-first and
 * echoes each visible non-empty text.
 */
package com.sellalin.kidsphotosuiteditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import photosuitserver.PhotoSuitServer;

/**
 * Starts the app under Robolectric the way a phone would, from its launcher, against the photo-suit
 * server stand-in: mvn -B test -Dtest=StartApp. Writes target/menu.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        PhotoSuitServer server = PhotoSuitServer.start(new File("stubs/server/data"));
        // Sets JVM-wide proxy properties, so this must happen before the activity starts loading
        // data.
        server.proxyTheApp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent names the start activity; asSubclass throws ClassCastException if it
        // is not a MenuActivity, and setup() drives it through create, start and resume.
        MenuActivity menu = (MenuActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MenuActivity.class), launch).setup().get();
        // Waiting on the load alone is not enough: idling the main looper then runs the UI work it
        // posted, so the views hold the data before drawing.
        menu.loadDataTask.get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = menu.getWindow().getDecorView();
        // The size comes from the layout pass done in setup(); a zero width or height makes
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/menu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath() + "; it shows:");
        print(root);
        System.out.println("Cached ads JSON: " + menu.appUtility.getAdsJson().length() + " chars, template JSON: "
                + menu.appUtility.getTemplateJson().length() + " chars");
        server.stop();
    }

    private static void print(View view) {
        // Returning here skips a non-visible view's whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
