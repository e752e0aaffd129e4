package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.zentafen.location.entity.FailInfo;
import com.zentafen.location.entity.LocationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    private final List<Object> results = new ArrayList<>();

    private void locate() throws Exception {
        int before = results.size();
        LocationManager.getInstance().requestLocation(new LocationListener() {
            @Override
            public void onFailure(FailInfo failInfo) {
                results.add(failInfo);
            }

            @Override
            public void onLocation(LocationInfo locationInfo) {
                results.add(locationInfo);
            }

            @Override
            public void onFinish() {
                results.add("finish");
            }
        });
        BackendTest.waitFor(() -> results.size() > before);
    }

    @After
    public void clearSetting() {
        System.clearProperty("cardriver.location");
    }

    @Test
    public void oneShotFixComesFromTheSettingAndIsReusedForOneSecond() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("cardriver.location", "30.5928,114.3055,武汉市");
        LocationManager.init(app, LocationOptions.create());

        locate();
        assertEquals(FailInfo.NO_PERMISSION, ((FailInfo) results.get(0)).getFailType());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locate();
        LocationInfo fix = (LocationInfo) results.get(1);
        assertEquals(30.5928, fix.getLatitude(), 1e-9);
        assertEquals(114.3055, fix.getLongitude(), 1e-9);
        assertEquals("武汉市", fix.getCity());
        assertFalse(fix.isCache());

        locate();
        LocationInfo cached = (LocationInfo) results.get(2);
        assertTrue(cached.isCache());
        assertEquals(fix.getLocationTime(), cached.getLocationTime());

        Thread.sleep(1100);
        locate();
        LocationInfo fresh = (LocationInfo) results.get(3);
        assertFalse(fresh.isCache());
        assertTrue(fresh.getLocationTime() > fix.getLocationTime());
    }
}
