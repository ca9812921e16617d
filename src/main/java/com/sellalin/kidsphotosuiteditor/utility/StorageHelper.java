/*
 * Reports external storage as readable when mounted either way, and as writable only when mounted
 * read-write.
 */
package com.sellalin.kidsphotosuiteditor.utility;

import android.os.Environment;

public class StorageHelper {

    public boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public boolean isExternalStorageAvailableAndWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
