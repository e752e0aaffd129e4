/*
 * Creates formatters and defines phone characters as digits, *, # and +.
 */
package app.widget;

public class PhoneUtils {
    public static PhoneFormatter createFormatter() {
        return new PhoneFormatter();
    }

    public static boolean isPhoneChar(char c) {
        return (c >= '0' && c <= '9') || c == '*' || c == '#' || c == '+';
    }
}
