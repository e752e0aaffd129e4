/*
 * Runs a route's interceptors one at a time and reports a single outcome to a callback. The
 * constructor queues the registry's global interceptors first, then those named in the ActionArgs,
 * and gives each one a back-reference so it can resume the chain. Nothing runs until
 * proceed(false) is called. proceed takes the head of the queue and runs it: PASS moves on to the
 * next, INTERRUPT reports interrupt, and BLOCK or any other value pauses the chain until that
 * interceptor calls next() or interrupt(). Once a result is reported, the chain is finished and
 * later proceed calls do nothing.
 */
package com.qualerel.urlroute.core.interceptor;

import android.text.TextUtils;

import route.RouteContext;
import args.ActionArgs;
import entry.ParamEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Description :拦截器链
 */
public class InterceptorChain {
    private final List<Interceptor> interceptors;
    //uri named params
    private final ActionArgs params;
    private final InterceptorRegistry registry;
    private final InterceptorCallback callback;
    private boolean finished;
    private final RouteContext source;


    InterceptorChain(InterceptorRegistry registry, RouteContext source, ActionArgs actionArgs,
                     InterceptorCallback callback) {
        this.params = actionArgs;
        this.source = source;
        this.registry = registry;
        this.callback = callback;
        interceptors = new ArrayList<>();
        //添加工程中设置的全局拦截器
        Set<String> globals = registry.globalInterceptors.keySet();
        // Globals run in HashMap key iteration order, not in the order they were registered.
        for (String name : globals) {
            addInterceptor(name);
        }
        //添加url对应的拦截器
        List<ParamEntry> interInfos = actionArgs.getInterceptors();
        int size = interInfos.size();
        for (int i = 0; i < size; i++) {
            ParamEntry entry = interInfos.get(i);
            // Null entries and blank names are skipped. A name the registry does not know produces
            // no interceptor, because createInterceptor ignores a null class.
            if (entry == null || TextUtils.isEmpty(entry.getName()))
                continue;
            addInterceptorWithValue(entry.getName(), entry.getValue());
        }
        finished = false;
    }

    private void createInterceptor(Class<? extends Interceptor> clazz, String name, String value) {
        if (clazz == null) return;
        try {
            // This needs an accessible no-argument constructor. An InstantiationException or
            // IllegalAccessException is printed, and that interceptor is simply left out of the
            // queue.
            Interceptor interceptor = clazz.newInstance();
            interceptor.name = name;
            interceptor.value = value;
            interceptor.queue = this;
            interceptors.add(interceptor);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void addInterceptorWithValue(String name, String value) {
        Class<? extends Interceptor> clazz = registry.findInterceptorClass(name);
        createInterceptor(clazz, name, value);
    }


    private void interruptChain() {
        callback.onResult(Interceptor.STATUS_INTERCEPTOR_INTERRUPT);
        finished = true;
    }

    private void passChain() {
        callback.onResult(Interceptor.STATUS_INTERCEPTOR_PASS);
        finished = true;
    }

    /**
     * 添加来自注册表中的拦截器
     *
     * @param name A unique name aims to register Interceptor.
     */
    public void addInterceptor(String name) {
        addInterceptorWithValue(name, null);
    }

    public void proceed(boolean isInterrupt) {
        if (finished) return;
        if (isInterrupt) {
            interruptChain();
            return;
        }
        if (interceptors.isEmpty()) {
            passChain();
            return;
        }
        // Removing the head means each interceptor runs at most once per chain.
        Interceptor interceptor = interceptors.remove(0);
        int result = interceptor.intercept(source, params);
        switch (result) {
            case Interceptor.STATUS_INTERCEPTOR_INTERRUPT:
                interruptChain();
                break;
            case Interceptor.STATUS_INTERCEPTOR_PASS:
                // This is a recursive call, so a long run of passing interceptors adds one proceed
                // stack frame per interceptor.
                proceed(false);
                break;
            case Interceptor.STATUS_INTERCEPTOR_BLOCK:
            default:
                //do nothing
        }
    }
}
