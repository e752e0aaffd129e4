/*
 * Resolves the running app's package name through the package manager and keeps it in a static
 * field, so later calls skip the lookup. A static initializer fills a fixed list of package names
 * and creates a ReloadGuard instance.
 */
package app.packagecheck;

import android.content.Context;
import android.text.TextUtils;

import app.guard.ReloadGuard;

import java.util.ArrayList;
import java.util.List;

public class AppPackageHelper {
    private final static ReloadGuard helper;
    private static String cachedPackageName = "";
    private static List<String> knownPackages = new ArrayList<>();

    static {
        knownPackages.add("com.dp.android.elong");
        knownPackages.add("com.velralio.hotel.ui");
        knownPackages.add("com.velralio.app.lite");
        knownPackages.add("com.qualerel.topspeed");
        knownPackages.add("com.qualerel.travel");
        knownPackages.add("com.qualerel.android");

        helper = new ReloadGuard();
    }

    public static String getAppPackageName(Context context) {
        try {
            // The outer check skips the lock once a name is cached. The inner check stops two
            // threads that both saw an empty value from both doing the lookup.
            if (TextUtils.isEmpty(cachedPackageName)) {
                synchronized (AppPackageHelper.class) {
                    if (TextUtils.isEmpty(cachedPackageName)) {
                        cachedPackageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                    }
                }
            }
            return cachedPackageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
