/*
 * Headless retained fragment that launches the photo picker under request code 68 and hands the
 * outcome to the SelectCallback set by startSelection. On RESULT_OK it reads the photo list and
 * the original-image flag from the result intent; on RESULT_CANCELED it calls onCancel. Retaining
 * the instance keeps the callback field across configuration changes.
 */
package app.imageselector;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obdedor.imageselector.ui.EasyPhotosActivity;

import java.util.ArrayList;

import callback.SelectCallback;

public class PhotoResultFragment extends Fragment {
    private SelectCallback callback;

    public void startSelection(SelectCallback callback) {
        // Stored before launching so onActivityResult can reach it when the picker returns.
        this.callback = callback;
        EasyPhotosActivity.start(this, 68);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 68:
                    // With no callback, or with any other result code, the result is dropped.
                    if (null != callback){
                        ArrayList resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                        boolean selectedOriginal= data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal",false);
                        callback.onResult(resultPhotos,selectedOriginal);
                    }
            }
        }else if (resultCode == Activity.RESULT_CANCELED){
            if (requestCode == 68) {
                if (null != callback) {
                    callback.onCancel();
                }
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
