package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login and register screens' phone field: 3-4-4 groups, and the digits handed on. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTextWatcherTest {

    @Test
    public void typedDigitsAreGroupedAndReportedWithoutSeparators() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        PhoneTextWatcher watcher = new PhoneTextWatcher();
        final String[] seen = new String[1];
        final boolean[] valid = new boolean[1];
        watcher.setListener(new PhoneChangeListener() {
            @Override
            public void onPhoneChanged(String phone, boolean isValid) {
                seen[0] = phone;
                valid[0] = isValid;
            }
        });
        field.addTextChangedListener(watcher);

        field.setText("1381234");
        assertEquals("138 1234", field.getText().toString());
        assertEquals("1381234", seen[0]);
        assertFalse(valid[0]);

        field.setText("13812345678");
        assertEquals("138 1234 5678", field.getText().toString());
        assertTrue(valid[0]);
    }

    @Test
    public void formatDropsWhatIsNotADigit() {
        assertEquals("138 1234 5678", new PhoneTextWatcher().formatPhone("138-1234-5678"));
    }
}
