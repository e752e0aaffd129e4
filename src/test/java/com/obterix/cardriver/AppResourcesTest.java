package com.obterix.cardriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts under Robolectric, and the app's resources load. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void manifestApplicationRunsAndResourcesKeepTheFirstCommitsIds() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(CarDriverApplication.class, app.getClass());
        assertSame(app, CarDriverApplication.getInstance());

        assertEquals("CarDriver", app.getString(com.qualerel.encoder.R.string.app_name));
        assertEquals(0xFFFFFFFF, app.getColor(com.qualerel.immersion.R.color.immersion_white));
        assertEquals(0x80000000, app.getColor(com.qualerel.immersion.R.color.immersion_black_50));
    }
}
