package com.mivazo.home.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import prefs.SpHelper;
import testsupport.BackendTest;

/** The order screens against the backend stand-in, driver 10001 logged in with a location fix. */
abstract class OrderScreenTest extends BackendTest {

    protected Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logIn("10001");
        SpHelper.getInstance().putString("driver_name", "张师傅");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        at(31.3306, 120.6107);
    }

    @After
    public void closeScreens() {
        System.clearProperty("cardriver.location");
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** The driver's position: the stored fix and the one the location stand-in reports. */
    protected static void at(double lat, double lon) throws InterruptedException {
        SpHelper.getInstance().putString("current_lasted_latitude", String.valueOf(lat));
        SpHelper.getInstance().putString("current_lasted_longitude", String.valueOf(lon));
        System.setProperty("cardriver.location", lat + "," + lon);
        Thread.sleep(1100); // past the location manager's one-second reuse of a fix
    }

    protected static JsonObject order(String orderNo) {
        return backend.state.find("orders", "orderNo", orderNo);
    }

    protected static int status(String orderNo) {
        return order(orderNo).get("orderStatus").getAsInt();
    }

    protected static long served(String path) {
        return backend.requests().stream().filter(p -> p.endsWith(path)).count();
    }

    /** The screen the app opened last, created and shown. */
    protected <T extends Activity> T opened(Class<T> type) throws Exception {
        waitWithClock(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    protected <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    protected static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The dialog of that type the screen shows now, once it is shown. */
    protected static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) throws Exception {
        waitWithClock(() -> shown(activity, type) != null);
        return shown(activity, type);
    }

    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    protected static void click(Fragment dialog, int id) {
        View view = dialog.getView().findViewById(id);
        view.performClick();
    }
}
