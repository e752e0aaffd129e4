package com.zentafen.crashkeep;

import android.os.Looper;

/**
 * 通用崩溃捕获: every uncaught exception is handed to the installed handler. A worker thread that
 * throws ends alone and the app keeps running; the main thread's exception still goes on to the
 * previous handler, as the app can't run without its main thread.
 */
public final class GlobalCrashKeep {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private GlobalCrashKeep() {
    }

    public static void install(final ExceptionHandler handler) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            handler.handlerException(thread, throwable);
            if (thread == Looper.getMainLooper().getThread() && previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
