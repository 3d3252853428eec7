/*
 * Inserts a new MediaStore image entry named from the current time, then writes the bitmap into it
 * as a PNG.
 */
package utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture into the device's photo gallery.
 */
public class ImageSaver {

    /**
     * True when the bitmap is stored as a PNG in the gallery; false for no bitmap or a failure.
     */
    public static boolean save(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "quatelio_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The entry is created before any data is written; a null uri means the resolver refused
        // to create it.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // compress returns false when encoding fails, and the PNG format ignores the quality
            // value.
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
