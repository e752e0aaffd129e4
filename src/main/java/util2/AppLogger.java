package util2;

import android.util.Log;

/**
 * The app's log helper: one tag and the message parts, joined. Debug output can be switched off.
 */
public class AppLogger {

    private static volatile boolean debug = true;

    private AppLogger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String tag, Object... parts) {
        d(tag, parts);
    }

    public static void d(String tag, Object... parts) {
        if (debug) {
            Log.d(tag, join(parts));
        }
    }

    public static void debug(String tag, Object... parts) {
        d(tag, parts);
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void warn(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
