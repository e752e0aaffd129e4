/*
 * Paged order list query with a queryFlag filter, a refresh flag and a lat and lon pair.
 */
package com.mivazo.home.framework.request;

public class OrderRequest extends BaseRequest {
    public int queryFlag; // 1、待完成 2、已完成、3、已取消 4、待付款(已完成)
    public int pageNo;
    public int pageSize;
    public boolean pullRefresh;
    public double lat;
    public double lon;
}
