package message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Shows a short message to the user as a toast. The view names the screen it belongs to; the
 * toast is shown for the whole app, so it is not needed to place it.
 */
public class MessageHelper {

    private MessageHelper() {
    }

    public static void show(Context context, View view, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, View view, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, View view, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showHint(Context context, View view, CharSequence message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showHint(Context context, View view, @StringRes int message) {
        toast(context, context.getString(message), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, View view, CharSequence message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    private static void toast(Context context, CharSequence message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
