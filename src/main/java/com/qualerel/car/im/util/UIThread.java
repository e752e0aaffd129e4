/*
 * Runs work on the main thread through one static Handler bound to the main Looper. Both post
 * methods can be called from any thread.
 */
package com.qualerel.car.im.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class UIThread {
    private final static Handler mHandler = new Handler(Looper.getMainLooper());

    private UIThread() {
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 在主线程执行runnable
     */
    public static void post(@NonNull final Runnable runnable) {
        // On the main thread the runnable runs at once, before post returns. From any other thread
        // it is queued and runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
                mHandler.post(runnable);
        }
    }

    /**
     * 延迟在主线程执行runnable
     */
    public static void postDelayed( @NonNull final Runnable runnable, long delayMillis) {
        // This always queues the runnable, even when called on the main thread.
        mHandler.postDelayed(runnable, delayMillis);
    }
}
