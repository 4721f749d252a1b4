package com.galnolix.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the camera app into a new file under external storage and hands its path
 * back through OnPictureUpdate.
 */
public class Picture {
    // Must differ from the request codes HideImagesActivity handles itself (0, 1, 2 and 101).
    public static final int REQUEST_CAMERA = 1001;
    private static final String AUTHORITY = "com.galnolix.provider";
    private String TAG = Picture.class.getName();

    private Activity activity;
    private String cameraFilePath;

    public interface OnPictureUpdate {
        void onUpdateGallery(Uri uri);

        void onUpdateCamera(String path);
    }

    public Picture(Activity activity) {
        this.activity = activity;
    }

    public void intentCamera() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraFilePath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            cameraFilePath = null;
            Toast.makeText(activity, "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports the photo of a finished camera request; other request codes are ignored.
     */
    public void result(int requestCode, int resultCode, Intent data, OnPictureUpdate listener) {
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || cameraFilePath == null) {
            return;
        }
        File file = new File(cameraFilePath);
        cameraFilePath = null;
        if (file.exists()) {
            listener.onUpdateCamera(file.getAbsolutePath());
        } else {
            Log.e(TAG, "Camera returned no photo at " + file.getAbsolutePath());
        }
    }
}
