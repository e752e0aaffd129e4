/*
 * Response carrying a single int pageNum.
 */
package com.mivazo.home.framework.response;

public class MessageResponse {

    public int pageNum;
}
