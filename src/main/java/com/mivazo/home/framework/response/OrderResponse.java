/*
 * One page of the order list: page number starting at 1, total row count, location flag and the
 * order entries.
 */
package com.mivazo.home.framework.response;

import java.util.List;

/**
 * 订单列表
 */
public class OrderResponse {

    public int pageNum = 1;
    public int totalRows;
    public boolean hasLocation = false;
    public List<MobileOrderListBean> mobileOrderList;

}
