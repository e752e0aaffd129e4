package com.mivazo.home.framework.request;

public class SyncOrderRequest extends BaseRequest {


/**
 loginName: String
 supplierCd: String
 orderNo: String
 orderType: int
 // 行驶时长(秒)
 driveTime: long
 // 行驶里程（米）
 driveMiles: long
 // 空驶里程（米）
 emptyMileage: long
 // 纬度
 lat: String
 // 经度
 lon: String
 driverName: String
 // 行程状态（ALL:全部，WAIT_DEPART:待出发，PROCESSING:进行中，FINISHED:已结束）
 travelStatus: String */
    public long driveTime;
    public long driveMiles;
    public long emptyMileage;
    /**
     * lat and lon are strings here, unlike the double coordinates in most other requests. The
     * units of the long fields are in the note above.
     */
    public String lat;
    public String lon;

    public String orderNo;
    public int orderType;
    public String travelStatus;
    public String driverName;






}
