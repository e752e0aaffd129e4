/*
 * Receives an H5 call together with its callback id and data string.
 */
package com.qualerel.car.web;

import com.qualerel.simplebridge.base.H5CallContentWrapper;

public interface IH5NativeCommnicateListen {
    void h5CallNative(H5CallContentWrapper h5CallContentWrapper, String callbackId, String data);
}
