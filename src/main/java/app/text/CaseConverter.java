/*
 * Turns underscore-separated text into camel case; null yields null.
 */
package app.text;

public class CaseConverter {
    public static String toCamelCase(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        boolean nextUpper = false;
        for (int i = 0; i < s.length(); i++) {
            char currentChar = s.charAt(i);
            // Each underscore is dropped and marks the next character for upper case, so
            // "user_name" becomes "userName" and "a__b" becomes "aB"; the first character is never
            // changed.
            if (currentChar == '_') {
                nextUpper = true;
            } else {
                if (nextUpper) {
                    currentChar = Character.toUpperCase(currentChar);
                    nextUpper = false;
                }
                sb.append(currentChar);
            }
        }

        return sb.toString();
    }
}
