/*
 * Holds the enabled flag and repeat interval read by LocationManager. Calls to setEnabled return
 * this, so they can chain after create().
 */
package app.location;

public class LocationOptions {

    private boolean enabled = false;

    /**
     * New instances start disabled with 50000 ms.
     */
    private long intervalMillis = 50000L;

    private LocationOptions() {

    }

    public static LocationOptions create() {
        return new LocationOptions();
    }

    public long getIntervalMillis() {
        return this.intervalMillis;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public LocationOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
