/*
 * Small string checks.
 */
package util2;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
    /**
     * Only one or more ASCII digits pass, so "007" is true while "-1", "1.5" and null are false.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches("[0-9]+");
    }
}
