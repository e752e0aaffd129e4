/*
 * Paged message query with page number and size, a refresh flag and a status filter string.
 */
package com.mivazo.home.framework.request;

public class MessageRequest extends BaseRequest {
    public int pageNo;
    public int pageSize;
    public boolean pullRefresh;
    public String statusListStr; // 1.未读 2.已读
}
