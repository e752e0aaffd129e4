package testsupport;

import android.os.Looper;

import com.obterix.cardriver.SdkInitializer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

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
    }

    /**
     * Agrees to the privacy terms as the privacy dialog's confirm does (HeGuiAction): stores
     * "agreed" and runs the SDK setup, the gateway's among it.
     */
    public static void agreePrivacy() {
        SpHelper.getInstance().putBoolean("agreed", true);
        SdkInitializer.initIfNeeded();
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
}
