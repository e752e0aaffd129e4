/*
 * Response listing upcoming order cards; each OrderCar holds ids, start and end names, a formatted
 * time and a detail URL.
 */
package com.mivazo.home.framework.response;

import java.util.ArrayList;
import java.util.List;

public class   GetOrderCarInfoListResponse {

    public static class OrderCar {
        /**
         * 下次订单信息
         */
        public String cardTitle;
        public String driverOrderId ;
        public String startCityName ;
        public String startAddress   ;
        public String endCityName ;
        public String endAddress ;
        public String userTimeFormat   ; //出发时间
        public String jumpDetailUrl   ;

    }

    /**
     * Starts as an empty ArrayList, so a fresh instance can be iterated without a null check.
     */
    public List<OrderCar> orderCardInfoList = new ArrayList<>() ;
}
