package testsupport;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;

import com.mivazo.home.utils.ItemClickKt;
import com.obterix.cardriver.SdkInitializer;
import com.zentafen.appconfig.AppKit;
import com.zentafen.utils.app.AppUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import sun.misc.Unsafe;

import backend.BackendServer;
import prefs.SpHelper;

/**
 * Starts the backend stand-in before the app of each test starts, points the app at it, and
 * gives every test the seed state again.
 */
public abstract class BackendTest {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        System.setProperty("cardriver.domain", backend.baseUrl());
        System.setProperty("cardriver.rsaPublicKey", backend.publicKey());
        System.setProperty("cardriver.logHost", backend.baseUrl());
        System.setProperty("cardriver.collectorHost", backend.baseUrl());
        System.setProperty("cardriver.h5Host", backend.baseUrl());
        System.setProperty("cardriver.imHost", backend.baseUrl());
    }

    @Before
    public void resetBackend() throws Exception {
        backend.reset();
        // Robolectric makes a new Application for each test but keeps the classes' statics: the
        // app's Application holders (found once per process) must see this test's, as a new
        // process would.
        for (Class<?> holder : new Class<?>[]{AppKit.class, AppUtils.class}) {
            Field field = holder.getDeclaredField("INSTANCE");
            UNSAFE.putObject(UNSAFE.staticFieldBase(field), UNSAFE.staticFieldOffset(field), RuntimeEnvironment.getApplication());
        }
        // The SDKs are set up once per process, with its Application: again for this test's.
        Field initialized = SdkInitializer.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        // FileProvider keeps the folders it shares per process; each test has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    private static final Unsafe UNSAFE = unsafe();

    private static Unsafe unsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Agrees to the privacy terms as the privacy dialog's confirm does (HeGuiAction): stores
     * "agreed" and runs the SDK setup, the gateway's among it.
     */
    public static void agreePrivacy() {
        SpHelper.getInstance().putBoolean("agreed", true);
        SdkInitializer.initIfNeeded();
    }

    /** The gateway set up as after the privacy terms are agreed, and the driver logged in. */
    public static void logIn(String driverId) {
        agreePrivacy();
        JsonObject driver = backend.state.find("drivers", "driverId", driverId);
        driver.addProperty("token", "T-" + driverId);
        SpHelper.getInstance().putString("token", "T-" + driverId);
        SpHelper.getInstance().putString("driver_id", driverId);
        SpHelper.getInstance().putString("driver_tel", driver.get("driverTel").getAsString());
        SpHelper.getInstance().putString("v_code", driver.get("vCode").getAsString());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Like waitFor, with the main looper's clock running, so delayed posts and frames run too. */
    public static void waitWithClock(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    /** A finger's tap on the visible part of a view in a list: a row, or a view in a row. */
    public static void tap(ViewGroup list, View view) {
        Rect rect = ItemClickKt.getRectInParent(view, list);
        rect.intersect(0, 0, list.getWidth(), list.getHeight());
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
    }
}
