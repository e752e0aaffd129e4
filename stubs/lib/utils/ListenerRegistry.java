// Stand-in for the photo picker library that com.obdedor.imageselector wraps: the listeners of the
// current pick, dropped when a new builder starts (the stand-in picker registers none).
package utils;

public final class ListenerRegistry {

    private ListenerRegistry() {
    }

    public static void clear() {
    }
}
