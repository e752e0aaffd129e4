/*
 * Wires the app's SDKs at startup in two stages. initSdk, called by the app-init route action,
 * adds the route interceptor, opens an init route and gives the network chain its base parameters.
 * initIfNeeded runs the larger stage once per process: crash reporting and a global crash handler,
 * IM, push, location with setEnabled(false), the tracker, the KPI helper and the network chain
 * with its URL and header builders and client info. It then starts the device SDK, whose token
 * later feeds the request headers. That stage reads CarDriverApplication.getInstance(), so it
 * needs the main-process onCreate to have run.
 */
package com.obterix.cardriver;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.qualerel.car.im.IMSDK;
import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.chain.ChainContext;
import com.qualerel.netframe.entity.ClientInfo;
import com.zentafen.appconfig.HostSettings;
import com.zentafen.crashkeep.GlobalCrashKeep;
import com.zentafen.kpitree.IndicatorsHelper;

import push.PushManager;

import router.RouterNavigator;

import interceptor.RouteInterceptor;

import appbridge.DeviceIdProvider;
import appbridge.KpiUploader;
import appbridge.TrackerCallback;
import appbridge.TrackerInfoProvider;

import app.track.Tracker;

import app.location.LocationManager;
import app.location.LocationOptions;

import com.obterix.cardriver.network.HandlerFactory;

import prefs.SpHelper;

import util2.DeviceUtil;

/**
 * SDK 统一初始化入口。
 */
public class SdkInitializer {
    /** 基础初始化是否已经执行过。 */
    private static boolean initialized = false;

    /**
     * 初始化 SDK。
     */
    public static void initSdk(Application application) {
        //配置路由拦截器
        RouterNavigator.addInterceptor(new RouteInterceptor());
        RouterNavigator.route("init", "hegui")
                .open(application);
        //网络库基础配置
        ChainContext.setBaseParams(HandlerFactory.create(application));
    }

    /**
     * 初始化SDK，只执行一次
     */
    public static void initIfNeeded() {
        // The flag is set only at the end of initCore, so an exception there leaves it false and
        // the next call repeats the whole sequence; initDeviceSdk runs only after initCore returns
        // normally.
        if (!initialized) {
            initCore();
            initDeviceSdk();
        }
    }

    /**
     * 执行基础 SDK 初始化。
     */
    private static void initCore() {
        //腾讯崩溃上报
        initCrashReport();
        //通用崩溃捕获
        installCrashKeep(CarDriverApplication.getInstance());
        IMSDK.init();
        PushManager.getInstance().init(CarDriverApplication.getInstance(), true);
        LocationManager.init(CarDriverApplication.getInstance(), LocationOptions.create().setEnabled(false));
        Tracker.setInfoProvider(new TrackerInfoProvider(CarDriverApplication.getInstance()));
        Tracker.setCallback(new TrackerCallback());
        Tracker.setDeviceIdProvider(new DeviceIdProvider());
        Tracker.setDebug(BuildConfig.DEBUG);
        IndicatorsHelper.Companion.getLazyInstance()
                .init(CarDriverApplication.getInstance(), new KpiUploader());
        //网络库初始化,设置网关地址，各个请求项目中使用
        ChainContext.init(CarDriverApplication.getInstance());
        // The network chain takes its URL and header builders from buildRequestUrl and
        // buildRequestHeaders below.
        ChainContext.setStringProvider(SdkInitializer::buildRequestUrl);
        ChainContext.setHeaderProvider(SdkInitializer::buildRequestHeaders);
        //网关客户端信息
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.deviceId = DeviceUtil.getDeviceId();
        clientInfo.version = BuildConfig.VERSION_NAME;
        clientInfo.deviceInfo = DeviceUtil.getUserAgentInfo();
        // The long literal is the default argument given to HostSettings.get, and the key it
        // returns is handed to the network chain together with the client info.
        String rsaPublicKey = HostSettings.get("rsaPublicKey", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmwFZeS89RTPytB5d3+TXW7xSR9LnpUoLvdJPWm//by3pOCd6K6vNm/c7D+tjqLfPQVW5r0V93mM+o4+F35s9ftoPcZ6rfCZmiaaC7OBcZ9Ouwlvt+jQAQ73OnBa6hjwHi+HV3FsIyNRauras1UQR8SEfsnj6on2XepBN16m6C5hsaTUQD+LZlFz7wDSp9RWXnXxFdFsQRwPadCZeVDxK0k/lENrk9pfFoaZKCg9lVyQRBsgKXjj7mN5V893Px5IV0bRurjZioiAP0CICJxrSjTqZ8Zz/fgN5uP64nEHnFp+C6EOI6RhaW9WGpZ8oIW9t1EN/LoFtp92tqpqqt6LojwIDAQAB");
        ChainContext.setClientInfo(clientInfo, rsaPublicKey);
        //防止重复初始化。
        initialized = true;
    }

    /**
     * 初始化腾讯崩溃上报。
     */
    private static void initCrashReport() {
        // Reports carry the app version name, and the debug flag comes from BuildConfig.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(CarDriverApplication.getInstance());
        strategy.setAppVersion(BuildConfig.VERSION_NAME);
        CrashReport.initCrashReport(CarDriverApplication.getInstance(), BuildConfig.BUGLY_KEY, BuildConfig.DEBUG, strategy);
    }

    private static void installCrashKeep(Context context) {
        // Exceptions reaching this handler are posted to crash reporting with a scene tag; a
        // failure while posting is only printed and not rethrown.
        GlobalCrashKeep.install(new GlobalCrashKeep.ExceptionHandler() {
            @Override
            public void handlerException(Thread t, Throwable e) {
                try {
                    CrashReport.setUserSceneTag(context, 243249);
                    CrashReport.postCatchedException(e);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化设备 SDK，成功后拉取设备 token。
     */
    private static void initDeviceSdk() {
        DeviceSdkManager.initDeviceSdk(CarDriverApplication.getInstance(), new DeviceSdkManager.DeviceInitCallback() {
            @Override
            public void onSuccess() {
                // The token is requested only after the SDK started successfully, and it is stored
                // under deviceToken, the key buildRequestHeaders reads; failures at either step
                // are only logged, and headers keep whatever that key holds.
                DeviceSdkManager.fetchDeviceToken(CarDriverApplication.getInstance(), new DeviceSdkManager.DeviceTokenCallback() {

                    @Override
                    public void onToken(String token) {
                        SpHelper.getInstance().put("deviceToken", token);
                    }

                    @Override
                    public void onError(long errorCode) {
                        Log.e("DeviceSdk", "1errorCode:" + errorCode);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode) {
                Log.e("DeviceSdk", "2errorCode:" + errorCode);
            }
        });

    }

    /**
     * 根据请求 action 组装完整请求地址。
     */
    private static String buildRequestUrl(String action) {
        // Actions starting with http, https included, are treated as complete URLs and returned
        // unchanged.
        if (action.startsWith("http")) {
            return action;
        }
        // Relative actions are joined to the domain from HostSettings, which defaults to
        // BuildConfig.DOMAIN, with exactly one slash between them; with domain D, both /order/list
        // and order/list become D/order/list.
        String domain = HostSettings.get("domain", BuildConfig.DOMAIN);
        if (action.startsWith("/")) {
            return domain + action;
        }
        return domain + "/" + action;
    }

    /** 组装网关请求头，统一带上客户端基础信息和登录态。 */
    private static RealHeaders buildRequestHeaders(String action) {
        // The action is not used, so every request gets the same headers; token and deviceToken
        // are read from SpHelper on each call, so a new login token reaches the next request
        // built.
        RealHeaders headers = new RealHeaders();
        headers.addHeader("appVersion", BuildConfig.VERSION_NAME);
        headers.addHeader("platform", "android");
        headers.addHeader("deviceId", DeviceUtil.getDeviceId());
        headers.addHeader("systemVersion", DeviceUtil.getOsVersion());
        headers.addHeader("token", SpHelper.getInstance().get("token"));
        headers.addHeader("deviceToken", SpHelper.getInstance().get("deviceToken"));
        return headers;
    }

}
