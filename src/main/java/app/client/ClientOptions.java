package app.client;

/**
 * Options of the location client that LocationManager owns: one fix per start, with the address
 * (city) filled in.
 */
public class ClientOptions {

    private boolean onceLocation = true;
    private boolean needAddress = true;

    private ClientOptions() {
    }

    public static ClientOptions create() {
        return new ClientOptions();
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
