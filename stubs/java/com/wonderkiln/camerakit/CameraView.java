// Stand-in for the CameraKit library: a camera with no device; its picture is the JPEG file named by
// the system property camerakit.photo, or a plain grey JPEG.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CameraView extends View {

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // There is no preview to run.
    public void start() {
    }

    public void stop() {
    }

    // There is no device to set.
    public void setFlash(int flash) {
    }

    public void setFacing(int facing) {
    }

    public void captureImage(CameraKitEventCallback<CameraKitImage> callback) {
        callback.callback(new CameraKitImage(takePicture()));
    }

    private byte[] takePicture() {
        String path = System.getProperty("camerakit.photo");
        if (path != null) {
            try {
                return Files.readAllBytes(Paths.get(path));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
