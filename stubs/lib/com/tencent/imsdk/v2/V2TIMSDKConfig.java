/*
 * Stand-in for the Tencent IM SDK (not served): the init options; the replacement takes none.
 */
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
