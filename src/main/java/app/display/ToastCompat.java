/*
 * Shows short text through the platform Toast, or through CustomToast when useCustomToast is true;
 * a null context shows nothing.
 */
package app.display;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat {
    private static boolean useCustomToast = false;

    public static void show2(CharSequence text, Context context) {

        if (context == null) {
            return;
        }
        if (useCustomToast) {
            CustomToast.show(context, text);
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
