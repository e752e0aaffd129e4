package com.qualerel.car.im.network;

import java.util.List;

public class GetImOrderDetailResponse {
    public int orderType;// 订单类型
    public String passengerOrderId;// 订单号
    public String orderStatusDesc;// 订单状态描述
    public int orderStatus;// 订单状态
    public double price;// 价格
    public AddressInfo addressInfo;
    public String planStartTimeStr;// 乘车时间格式化
    public String passengerMobile; // 手机号码
    public List<String> tagList;
    public List<String> highLightTagList;
    public boolean canSendMsg = true; //true:可发送，false：不可发送

    public static class AddressInfo {
        public int startCityId;
        public String startCityName;
        public String startAddress;
        public String startAddressDetail;
        public double startLat;
        double startLng;
        public String startAdCode;
        public int endCityId;
        public String endCityName;
        public String endAddress;
        public String endAddressDetail;
        public double endLat;
        public double endLng;
        public String endAdCode;
    }
}
