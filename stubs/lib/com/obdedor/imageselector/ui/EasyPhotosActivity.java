// Stand-in for the photo picker library that com.obdedor.imageselector wraps (an EasyPhotos-like
// album and camera, not served by the registries): a headless screen over the platform. It opens
// the camera (ACTION_IMAGE_CAPTURE into a file shared through the FileProvider authority of
// SelectionConfig) or the system picker (ACTION_GET_CONTENT for images, with the camera offered
// beside it when enabled), copies a picked image into the app's cache, and returns the photos in
// the extras "keyOfEasyPhotosResult" and "keyOfEasyPhotosResultSelectedOriginal".
package com.obdedor.imageselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.obdedor.imageselector.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import config.SelectionConfig;

public class EasyPhotosActivity extends Activity {

    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    public static final String RESULT_SELECTED_ORIGINAL = "keyOfEasyPhotosResultSelectedOriginal";
    private static final int PICK = 1;
    private static final String STATE_CAMERA_FILE = "cameraFile";

    private File cameraFile;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class), requestCode);
    }

    public static void start(android.app.Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), EasyPhotosActivity.class), requestCode);
    }

    public static void start(androidx.fragment.app.Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), EasyPhotosActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String saved = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = saved != null ? new File(saved) : null;
            return;
        }
        Intent camera = null;
        if (SelectionConfig.cameraOnly || SelectionConfig.cameraEnabled) {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            cameraFile = new File(dir != null ? dir : getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(this, SelectionConfig.fileProviderAuthority, cameraFile);
            camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        Intent intent;
        if (SelectionConfig.cameraOnly) {
            intent = camera;
        } else {
            intent = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), SelectionConfig.title);
            if (camera != null) {
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        startActivityForResult(intent, PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Photo photo = null;
        if (requestCode == PICK && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                photo = copyToCache(data.getData());
            } else if (cameraFile != null && cameraFile.length() > 0) {
                photo = new Photo(cameraFile.getName(), Uri.fromFile(cameraFile), cameraFile.getAbsolutePath());
            }
        }
        if (photo == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(photo);
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_PHOTOS, photos)
                    .putExtra(RESULT_SELECTED_ORIGINAL, false));
        }
        finish();
    }

    private Photo copyToCache(Uri uri) {
        String segment = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "image";
        File file = new File(new File(getCacheDir(), "picked"), System.currentTimeMillis() + "_" + segment);
        file.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new Photo(file.getName(), uri, file.getAbsolutePath());
        } catch (Exception e) {
            return null;
        }
    }
}
