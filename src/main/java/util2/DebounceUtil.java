package util2;

/**
 * @Desc 防抖
 */
public class DebounceUtil {

    private static long lastCallTime;

    /**
     * @return true 在0 和 500 ms内 第二点击
     */
    public static boolean isRapidRepeat() {
        long callTime = System.currentTimeMillis();
        long delta = callTime - lastCallTime;
        if (0 < delta && delta < 500) {
            return true;
        }
        lastCallTime = callTime;
        return false;
    }
}
