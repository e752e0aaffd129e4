package com.qualerel.car.im;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.zentafen.appconfig.AppKit;

/**
 * IM SDK start, from SdkInitializer after privacy consent.
 */
public class IMSDK {
    /**
     * The first commit names no SDKAppID; the IM replacement in stubs/ needs none.
     */
    private static final int SDK_APP_ID = 0;

    public static void init() {
        V2TIMManager.getInstance().initSDK(AppKit.get(), SDK_APP_ID, new V2TIMSDKConfig());
    }
}
