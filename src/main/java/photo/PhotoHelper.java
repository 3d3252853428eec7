/*
 * Starts the camera or gallery app from the activity. When the result comes back through
 * handleResult, it writes the photo to a new JPEG file in the cache directory and calls the
 * callback with its path. The camera result is a bitmap from the intent's extras, compressed at
 * quality 90; the gallery result is a content URI whose bytes are copied. setCallback must be
 * called before a result arrives.
 */
package photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import utils.ToastUtils;

/**
 * Takes a photo with the camera app or picks one with the gallery app, for the activity whose
 * onActivityResult passes its results to handleResult; the photo is saved as a JPEG file in the
 * app's cache and its path given to the callback.
 */
public class PhotoHelper {

    /**
     * handleResult claims results by these two codes, so the activity's own request codes must
     * differ from them.
     */
    private static final int REQUEST_CAMERA = 7101;
    private static final int REQUEST_ALBUM = 7102;

    private final Activity activity;
    private PhotoCallback callback;

    private PhotoHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * context: the activity that receives the results.
     */
    public static PhotoHelper create(Context context) {
        // The cast throws ClassCastException when the context isn't an Activity.
        return new PhotoHelper((Activity) context);
    }

    public void setCallback(PhotoCallback callback) {
        this.callback = callback;
    }

    /**
     * The camera app returns a small picture of the photo taken.
     */
    public void takePhoto() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void pickFromAlbum() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
    }

    /**
     * Handles the result of takePhoto or pickFromAlbum; other requests and cancels are ignored.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Anything but an OK result of these two requests with data is left alone, so the activity
        // can pass every result here.
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM)
                || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The current time in milliseconds gives each result its own file name.
        File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == REQUEST_CAMERA) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                // The gallery bytes are copied unchanged in 8 KB chunks, without decoding.
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // A failure to read or write, or missing data, ends here after the toast, and the
            // callback is not called.
            ToastUtils.show("图片读取失败");
            return;
        }
        // Both callbacks get the same path, onSelected first.
        callback.onSelected(file.getPath());
        callback.onResult(file.getPath());
    }
}
