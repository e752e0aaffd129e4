// Stand-in for the photo picker library that com.obdedor.imageselector wraps: the headless
// support fragment that starts the picker and hands its result to the callback (the support
// twin of app.imageselector.PhotoResultFragment).
package com.obdedor.imageselector.utils.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obdedor.imageselector.models.album.entity.Photo;
import com.obdedor.imageselector.ui.EasyPhotosActivity;

import java.util.ArrayList;

import callback.SelectCallback;

public class HolderFragment extends Fragment {

    private static final int REQUEST_CODE = 68;
    private SelectCallback callback;

    public void startWithSupportCallback(SelectCallback callback) {
        this.callback = callback;
        EasyPhotosActivity.start(this, REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotosActivity.RESULT_PHOTOS);
            callback.onResult(photos, data.getBooleanExtra(EasyPhotosActivity.RESULT_SELECTED_ORIGINAL, false));
        } else {
            callback.onCancel();
        }
    }
}
