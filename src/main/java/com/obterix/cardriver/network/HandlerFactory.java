/*
 * Builds a new RequestErrorHandler for the given context on every call to create.
 */
package com.obterix.cardriver.network;

import android.content.Context;

public class HandlerFactory {

    // 创建InterceptorListener 实例
    public static monitor.InterceptorListener create(Context context) {
        return new RequestErrorHandler(context);
    }
}
