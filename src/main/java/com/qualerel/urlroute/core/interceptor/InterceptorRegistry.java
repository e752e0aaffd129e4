/*
 * Holds the name-to-class table of interceptors, filled once when the lazily created singleton is
 * first requested. Configs come from a loader class looked up by name and called reflectively with
 * an empty list for it to fill. Any failure in that step is printed and leaves the registry empty.
 * Classes flagged as global also go into a second map, which every new chain reads first.
 */
package com.qualerel.urlroute.core.interceptor;

import loader.InterceptorLoader;
import interceptor.InterceptorConfig;
import route.RouteContext;
import args.ActionArgs;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 注册执行自动注册旳拦截器
 */
public class InterceptorRegistry {
    final HashMap<String, Class<? extends Interceptor>> globalInterceptors;
    final HashMap<String, Class<? extends Interceptor>> interceptors;

    private void register(InterceptorConfig config) {
        String name = config.getName();
        // The first config for a name wins. Later duplicates are ignored, including their global
        // flag.
        if (interceptors.containsKey(name)) return;
        String className = config.getClassName();
        boolean global = config.isGlobal();
        try {
            Class<?> clazz = Class.forName(className);
            // This cast is unchecked, so a class that is not an Interceptor is still stored and
            // only fails when a chain tries to instantiate it.
            interceptors.put(name, (Class<? extends Interceptor>) clazz);
            if (global) globalInterceptors.put(name, (Class<? extends Interceptor>) clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private List<InterceptorConfig> loadConfigs(){
        List<InterceptorConfig> localList= new ArrayList<>();
        try {
            Class<?> loader = Class.forName(InterceptorLoader.CLASS_NAME);
            // init is invoked with a null receiver, so it must be a static method that takes a
            // List.
            Method init = loader.getMethod("init", List.class);
            init.invoke(null,localList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localList;
    }

    private static class SingletonHolder {
        static final InterceptorRegistry instance = new InterceptorRegistry();
    }

    public static InterceptorRegistry getInstance() {
        return InterceptorRegistry.SingletonHolder.instance;
    }

    private InterceptorRegistry() {
        globalInterceptors = new HashMap<>();
        interceptors = new HashMap<>();
        List<InterceptorConfig> configs = loadConfigs();
        for (InterceptorConfig config : configs) {
            register(config);
        }
    }

    /**
     * 创建链
     * @param source sourcePage
     * @param uri uri
     * @param callback result
     * @return new chain
     */
    public InterceptorChain createChain(RouteContext source, ActionArgs uri, InterceptorCallback callback) {
        return new InterceptorChain(this,source, uri, callback);
    }

    /**
     * Registers an interceptor object's class, under its class name, as a global interceptor.
     */
    public void addGlobalInterceptor(Interceptor interceptor) {
        // Entries are keyed by the concrete class name and the passed object is not kept, since
        // chains create fresh instances. Unlike register, this overwrites any existing entry under
        // that name.
        Class<? extends Interceptor> clazz = interceptor.getClass();
        interceptors.put(clazz.getName(), clazz);
        globalInterceptors.put(clazz.getName(), clazz);
    }

    Class<? extends Interceptor> findInterceptorClass(String name) {
        // Returns null for an unknown name, and createInterceptor treats null as skip.
        if (interceptors.containsKey(name)) {
            return interceptors.get(name);
        }
        return null;
    }
}
