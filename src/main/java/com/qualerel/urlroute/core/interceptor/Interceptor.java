package com.qualerel.urlroute.core.interceptor;

import route.RouteContext;
import args.ActionArgs;

/**
 * Description : 拦截器,用于某种业务逻辑下拦截页面执行，如:登陆拦截，实现Interceptor
 * 自定义拦截动作。ActionArgs可以取到要跳转到的页面的参数数据。
 */
public abstract class Interceptor {

    /**
     * Values other than PASS and INTERRUPT behave like BLOCK.
     */
    public static final int STATUS_INTERCEPTOR_BLOCK = 1;
    public static final int STATUS_INTERCEPTOR_PASS = 0;
    public static final int STATUS_INTERCEPTOR_INTERRUPT = -1;

    /**
     * Set by InterceptorChain after construction, so these are still null inside the constructor.
     */
    String name;
    /**
     * Null for global interceptors and for any added through addInterceptor.
     */
    String value;
    InterceptorChain queue;


    public Interceptor() {
    }

    /**
     * Intercept the current path.
     * Must return one of {@code STATUS_INTERCEPTOR_BLOCK},
     * {@code STATUS_INTERCEPTOR_PASS} or {@code STATUS_INTERCEPTOR_INTERRUPT}
     *
     * @param source 跳转来源
     * @param uri    跳转地址
     * @return the status of interception.
     */
    public abstract int intercept(RouteContext source, ActionArgs uri);

    /**
     * @return The name of the current Interceptor
     */
    public String name() {
        return name;
    }

    /**
     * @return The value of the current Interceptor
     */
    public String value() {
        return value;
    }

    /**
     * apply the next Interceptor
     */
    public void next() {
        // Does nothing once the chain has reported its result.
        queue.proceed(false);
    }

    /**
     * intercept this chain
     */
    public void interrupt() {
        queue.proceed(true);
    }
}
