/*
 * Stand-in for the Tencent IM SDK (not served): message events, delivered on the main thread from
 * the replacement's sync with the IM host.
 */
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }
}
