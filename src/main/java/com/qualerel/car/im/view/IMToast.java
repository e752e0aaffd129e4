/*
 * Shows a centered custom toast on the main thread, so callers on any thread can use it. A null
 * context, null or empty text, or a duration other than the two constants makes the call do
 * nothing.
 */
package com.qualerel.car.im.view;

import android.content.Context;
import android.text.TextUtils;

import com.qualerel.car.im.util.UIThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IMToast {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {

    }
    public static void showToast(final Context context, final CharSequence text, @Duration final int duration) {
        if (context != null && !TextUtils.isEmpty(text)) {
            // 0 and 1 equal LENGTH_SHORT and LENGTH_LONG. Any other value, such as 2, shows
            // nothing and reports no error.
            if(duration == 0 || duration == 1) {
                // The context and text are captured, so when called off the main thread the toast
                // is built later, during the main loop.
                UIThread.post(new Runnable() {
                    @Override
                    public void run() {
                        final CustomToast toast = CustomToast.makeText(context, text, duration);
                        toast.setShowInCenter();
                        toast.show();
                    }
                });
            }
        }
    }
}
