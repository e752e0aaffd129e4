/*
 * Paged order-pool query with order type, sort and cross-city modes and a position. It also takes
 * optional filter lists of start and end city ids, time ranges, departure dates and remarks.
 */
package com.mivazo.home.framework.request;

import com.mivazo.home.entity.home.DepartureDateInfo;
import com.mivazo.home.entity.home.FilterOrderRemarkInfo;
import com.mivazo.home.entity.home.TimeRangeInfo;

import java.util.List;

public class PullRobOrderListRequest extends BaseRequest {

    public int orderType; // 1：抢单, 2：散客约车单
    public boolean pullRefresh;
    public int pageSize;
    public int page;
    public int sortFactor; //1：不排序(默认)；2：距离排序；3：最近出发时间排序；4：价格排序
    public int crossType; // 0：不限，1：跨城，2：同城
    public double lat;
    public double lon;

    /**
     * All of these lists start null, so an unset filter stays null rather than becoming an empty
     * list.
     */
    public List<Integer> startCityIdList;
    public List<Integer> endCityIdList;
    public List<TimeRangeInfo> timeRangeList;
    public List<DepartureDateInfo> dptDateList;
    public List<FilterOrderRemarkInfo> remarkList;
    /**
     * Boxed, so it may stay null, unlike the int fields above, which default to 0.
     */
    public Integer currCityId;

}
