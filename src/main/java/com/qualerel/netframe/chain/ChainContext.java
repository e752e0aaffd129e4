/*
 * Holds process-wide networking setup as a lazily created singleton. init(Context) must run before
 * getNetworkStatus or getConfiguredFactory return anything usable, and later init calls are
 * ignored. initialize stores the Context, registers one Dispatcher per Type, and builds the
 * NetworkStatus and the factories that share it. The static setters write class-wide fields of
 * ConfiguredTaskFactory that are read only when a wrapper, header set or provided string is
 * requested, so they may be set before or after init. A request flows from createWrapper(type) to
 * getTaskConfig, then to a CallFactory that pairs that type's Dispatcher with one cached HttpTask,
 * then to an EncryptedNetworkService.
 */
package com.qualerel.netframe.chain;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import service.NetworkService;

import provider.HeaderProvider;
import provider.StringProvider;

import com.qualerel.net.DnsController;
import com.qualerel.net.HttpTask;
import com.qualerel.net.RealHeaders;
import com.qualerel.net.impl.okhttp.OKHttpTask;
import com.qualerel.netframe.entity.ClientInfo;

import app.net.EncryptedNetworkService;

import monitor.InterceptorListener;

import http.CallFactory;
import http.Dispatcher;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 环境上下文，做一些资源的配置管理，container
 * @see ClientInfo
 * @see Type
 */
public class ChainContext {
    /**
     * Holder idiom: the instance is created when SingletonHolder is first touched, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private final static ChainContext instance = new ChainContext();
    }

    public static void init(Context context) {
        SingletonHolder.instance.initialize(context);
    }

    /**
     * 初始化基本资源
     */
    private void initialize(Context context) {
        // The lock plus the initialized flag make the body run once; a second init with a
        // different Context keeps the first one.
        synchronized (this) {
            if (initialized) return;
            initialized = true;

            this.context = context;
            // config
            typeConfigs.put(Type.FOREGROUND, new Dispatcher(Type.FOREGROUND.name(), 60, 7));
            typeConfigs.put(Type.BACKGROUND, new Dispatcher(Type.BACKGROUND.name(), 20, 3));
            // init
            networkStatus = new NetworkStatus(context);
            // Both factories keep a reference to this instance and read typeConfigs only when a
            // task config is requested.
            taskFactory = new TaskFactory(this);
            configuredFactory = new ConfiguredTaskFactory(this);
        }
    }

    /**
     * 资源
     */
    private Context context;
    /**
     * Set to true at the start of initialize, under its lock.
     */
    private boolean initialized = false;
    private TaskFactory taskFactory;
    private ConfiguredTaskFactory configuredFactory;
    /**
     * Filled only by initialize, with one entry per Type.
     */
    private final HashMap<Type, Dispatcher> typeConfigs = new HashMap<Type, Dispatcher>();
    private NetworkStatus networkStatus;

    private ChainContext() {
    }

    /**
     * 网络环境管理，获取网络状态，网络管理
     */
    public static class NetworkStatus {
        /**
         * Returns false for a null context, so a NetworkStatus built from a null Context reports
         * no connection instead of failing.
         */
        private boolean hasPermission(Context context, String permission) {
            if (context == null) return false;
            PackageManager pm = context.getPackageManager();
            int result = pm.checkPermission(permission, context.getPackageName());
            return result == PackageManager.PERMISSION_GRANTED;
        }

        private ConnectivityManager getConnectivityManager(Context context) {
            return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        /**
         * Returns null when ACCESS_NETWORK_STATE is not granted, so isConnected reports false
         * without reaching ConnectivityManager, which requires that permission.
         */
        private NetworkInfo getActiveNetworkInfo2(Context context) {
            if (hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                return getConnectivityManager(context).getActiveNetworkInfo();
            }
            return null;
        }

        /**
         * True only when the permission is granted, an active network exists and it reports
         * connected; each call queries the system again.
         */
        public boolean isConnected() {
            final NetworkInfo info = getActiveNetworkInfo2(context);
            return info != null && info.isConnected();
        }

        private final Context context;

        private NetworkStatus(Context context) {
            this.context = context;
        }
    }

    /**
     * Returns null until init has run, whereas getConfiguredFactory throws in that case.
     */
    public static NetworkStatus getNetworkStatus() {
        return SingletonHolder.instance.networkStatus;
    }

    /**
     * Returns null for a null type; initialize registers both enum values.
     */
    private Dispatcher getTypeConfig(Type type) {
        return typeConfigs.get(type);
    }

    /**
     * The values are held in static fields of ConfiguredTaskFactory, so they reach every wrapper
     * created afterwards, whether they are set before or after init.
     */
    public static void setClientInfo(ClientInfo info, String channel) {
        ConfiguredTaskFactory.setClientInfo(info, channel);
    }

    public static void setBaseParams(InterceptorListener params) {
        ConfiguredTaskFactory.setBaseParams(params);
    }

    public static void setHeaderProvider(HeaderProvider provider) {
        ConfiguredTaskFactory.setHeaderProvider(provider);
    }

    public static void setStringProvider(StringProvider provider) {
        ConfiguredTaskFactory.setStringProvider(provider);
    }

    /**
     * 前台/后台任务类型，各自对应一套调度配置
     */
    public enum Type {
        FOREGROUND, BACKGROUND
    }

    /**
     * 创建基本配置的OKHttp任务以及对于配置的任务封装
     * @see CallFactory
     * @see Dispatcher
     * @see OKHttpTask
     */
    public static class TaskFactory {
        /**
         * Built lazily by getTask and reused for every CallFactory this factory hands out.
         */
        private HttpTask task;
        private final ChainContext owner;
        /**
         * Delegates every check to the platform's default hostname verifier.
         */
        private final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        /**
         * Delegates trust decisions to the platform's default X509TrustManager, which is looked up
         * again on each call.
         */
        private final X509TrustManager trustManager = new X509TrustManager() {
            // 委托给系统默认的证书校验
            private X509TrustManager systemTrustManager() throws CertificateException {
                try {
                    // Passing a null KeyStore initializes the factory from the platform's default
                    // trust store; the first X509TrustManager it yields is used.
                    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    factory.init((KeyStore) null);
                    for (TrustManager manager : factory.getTrustManagers()) {
                        if (manager instanceof X509TrustManager) {
                            return (X509TrustManager) manager;
                        }
                    }
                } catch (GeneralSecurityException e) {
                    // A load failure, like finding no X509 manager, surfaces as
                    // CertificateException, so the handshake is rejected.
                    throw new CertificateException(e);
                }
                throw new CertificateException("No system X509TrustManager");
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                systemTrustManager().checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                systemTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // getAcceptedIssuers cannot throw checked exceptions, so a lookup failure yields
                // an empty issuer list.
                try {
                    return systemTrustManager().getAcceptedIssuers();
                } catch (CertificateException e) {
                    return new X509Certificate[]{};
                }
            }
        };

        /**
         * Builds the task on first use through createBuilder, which subclasses override to add
         * builder options, then returns the same instance.
         */
        public HttpTask getTask() {
            if (task == null) {
                task = createBuilder().build();
            }
            return task;
        }

        /**
         * getTask dispatches virtually, so in ConfiguredTaskFactory this pairs the type's
         * Dispatcher with that subclass's cached task2.
         */
        public CallFactory getTaskConfig(Type type) {
            return buildTaskConfig(type, getTask());
        }

        /**
         * A null Dispatcher from getTypeConfig is passed on to CallFactory unchanged.
         */
        public CallFactory buildTaskConfig(Type type, HttpTask task) {
            Dispatcher cfg = owner.getTypeConfig(type);
            return newTaskConfig(cfg, task);
        }

        /**
         * Each call makes a new CallFactory; only the task inside may be shared.
         */
        public CallFactory newTaskConfig(Dispatcher cfg, HttpTask task) {
            return new CallFactory(cfg, task);
        }

        public OKHttpTask.Builder createBuilder() {
            return new OKHttpTask.Builder();
        }

        private TaskFactory(ChainContext owner) {
            this.owner = owner;
        }
    }

    /**
     * Extends TaskFactory with class-wide settings (client info, channel, base params, header and
     * string providers, DNS) that instances read at call time; because they are static, every
     * instance in the process shares them.
     */
    public static class ConfiguredTaskFactory extends TaskFactory {
        private static InterceptorListener baseParams;
        private static ClientInfo clientInfo;
        private static String channel;

        private static HeaderProvider headerProvider;
        private static StringProvider stringProvider;

        private static DnsController dnsController;

        /**
         * 全局配置 一些变量参数
         */
        static void setClientInfo(ClientInfo mInfo, String mChannel) {
            clientInfo = mInfo;
            channel = mChannel;
        }

        static void setBaseParams(InterceptorListener params) {
            baseParams = params;
        }


        static void setHeaderProvider(HeaderProvider provider) {
            headerProvider = provider;
        }

        static void setStringProvider(StringProvider provider) {
            stringProvider = provider;
        }


        /**
         * Cache behind the overriding getTask, built with the DNS-aware createBuilder below.
         */
        private HttpTask task2;

        @Override
        public HttpTask getTask() {
            if (task2 == null) {
                task2 = createBuilder().build();
            }
            return task2;
        }

        @Override
        public OKHttpTask.Builder createBuilder() {
            // Every task built here carries the class-wide dnsController as it stands when the
            // builder is created.
            return super.createBuilder().dns(dnsController);
        }

        /**
         * Returns null when no HeaderProvider is set; otherwise the provider chooses the headers
         * for each tag.
         */
        public RealHeaders getHeaders(String tag) {
            return null == headerProvider ? null : headerProvider.getHeaders(tag);
        }

        public NetworkService createWrapper(Type type) {
            return createWrapper(getTaskConfig(type));
        }

        /**
         * Passes the values the static fields hold at this moment; a later setter call replaces
         * the fields but not the references already handed to this wrapper.
         */
        public NetworkService createWrapper(CallFactory taskCfg) {
            return new EncryptedNetworkService(taskCfg, baseParams, clientInfo, channel);
        }

        public String getProvidedString(String string) {
            return null == stringProvider ? null : stringProvider.provide(string);
        }

        private ConfiguredTaskFactory(ChainContext owner) {
            super(owner);
        }

    }

    /**
     * Throws until init has run, because configuredFactory is assigned only in initialize.
     */
    public static ConfiguredTaskFactory getConfiguredFactory() {
        ConfiguredTaskFactory factory = SingletonHolder.instance.configuredFactory;
        if (factory == null) {
            throw new RuntimeException("Need bind wrapper config first !");
        }
        return factory;
    }
}
