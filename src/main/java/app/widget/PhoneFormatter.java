/*
 * Accumulates phone characters one at a time and returns the whole sequence grouped 3-4-4, so
 * 13812345678 becomes 138 1234 5678, and later characters follow without further separators. The
 * digits buffer carries state between calls, so callers clear it before reformatting from scratch.
 */
package app.widget;

public class PhoneFormatter {
    /**
     * Shared mutable default; changing it affects only formatters and watchers created afterwards.
     */
    public static char defaultSeparator = ' ';
    private final StringBuilder digits = new StringBuilder();
    private char separator = PhoneFormatter.defaultSeparator;

    /**
     * 插入空格
     */
    private String insertSeparators(final String phoneNumber) {
        final StringBuilder tmpList = new StringBuilder();
        boolean sep1 = false;
        boolean sep2 = false;
        if (!phoneNumber.isEmpty())
            for (int i = 0; i < phoneNumber.length(); i++) {
                // Separators in the input are dropped except at positions 3 and 8, where the
                // grouped output already holds one.
                if (i != 3 && i != 8 && phoneNumber.charAt(i) == separator) {
                    continue;
                }
                tmpList.append(phoneNumber.charAt(i));
                // A separator goes before the newest character once the output reaches 4 or 9
                // characters, so 1381 becomes 138 1.
                sep1 = (tmpList.length() == 4 || tmpList.length() == 9);
                sep2 = (tmpList.charAt(tmpList.length() - 1) != separator);
                if (sep1 && sep2) {
                    tmpList.insert(tmpList.length() - 1, separator);
                }
            }
        return tmpList.toString();
    }

    public void clear() {
        digits.setLength(0);
    }

    public char getSeparator() {
        return separator;
    }

    public String appendDigit(char digit) {
        digits.append(digit);
        final String digitsStr = digits.toString();
        final String formatted = insertSeparators(digitsStr);
        if (formatted.length() > 0) {
            return formatted;
        } else {
            return digitsStr;
        }
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }
}
