/*
 * Reformats an edited field into grouped phone numbers after each change and reports the bare
 * number with its validity. afterTextChanged rebuilds the text through formatPhone, replaces the
 * whole content and places the cursor among the phone characters. It then notifies the listener
 * with separators stripped. The ignoreChanges flag keeps the replacement's own change event from
 * reformatting again.
 */
package app.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.regex.Pattern;

public class PhoneTextWatcher implements TextWatcher {
    private final PhoneFormatter formatter;
    private PhoneChangeListener listener;
    private boolean ignoreChanges = false;
    private boolean skipNextChange;

    public PhoneTextWatcher() {
        this(PhoneFormatter.defaultSeparator);
    }

    public PhoneTextWatcher(char separator) {
        this.formatter = PhoneUtils.createFormatter();
        formatter.setSeparator(separator);
        formatter.clear();
    }

    public boolean isValidPhone(String phone) {
        // Valid means exactly 11 ASCII digits, so numbers containing +, * or # never count as
        // valid.
        return Pattern.matches("\\d{11}", phone);
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        // While set, edits are left untouched; the flag clears itself once the field becomes
        // empty.
        if (skipNextChange) {
            skipNextChange = (s.length() != 0);
            return;
        }

        if (ignoreChanges) return;

        final int selectionEnd = Selection.getSelectionEnd(s);
        // A cursor at the end of the text stays at the end of the formatted text.
        final boolean appended = selectionEnd == s.length();
        final String formatted = formatPhone(s);
        final boolean changed = !formatted.equals(s.toString());

        int newSelection;
        if (changed) {
            if (appended) {
                newSelection = formatted.length();
            } else {
                // In 1381234 with the cursor after 138, three phone characters precede it; in 138
                // 1234 the walk below stops at index 3, before the space.
                int phoneCharsBeforeCursor = 0;
                for (int i = 0; i < s.length() && i < selectionEnd; i++) {
                    if (PhoneUtils.isPhoneChar(s.charAt(i))) {
                        phoneCharsBeforeCursor++;
                    }
                }
                // Put the cursor behind the same count of phone characters in the formatted text
                newSelection = 0;
                // With no such place, the loop ends with the cursor at the end of the text.
                int j = 0;
                for (; newSelection < formatted.length(); newSelection++) {
                    if (j == phoneCharsBeforeCursor) {
                        break;
                    }
                    if (PhoneUtils.isPhoneChar(formatted.charAt(newSelection))) {
                        j++;
                    }
                }
            }
        } else {
            newSelection = selectionEnd;
        }

        if (!appended) {
            // A cursor right after separators is pulled back over them, so index 4 in 138 1234
            // becomes 3; the loop stops at 1.
            while (newSelection - 1 > 0 && !PhoneUtils.isPhoneChar(formatted.charAt(newSelection - 1))) {
                newSelection--;
            }
        }

        try {
            ignoreChanges = true;
            // The replace fires this watcher again; with ignoreChanges set that nested call
            // returns at once.
            s.replace(0, s.length(), formatted, 0, formatted.length());
            ignoreChanges = false;
            Selection.setSelection(s, newSelection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listener != null) {
            final String strippedPhone = stripSeparators(s);
            listener.onPhoneChanged(strippedPhone, isValidPhone(strippedPhone));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public String formatPhone(CharSequence text) {
        // Feeds each phone character to the cleared formatter in order, one step behind the loop,
        // and keeps its latest output; other characters, old separators included, are dropped, and
        // text without phone characters yields an empty string. The 0 sentinel works because NUL
        // is not a phone character.
        formatter.clear();
        char lastChr = 0;
        String formatted = "";
        for (int i = 0, count = text.length(); i < count; i++) {
            char c = text.charAt(i);
            if (PhoneUtils.isPhoneChar(c)) {
                if (lastChr != 0) {
                    formatted = formatter.appendDigit(lastChr);
                }
                lastChr = c;
            }
        }

        if (lastChr != 0) {
            formatted = formatter.appendDigit(lastChr);
        }
        formatted = formatted.trim();
        return (!TextUtils.isEmpty(formatted)) ? formatted : "";
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void setListener(PhoneChangeListener listener) {
        this.listener = listener;
    }

    public String stripSeparators(CharSequence phone) {
        final String separator = String.valueOf(formatter.getSeparator());
        // Removes only the current separator character.
        String without = phone.toString().replace(separator, "");

        return without;
    }
}
