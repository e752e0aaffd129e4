/*
 * Starts an asynchronous GET of the given URL on a new OkHttp client and publishes the result
 * through the response LiveData. A failure or a non-2xx reply posts null. A successful reply posts
 * its still-open body, so the observer must read and close it.
 */
package com.mivazo.home.download;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadViewModel extends ViewModel {
    public MutableLiveData<ResponseBody> response = new MutableLiveData<>();

    public void download(String url) {
        new OkHttpClient().newCall(new Request.Builder().get().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                response.postValue(null);
            }

            @Override
            public void onResponse(Call call, Response response1) {
                if (!response1.isSuccessful()) {
                    response1.close();
                    response.postValue(null);
                    return;
                }
                response.postValue(response1.body());
            }
        });
    }
}
