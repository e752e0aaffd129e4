/*
 * Shows a short message through a system Toast when the app may post notifications, and otherwise
 * through its own view inside the current activity's content layout. The in-activity path keeps
 * static state across calls: a shared handler, the current toastView and the latest fade-out
 * animator. Each call fades the view in, cancels any earlier scheduled fade-out and schedules a
 * new one after 2 or 3.5 seconds. When the latest fade-out ends, the view is hidden and removed. A
 * second call while a toast is up reuses the tagged view instead of adding another.
 */
package app.display;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.qualerel.utils.R;

public class CustomToast {
    /**
     * Bound to the looper of the thread that first loads this class; the delayed fade-outs run on
     * that thread.
     */
    private static Handler handler = new Handler();
    private static View toastView;
    private static Animator fadeOut;

    // 移除Toast，及Handler 的回调和发送的消息
    public static void removeToast(ViewGroup container, View child) {
        if (container != null && child != null) {
            container.removeView(child);
        }
        // Clearing every message also drops a fade-out that an earlier call scheduled but has not
        // started yet.
        handler.removeCallbacksAndMessages(null);
        toastView = null;
    }

    private static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void show(Context context, CharSequence message) {
        showWithDuration(context, message, Toast.LENGTH_SHORT);
    }


    public static void showWithDuration(Context context, CharSequence message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // When notifications are disabled, the message goes to the in-activity view instead.
        if (isNotificationEnabled(context)) {
            final Toast toast = Toast.makeText(context, null, duration);
            toast.setText(message);
            toast.show();
        } else {
            showInActivity(context, message, duration);
        }
    }

    private static void showInActivity(Context context, CharSequence message, int duration) {
        // A context that is not an Activity shows nothing when notifications are off.
        if (context instanceof Activity) {
            final ViewGroup container = ((Activity) context).findViewById(android.R.id.content);
            // Finding the tagged view lets a repeated call replace the text instead of stacking a
            // second view.
            View child = container.findViewWithTag("TOAST_TAG");
            if (child == null) {
                // The layout is inflated unattached and then added, so toastView and its tag
                // refer to the toast layout itself.
                toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast, container, false);
                toastView.setTag("TOAST_TAG");
                container.addView(toastView);
            } else {
                toastView = child;
            }

            final LinearLayout toastContainer = toastView.findViewById(R.id.ll_toast_container);
            TextView txtMsg = toastView.findViewById(R.id.txt_msg);
            txtMsg.setText(message);
            // Toast.LENGTH_LONG maps to 3500 ms, and any other value, including LENGTH_SHORT or a
            // custom number, maps to 2000 ms.
            int duration2 = duration == Toast.LENGTH_LONG ? 3500 : 2000;

            toastContainer.setVisibility(View.VISIBLE);
            // 出现动画
            ObjectAnimator t1 = ObjectAnimator.ofFloat(toastContainer, "alpha", 0, 1f);
            t1.setDuration(300);
            t1.start();

            // 消失动画
            final ObjectAnimator t2 = ObjectAnimator.ofFloat(toastContainer, "alpha", 1f, 0);
            t2.setDuration(300);
            t2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the latest fade-out, the view is hidden and the handler's pending
                    // messages are cleared.
                    if (animation != fadeOut) {
                        // A fade-out that was already running when a later call replaced fadeOut
                        // ends here without touching the view, because the newer toast still uses
                        // it.
                        return;
                    }
                    toastContainer.setVisibility(View.GONE);
                    removeToast(container, toastView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // Cancels an earlier call's pending fade-out so the current message stays visible for
            // its full duration.
            handler.removeCallbacksAndMessages(null);
            // Recorded before the post so that onAnimationEnd can tell this animator apart from
            // older ones.
            fadeOut = t2;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    t2.start();
                }
            }, duration2);
        }

    }
}
