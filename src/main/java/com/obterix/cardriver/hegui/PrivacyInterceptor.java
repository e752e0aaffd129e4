/*
 * Checks the "agreed" preference written by HeGuiAction and returns 0 once consent is stored,
 * otherwise -1.
 */
package com.obterix.cardriver.hegui;

import com.qualerel.urlroute.core.interceptor.Interceptor;

import prefs.SpHelper;

//拦截未同意隐私政策的调用
public class PrivacyInterceptor extends Interceptor {
    @Override
    public int intercept(route.RouteContext context, args.ActionArgs actionArgs) {
        if (SpHelper.getInstance().getBoolean("agreed")) {
            return 0;
        }
        return -1;
    }
}
