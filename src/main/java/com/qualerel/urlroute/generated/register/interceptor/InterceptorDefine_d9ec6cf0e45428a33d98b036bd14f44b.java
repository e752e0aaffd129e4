package com.qualerel.urlroute.generated.register.interceptor;

import java.util.List;

import interceptor.InterceptorConfig;

/**
 * This class provides interceptor definitions.
 *
 * This is generated code. Do not modify!
 */
public class InterceptorDefine_d9ec6cf0e45428a33d98b036bd14f44b {

    private InterceptorDefine_d9ec6cf0e45428a33d98b036bd14f44b(){
    }

    /**
     * Appends without clearing, so calling init twice adds the same config twice.
     */
    public static void init(List<InterceptorConfig> skipIntercept){
        skipIntercept.add(new InterceptorConfig("privacy", "com.obterix.cardriver.hegui.PrivacyInterceptor", false));
    }
}
