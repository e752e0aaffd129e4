/*
 * Stand-in for the Tencent IM SDK (not served): offline push options of a send; the replacement
 * has no offline push.
 */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
