/*
 * Locates the running Android Application once, during class initialization. It tries three
 * reflective routes into framework classes in a fixed order and keeps the first non-null result.
 * The result is cached in a static final field, so get never retries. If every route fails, get
 * returns null for the life of the process.
 */
package com.zentafen.appconfig;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.Method;

public class AppKit {

    private static final Application INSTANCE;

    static {
        // The order is ActivityThread.currentApplication, then
        // currentActivityThread().getApplication(), then AppGlobals.getInitialApplication; each
        // later route runs only when the earlier ones returned null.
        Application application = getApplicationWithReflection();
        if(application == null){
            application = getApplicationWithReflection2();
        }
        if(application == null){
            application = getApplicationWithAppGlobals();
        }
        INSTANCE = application;
    }

    public static Application get() {
        return INSTANCE;
    }

    private static Application getApplicationWithAppGlobals(){
        Application application = null;
        try {
            Class atClass = Class.forName("android.app.AppGlobals");
            Method getInitialApplicationMethod = atClass.getDeclaredMethod("getInitialApplication");

            getInitialApplicationMethod.setAccessible(true);
            // Any exception, including a missing class or method, lands in the Throwable catch, so
            // this method returns null instead of propagating it.
            application = (Application) getInitialApplicationMethod.invoke(null);
            if(application != null){
                return application;
            }
        } catch (Throwable ignored){
        }
        return null;
    }

    @SuppressLint("PrivateApi")
    private static Application getApplicationWithReflection(){
        Application application = null;
        try {
            Class atClass = Class.forName("android.app.ActivityThread");
            // getMethod finds only public methods, unlike the getDeclaredMethod calls used by the
            // other two routes.
            Method currentApplicationMethod = atClass.getMethod("currentApplication");
            currentApplicationMethod.setAccessible(true);
            Object object = currentApplicationMethod.invoke(null);
            if(object instanceof Application){
                application = (Application) object;
                if(application != null){
                    return application;
                }
            }
        } catch (Throwable ignored) {

        }
        return application;
    }

    @SuppressLint("PrivateApi")
    private static Application getApplicationWithReflection2(){
        Application application = null;
        try {
            Class atClass = Class.forName("android.app.ActivityThread");

            Object currentActivityThreadObject;
            Method currentActivityThreadMethod = atClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            currentActivityThreadObject = currentActivityThreadMethod.invoke(null);

            Object object;
            Method getApplicationMethod = atClass.getMethod("getApplication");
            getApplicationMethod.setAccessible(true);
            // If currentActivityThread returned null, invoking the instance method on it throws,
            // and the catch turns that into a null result.
            object = getApplicationMethod.invoke(currentActivityThreadObject);

            if(object instanceof Application){
                application = (Application) object;
                if(application != null){
                    return application;
                }
            }
        } catch (Throwable ignored) {

        }
        return application;
    }
}
