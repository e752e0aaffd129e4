/*
 * Stand-in for FlutterBoost's FlutterBoostActivity (com.idlefish.flutterboost.containers), the
 * screen of one Flutter page. The Dart pages are not part of this project, so the screen only names
 * its page: the "url" extra; "url_param" holds the page's params. While it is on top, FlutterBoost's
 * engine is attached to it, and its activity results reach the plugins' listeners. finishContainer
 * is the page closing with a result: each entry becomes an extra of the result, RESULT_OK, for the
 * opener.
 */
package com.idlefish.flutterboost.containers;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.idlefish.flutterboost.FlutterBoost;

import java.io.Serializable;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoostActivity extends FlutterActivity {

    /** Names the activity class of a page on FlutterBoost's engine; nothing builds its intent. */
    public static class CachedEngineIntentBuilder {
        public CachedEngineIntentBuilder(Class<? extends FlutterBoostActivity> activityClass) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText(getUrl());
        setContentView(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine != null) {
            engine.attachToActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine != null) {
            engine.attachToActivity(this);
            engine.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        if (engine != null) {
            engine.detachFromActivity(this);
        }
        super.onDestroy();
    }

    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        return (Map<String, Object>) getIntent().getSerializableExtra("url_param");
    }

    public void finishContainer(Map<String, Object> result) {
        if (result != null) {
            Intent data = new Intent();
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                data.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
