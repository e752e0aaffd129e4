/*
 * A single global map from string keys to byte arrays. It is not initialized here, so it is null
 * until something assigns it.
 */
package device.probe;

import java.util.HashMap;

public final class ByteCache {
    public static HashMap<String, byte[]> entries;
}
