/*
 * Response carrying a single boolean open, which is false on a fresh instance.
 */
package com.mivazo.home.framework.response;

public class OpenDriverOrderResponse {
    public boolean open;
}
