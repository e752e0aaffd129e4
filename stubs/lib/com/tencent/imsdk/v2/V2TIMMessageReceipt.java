/*
 * Stand-in for the Tencent IM SDK (not served): a peer has read the messages sent to it; the app
 * counts the receipts only.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
}
