/*
 * Uppercases the first character, so "userinfo" becomes "Userinfo"; an empty string stays empty.
 */
package bridge;

public class StringUtil {

    public static String capitalize(String src) {
        if (src.length() == 0) {
            return "";
        }
        return "" + Character.toUpperCase(src.charAt(0)) + src.subSequence(1, src.length());
    }

}
