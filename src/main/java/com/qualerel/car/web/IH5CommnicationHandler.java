/*
 * Holder for one public, settable listener for H5-to-native calls.
 */
package com.qualerel.car.web;

public class IH5CommnicationHandler {

    public IH5NativeCommnicateListen ih5NativeCommnicateListen;
}
