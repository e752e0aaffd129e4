// Stand-in for the photo picker library that com.obdedor.imageselector wraps: the listeners of the
// current pick, dropped when a new builder starts.
package utils;

import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {

    private static final List<Object> LISTENERS = new ArrayList<>();

    private ListenerRegistry() {
    }

    public static void clear() {
        LISTENERS.clear();
    }
}
