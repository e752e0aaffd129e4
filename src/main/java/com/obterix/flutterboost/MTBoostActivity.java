/*
 * Flutter Boost container activity that accepts route-style launches. Before the base onCreate
 * runs, it copies a "route" extra into "url" and puts the remaining extras, minus routing keys,
 * into a "url_param" map. Afterwards, a callback id in that map is dispatched and removed. Back
 * presses and finish() both end in the plain super.finish().
 */
package com.obterix.flutterboost;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import callback.CallbackRegistry;

import io.flutter.embedding.android.FlutterActivity;

import java.util.HashMap;

public class MTBoostActivity extends FlutterBoostActivity {

    protected static final String EXTRA_PARAMS = "url_param";
    protected static final String EXTRA_URL = "url";

    protected boolean m_isFinishing;

    /**
     * Copies every extra into a new map; null extras give an empty map.
     */
    private HashMap bundleToMap(Bundle extras) {
        HashMap map = new HashMap<>();
        if (extras == null) {
            return map;
        }
        for (String key : extras.keySet()) {
            Object extra = extras.get(key);
            map.put(key, extra);
        }
        return map;
    }

    public static FlutterBoostActivity.CachedEngineIntentBuilder withCacheEngine() {
        return withCacheEngine(MTBoostActivity.class);
    }

    public static FlutterBoostActivity.CachedEngineIntentBuilder withCacheEngine(Class myClass) {
        return new FlutterBoostActivity.CachedEngineIntentBuilder(myClass);
    }

    public static FlutterActivity.NewEngineIntentBuilder withNewEngine() {
        return withNewEngine(MTBoostActivity.class);
    }

    public static FlutterActivity.NewEngineIntentBuilder withNewEngine(Class myClass) {
        return new FlutterActivity.NewEngineIntentBuilder(myClass);
    }

    public void cleanFinish() {
        super.finish();
    }

    @Override
    public void finish() {
        this.cleanFinish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 将 route 参数转换为 url 和 url_param
        if (getIntent() != null && getIntent().hasExtra("route")) {
            HashMap map = bundleToMap(getIntent().getExtras());
            getIntent().putExtra(EXTRA_URL, getIntent().getStringExtra("route"));

            map.remove("route");
            map.remove("urlBridgeFlag");
            map.remove("urlBridgeModule");
            map.remove("urlBridgeProject");
            getIntent().putExtra(EXTRA_PARAMS, map);
        }
        // The conversion must precede this call so the rewritten extras are in place when the base
        // activity starts.
        super.onCreate(savedInstanceState);
        handleCallbackId();
    }

    /**
     * The id is dispatched with this activity, then removed and written back, so url_param no
     * longer carries it; the value must be a String for the cast.
     */
    private void handleCallbackId() {
        if (getIntent() != null && getIntent().hasExtra(EXTRA_PARAMS)) {
            HashMap map = (HashMap) getIntent().getSerializableExtra(EXTRA_PARAMS);
            if (map != null && map.containsKey("flutter_params_callback_id")) {
                String callbackKey = (String) map.get("flutter_params_callback_id");
                CallbackRegistry.getInstance().dispatch(this, callbackKey);
                map.remove("flutter_params_callback_id");
                getIntent().putExtra(EXTRA_PARAMS, map);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to finish(), bypassing the base key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
