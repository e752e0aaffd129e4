/*
 * A lazily created singleton around JPushInterface. init stores the Application in a static field,
 * sets debug mode and starts the push SDK, and setAlias and clearAlias pass that stored
 * Application, so init has to run before them.
 */
package push;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public final class PushManager {

    private static Application application;

    private static volatile PushManager instance;

    private PushManager() {

    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void setAlias(String alias) {
        JPushInterface.setAlias(application, 2010, alias);
    }

    public void init(Application app, boolean isDebug) {
        application = app;
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(app);
    }

    public void clearAlias() {
        JPushInterface.deleteAlias(application, 2011);
    }

}
