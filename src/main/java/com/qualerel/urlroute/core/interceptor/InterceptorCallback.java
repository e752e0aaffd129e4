/*
 * Receives an interceptor chain's final outcome: the pass or the interrupt status.
 */
package com.qualerel.urlroute.core.interceptor;

/**
 * Description : 记录拦截结果处理
 */
public interface InterceptorCallback {
    void onResult(int result);
}
