/*
 * Lists the photos stored in the temp folder on external storage in a grid and opens the share
 * screen for a tapped photo. setListData fills two parallel arrays, full paths and file names, in
 * the order File.listFiles returns them. The adapter and the click handler both index into these
 * arrays by grid position. When the share screen comes back with RESULT_OK for request 100, the
 * folder is listed again and the adapter is refreshed with the new arrays.
 */
package com.sellalin.kidsphotosuiteditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sellalin.kidsphotosuiteditor.adapter.ViewPhotoAdapter;
import com.sellalin.kidsphotosuiteditor.utility.Constant;
import com.sellalin.kidsphotosuiteditor.utility.StorageHelper;

import java.io.File;

public class ViewPhotoActivity extends BaseActivity {
    private GridView photoList;
    StorageHelper storageHelper;
    private File[] listFile;
    /**
     * Same length and index as FileNameStrings; both stay null if storage was not usable when
     * listing.
     */
    private String[] FilePathStrings;
    private String[] FileNameStrings;
    File file;
    private ImageButton ic_img_back;

    ViewPhotoAdapter viewPhotoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_photo);
        initComponent();
        initAddListner();
        displayInterstitial();
        showBanner();
    }

    @Override
    void initComponent() {
        storageHelper = new StorageHelper();
        ic_img_back = findViewById(R.id.ic_img_back);
        photoList = findViewById(R.id.photoList);
        // Must run before the adapter is built, since the adapter is given the arrays it fills.
        setListData();
        viewPhotoAdapter = new ViewPhotoAdapter(ViewPhotoActivity.this, FilePathStrings, FileNameStrings);
        photoList.setAdapter(viewPhotoAdapter);
    }

    public void setListData() {
        try {

            // Both storage checks must pass; otherwise the arrays keep their previous values.
            if (storageHelper.isExternalStorageAvailable() && storageHelper.isExternalStorageAvailableAndWriteable()) {
                String path = Environment.getExternalStorageDirectory().toString() + "/" + Constant.TEMP_FOLDER_NAME + "/";
                file = new File(path);
                if (!file.exists()) {
                    // Creates the folder when missing, so a first visit lists an empty directory.
                    file.mkdir();
                }
                // listFiles gives null when the path cannot be read as a directory; the exception
                // from using it ends up in the toast below.
                listFile = file.listFiles();
                Log.e("Size", listFile.length + "=======================");
                FilePathStrings = new String[listFile.length];
                FileNameStrings = new String[listFile.length];
                for (int i = 0; i < listFile.length; i++) {
                    FilePathStrings[i] = listFile[i].getAbsolutePath();
                    Log.e("Size", FilePathStrings[i] + "=======================");
                    FileNameStrings[i] = listFile[i].getName();
                }
            }
        } catch (Exception e) {
            Toast.makeText(ViewPhotoActivity.this, "" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    void initAddListner() {
        photoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(ViewPhotoActivity.this, ShareScreenActivity.class);
                // The tapped position picks the matching full path, which is sent as a file Uri
                // string under "img_path".
                Uri photoUri = Uri.fromFile(new File(FilePathStrings[position]));
                Log.e("PATH", photoUri + "----------");
                i.putExtra("img_path", photoUri.toString());
                // Request code 100 is the one onActivityResult checks before reloading.
                startActivityForResult(i, 100);
            }
        });

        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Lists the folder again so files the share screen added or changed show up;
                // refresh hands the adapter the new arrays, and notifyDataSetChanged redraws the
                // grid.
                setListData();
                viewPhotoAdapter.refresh(FilePathStrings, FileNameStrings);
                viewPhotoAdapter.notifyDataSetChanged();
                Log.e("DATA", "refreshed");
            }
        }

    }
}
