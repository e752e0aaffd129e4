package util;

/** The upload reply's stopSound flag: "1" asks the app to stop recording the order. */
public final class SoundUtils {

    private SoundUtils() {
    }

    public static boolean isStop(String stopSound) {
        return "1".equals(stopSound);
    }
}
