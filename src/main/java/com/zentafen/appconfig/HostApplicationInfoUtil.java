/*
 * Reads the host app's manifest package name from an application meta-data entry; other helpers
 * use it to build class names such as BuildConfig and R$string.
 */
package com.zentafen.appconfig;

import android.content.Context;
import android.content.pm.PackageManager;

class HostApplicationInfoUtil {

    protected static String getAppRealAndroidManifestPackageName(){
        try {
            Context context = AppKit.get();
            String realVersionCode = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA)
                    .metaData.getString("real_app_module_manifest_package_name");
            System.out.println("real_app_module_manifest_package_name:"+realVersionCode);
            return realVersionCode;
        } catch (Throwable e) {
            // Any Throwable, such as a null Application from AppKit or an application with no
            // meta-data bundle, becomes this setup error; if the bundle exists but lacks the key,
            // null is returned instead.
            throw new RuntimeException(
                "请在app模块下src/main/AndroidManifest.xml文件中配置包名,配置如下所示:\n\n" +
            "    <application>\n" +
                "        <meta-data\n" +
                "            android:name=\"real_app_module_manifest_package_name\"\n" +
                "            android:value=\"包名(AndroidManifest.xml文件中的根节点的package的值)\" />\n" +
                "    </application>\n\n"
            );
        }
    }
}
