/*
 * Exposes a static Application reference, null until something assigns the protected field.
 */
package app;

import android.app.Application;

public class AppContext extends Application {
    protected static Application app;

    public static Application getApp() {
        return app;
    }
}
