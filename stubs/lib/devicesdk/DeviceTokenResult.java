/*
 * Stand-in for the third-party device-fingerprint SDK (not served): the result of a token fetch.
 */
package devicesdk;

public class DeviceTokenResult {
    private final long errorCode;
    private final String token;

    DeviceTokenResult(long errorCode, String token) {
        this.errorCode = errorCode;
        this.token = token;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public String getToken() {
        return token;
    }
}
