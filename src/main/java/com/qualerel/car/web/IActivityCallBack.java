/*
 * Activity lifecycle hooks that a web container forwards to its handler, plus isDestroy so callers
 * can stop work after teardown.
 */
package com.qualerel.car.web;

import android.content.Intent;
import android.os.Bundle;

public interface IActivityCallBack {

    boolean isDestroy();

    void onResume();

    void onDestroy();

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onCreate(Bundle bundle);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

}
