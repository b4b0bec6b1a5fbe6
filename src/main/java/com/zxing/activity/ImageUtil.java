package com.zxing.activity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Paths of the pictures that the album picker hands back. */
public class ImageUtil {
    /** The file path behind a file: or content: Uri, or null when there is none. */
    public static String getImageAbsolutePath(Activity context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file: Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Other Uris are looked up in the media store's DATA column; the cursor is closed on every
        // way out.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (IllegalArgumentException e) {
            // A provider without that column makes getColumnIndexOrThrow throw, which also gives
            // null.
            return null;
        }
        return null;
    }
}
