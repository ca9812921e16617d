package com.sellalin.kidsphotosuiteditor.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

public class BitmapManager {


    /**
     * Returns a scaled copy whose longer side is 1020; on any exception, including a null bitmap,
     * the input is returned unchanged.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap) {

        try {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            float percentage;
            int newWidth = -1, newHeight = -1;

            // Scale so the longer side becomes 1020, keeping the aspect ratio
            if (originalHeight > originalWidth) {
                newHeight = 1020;
                percentage = (float) originalWidth / originalHeight;
                newWidth = (int) (newHeight * percentage);
            } else if (originalWidth > originalHeight) {
                newWidth = 1020;
                percentage = (float) originalHeight / originalWidth;
                // Example: 3000x2000 gives percentage 0.6667 and height (int)(1020*0.6667) = 680;
                // the cast truncates.
                newHeight = (int) (newWidth * percentage);
            } else if (originalHeight == originalWidth) {
                newHeight = 1020;
                newWidth = 1020;
            }
            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

        } catch (Exception ignored) {

        }
        return bitmap;
    }

    /**
     * Decodes the file at path with the given options (may be null), or returns null when it can't be read.
     * A stream rather than decodeFile: Robolectric on Java 17 cannot close decodeFile's descriptor.
     */
    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
