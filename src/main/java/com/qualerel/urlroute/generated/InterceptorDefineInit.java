package com.qualerel.urlroute.generated;

import com.qualerel.urlroute.generated.register.interceptor.InterceptorDefine_d9ec6cf0e45428a33d98b036bd14f44b;

import java.util.List;

import interceptor.InterceptorConfig;

/**
 * This class provides init method.
 *
 * This is generated code. Do not modify!
 */
public class InterceptorDefineInit {

    /**
     * Fills the caller's list in place, so it must be non-null and mutable.
     */
    public static void init(List<InterceptorConfig> skipIntercept) {
        InterceptorDefine_d9ec6cf0e45428a33d98b036bd14f44b.init(skipIntercept);
    }
}
