/*
 * Wraps the device SDK. initDeviceSdk configures and starts it on the caller's thread with a fixed
 * app id, an empty channel, the model and device id, and a list of installed package names, then
 * reports the start result through DeviceInitCallback. fetchDeviceToken requests a token on one
 * shared background thread and reports through DeviceTokenCallback. Both turn any Throwable into
 * error code -1, so failures reach the callback instead of the caller.
 */
package com.obterix.cardriver;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import device.probe.CheckableProbe;
import devicesdk.DeviceInfoProvider;
import devicesdk.DeviceSdkClient;
import devicesdk.DeviceTokenClient;
import devicesdk.DeviceTokenResult;
import device.probe.ItemSource;

import util2.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 设备 SDK 初始化与 token 拉取。
 */
public class DeviceSdkManager {
    /** 渠道号，固定为空字符串。 */
    private static final String DEFAULT_CHANNEL = "";
    /** SDK 后台调用单线程池，避免阻塞主线程。 */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 返回小写的设备厂商名，取不到时返回 "unknown"。
     */
    private static String getLowerCaseManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // A null or empty manufacturer gives unknown, which matches none of the entries in
        // isHuaweiDevice; any other value is lowercased with the default locale.
        if (manufacturer == null || manufacturer.length() <= 0) {
            return "unknown";
        }
        return manufacturer.toLowerCase();
    }

    /**
     * 在后台线程拉取设备 token。
     */
    public static void fetchDeviceToken(final Context context, final DeviceTokenCallback callback) {
        // Returns at once; the callback runs on the executor thread, so any UI work in it must be
        // posted to the main thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceTokenResult result = DeviceTokenClient.fetch(context, true);
                    // Error code 0 counts as success; any other code is passed on unchanged.
                    if (result.getErrorCode() == 0L) {
                        String token = result.getToken();
                        Log.e("DeviceSdk", "deviceToken received");
                        callback.onToken(token);
                    } else {
                        callback.onError(result.getErrorCode());
                    }
                } catch (Throwable t) {
                    // Any Throwable ends here as -1, including one thrown inside callback.onToken,
                    // so a callback that throws then also receives onError.
                    callback.onError(-1L);
                }
            }
        });
    }

    /**
     * 初始化设备 SDK。
     *
     * <p>device id 与 backup device id 使用同一值；华为设备不采集安装包列表。
     */
    public static void initDeviceSdk(Context context, final DeviceInitCallback callback) {
        // Runs synchronously, so the callback fires on the caller's thread before this method
        // returns.
        try {
            String deviceId = DeviceUtil.getDeviceId();
            Log.e("DeviceSdk", "deviceId:" + deviceId);
            final String finalDeviceId = deviceId;

            // This probe passes its check on every call.
            CheckableProbe probe = new CheckableProbe() {
                @Override
                public boolean check() {
                    return true;
                }
            };

            // The builder is configured, prepared and started in one chain, and the int from start
            // is treated as success only when it is 0.
            int err = DeviceSdkClient.create(context, probe)
                    .setAppId(109006)
                    .setChannel(DEFAULT_CHANNEL)
                    .setDeviceInfo(new DeviceInfoProvider() {
                        @Override
                        public String getModel() {
                            return Build.MODEL;
                        }

                        @Override
                        public String getDeviceId() {
                            return finalDeviceId;
                        }

                        @Override
                        public String getBackupDeviceId() {
                            return finalDeviceId;
                        }

                    })
                    .setPackageSource(new ItemSource() {
                        @Override
                        public List<String> getItems() {
                            // For manufacturers matched by isHuaweiDevice the package list is
                            // empty, not null.
                            if (isHuaweiDevice()) {
                                return new ArrayList<>();
                            }
                            List<String> result = new ArrayList<>();
                            try {
                                PackageManager pm = context.getPackageManager();
                                if (pm != null) {
                                    // Flag 0 requests basic package info, and only the package
                                    // names are kept.
                                    List<PackageInfo> info = pm.getInstalledPackages(0);
                                    for (PackageInfo item : info) {
                                        result.add(item.packageName);
                                    }
                                }
                            } catch (Throwable ignored) {
                                // 忽略，返回已收集的包名
                            }
                            return result;
                        }

                    })
                    .prepare()
                    //初始化SDK。
                    .start();
            if (err == 0) {
                callback.onSuccess();
            } else {
                Log.d("DeviceSdk", "init fail,err:" + err);
                callback.onFailure(err);
            }
        } catch (Throwable e) {
            // Any Throwable during setup, including one from onSuccess, becomes onFailure(-1).
            callback.onFailure(-1);
            e.printStackTrace();
        }
    }

    private static boolean isHuaweiDevice() {
        // Each entry is a substring test on the lowercased manufacturer, so a name that contains
        // an entry anywhere in it counts as a match.
        String manufacturer = getLowerCaseManufacturer();
        return manufacturer.contains("HUAWEI")
                || manufacturer.contains("OCE")
                || manufacturer.contains("huawei")
                || manufacturer.contains("honor");
    }

    /** 设备 token 拉取结果回调。 */
    public interface DeviceTokenCallback {
        /** 拉取成功后回传 token。 */
        void onToken(String token);

        /** 拉取失败。 */
        void onError(long errorCode);
    }

    /** 设备 SDK 初始化结果回调。 */
    public interface DeviceInitCallback {
        /** SDK 初始化成功。 */
        void onSuccess();

        /** SDK 初始化失败。 */
        void onFailure(int errorCode);
    }
}
