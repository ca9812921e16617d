/*
 * Shows a live camera preview with a selectable suit frame overlaid on it, then hands the captured
 * photo and the chosen frame to the editor. onCreate wires the views, builds the frame list from
 * the template JSON supplied by AppUtility, and attaches the button listeners, in that order,
 * before loading the frame at the current index. The previous and next buttons move the shared
 * index framePos and reload the overlay. The capture button decodes and resizes the camera JPEG,
 * stores it through the session and opens EditorActivity with the index and frame URL. onResume
 * and onPause start and stop the camera.
 */
package com.sellalin.kidsphotosuiteditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sellalin.kidsphotosuiteditor.utility.AppUtility;
import com.sellalin.kidsphotosuiteditor.utility.BitmapManager;
import com.sellalin.kidsphotosuiteditor.utility.StorageHelper;
import com.squareup.picasso.Picasso;
import com.wonderkiln.camerakit.CameraKitEventCallback;
import com.wonderkiln.camerakit.CameraKitImage;
import com.wonderkiln.camerakit.CameraView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraActivity extends BaseActivity {

    BitmapManager bitmapManager;
    StorageHelper storageHelper;
    AppUtility appUtility;
    ImageButton btn_Capture, btn_rotate, btn_flash;
    Bitmap bmp_src;
    LinearLayout lnvPrevious, lnvNext;
    /**
     * Holds the image URL of the frame currently shown, kept in step with framePos by every load
     * so the editor gets the matching frame.
     */
    String frameName = "";
    /**
     * Static, so the chosen index outlives this activity and a later visit opens on the same
     * frame; it is also what the editor receives as "position".
     */
    public static int framePos;
    ImageView img_frame;
    CameraView cameraKit;

    //JSON data
    JSONObject jsonObject;
    /**
     * One map per frame, each with the single key "suit_image"; it is empty when offline or when
     * the JSON status is not "true".
     */
    ArrayList<HashMap<String, String>> data;

    int imageCaptureState = 0;
    /**
     * These flags mirror the state last pushed to the camera, since each toggle button picks its
     * next value from them rather than from the camera.
     */
    boolean isFlashOn = false, isBackCamera = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        displayInterstitial();
        // initComponent must run first because loadTemplateList and the listeners use appUtility
        // and the views it creates.
        initComponent();
        loadTemplateList();
        initAddListner();

        if (appUtility.isConnectingToInternet()) {
            try {
                // With an empty list nothing is loaded, so the overlay stays blank and frameName
                // stays empty.
                if (data != null && data.size() > 0) {
                    Log.e("Data", data.toString() + "-----------");
                    // If framePos is left over from a longer list, data.get throws and the catch
                    // below shows the error dialog instead.
                    Picasso.with(this).load(data.get(framePos).get("suit_image")).placeholder(R.drawable.progress_animation_big).into(img_frame);
                    frameName = data.get(framePos).get("suit_image");
                }
            } catch (Exception e) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Opps! Some thing happen wrong");
                alertDialogBuilder.setMessage(e.getLocalizedMessage());
                alertDialogBuilder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(CameraActivity.this, MenuActivity.class));
                                CameraActivity.this.finish();
                            }
                        });
                alertDialogBuilder.create();
                alertDialogBuilder.show();
            }
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // Not cancelable, so the only way out is the button that returns to MenuActivity and
            // closes this screen.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("Internet Connection");
            alertDialogBuilder.setMessage("Please turn on your internet connection to load suit frames. Without internet connection app not work properly");
            alertDialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(CameraActivity.this, MenuActivity.class));
                            CameraActivity.this.finish();
                        }
                    });
            alertDialogBuilder.create();
            alertDialogBuilder.show();
        }
    }

    @Override
    void initComponent() {
        appUtility = new AppUtility(this);
        bitmapManager = new BitmapManager();
        storageHelper = new StorageHelper();
        btn_Capture = findViewById(R.id.btn_capture);
        btn_rotate = findViewById(R.id.btn_rotate);
        lnvPrevious = findViewById(R.id.lnvPrevious);
        lnvNext = findViewById(R.id.lnvNext);
        img_frame = findViewById(R.id.img_frame);
        cameraKit = findViewById(R.id.cameraKit);
        btn_flash = findViewById(R.id.btn_flash);
        // The bitmap the session held on arrival is read here; capture replaces the session bitmap
        // with a new one.
        bmp_src = session.getBitmap();
    }
    private void InitCamera() {
        cameraKit.start();
    }

    @Override
    void initAddListner() {
        btn_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               session.pageCounterIncrimental();
                try {
                    if(!isFlashOn) {
                        btn_flash.setImageDrawable(getResources().getDrawable(R.drawable.flash_on));
                        // 1 = flash on
                        cameraKit.setFlash(1);
                        isFlashOn=true;
                    }else {
                        btn_flash.setImageDrawable(getResources().getDrawable(R.drawable.flash_off));
                        // 0 = flash off
                        cameraKit.setFlash(0);
                        isFlashOn=false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lnvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                try {
                    // Index 0 is the first frame, so stepping back is refused there and only a
                    // toast is shown.
                    if (framePos > 0) {
                        --framePos;
                        frameName = data.get(framePos).get("suit_image");
                        Picasso.with(CameraActivity.this).load(data.get(framePos).get("suit_image")).placeholder(R.drawable.progress_animation_big).into(img_frame);
                    } else {
                        Toast.makeText(CameraActivity.this, "No More Suit available please go next!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(CameraActivity.this, "No More Suit available please go back!", Toast.LENGTH_LONG).show();
                }
            }
        });

        lnvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                try {
                    // With three frames the last index is 2, so next works from 0 and 1 only; with
                    // an empty list the bound is -1 and every press shows the toast.
                    if (framePos < data.size() - 1) {
                        ++framePos;
                        frameName = data.get(framePos).get("suit_image");
                        Picasso.with(CameraActivity.this).load(data.get(framePos).get("suit_image")).placeholder(R.drawable.progress_animation_big).into(img_frame);
                    } else {
                        Toast.makeText(CameraActivity.this, "No More Suit available please go back!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(CameraActivity.this, "No More Suit available please go back!", Toast.LENGTH_LONG).show();
                }
            }
        });


        btn_Capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the capture starts; nothing in this class reads it back.
                imageCaptureState = 1;
                // The dialog stays up until the capture callback hides it just before the editor
                // opens.
                appUtility.showProgressDialog();
                try {
                    cameraKit.captureImage(new CameraKitEventCallback<CameraKitImage>() {
                        @Override
                        public void callback(CameraKitImage cameraKitImage) {
                            try {
                                byte[] capturedImage = cameraKitImage.getJpeg();
                                // The JPEG bytes are decoded whole and then passed to
                                // BitmapManager.resizeBitmap, and the result is what the editor
                                // receives through the session.
                                Bitmap bitmapImage = BitmapManager.resizeBitmap(BitmapFactory.decodeByteArray(capturedImage, 0, capturedImage.length));
                                session.setBitmap(bitmapImage);
                                appUtility.hideProgressDialog();
                                Intent intent = new Intent(CameraActivity.this, EditorActivity.class);
                                // The editor gets both the index and the URL, so it can show the
                                // same frame that was over the preview.
                                intent.putExtra("position", framePos);
                                intent.putExtra("frame_name", frameName);
                                startActivity(intent);
                                // Finishing here leaves the editor alone on top of whatever
                                // started this screen; onPause and onDestroy then stop the camera.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        btn_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                if(isBackCamera) {
                    // 1 = front camera
                    cameraKit.setFacing(1);
                    isBackCamera=false;
                }else {
                    // 0 = back camera
                    cameraKit.setFacing(0);
                    isBackCamera=true;

                }

            }
        });
    }
    /**
     * Reads the template JSON, which needs a "status" equal to the string "true" and a "suitsList"
     * array whose objects each carry "suit_image". For example, three entries give data indices 0
     * to 2.
     */
    private void loadTemplateList() {
        // Replaced on each call, so an offline check or a bad status leaves an empty list rather
        // than null.
        data = new ArrayList<>();
        if (appUtility.isConnectingToInternet()) {
            try {
                jsonObject = new JSONObject(appUtility.getTemplateJson());
                if (jsonObject.has("status") && jsonObject.getString("status").equals("true")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("suitsList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("suit_image", jsonArray.getJSONObject(i).getString("suit_image"));
                        data.add(hashMap);
                    }
                }
            } catch (JSONException e) {
                // A parse error mid-array keeps the entries already added, so the list can be
                // shorter than the JSON array.
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The camera starts on every resume, because onPause stops it whenever the screen leaves
        // the foreground.
        InitCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraKit.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the camera again, in case it is still running when the activity is destroyed.
        cameraKit.stop();
    }
}
