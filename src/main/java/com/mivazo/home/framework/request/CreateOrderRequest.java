/*
 * Describes a new trip: start and end city, address and coordinates as strings, a departure time
 * string and a seat count. getMockData fills one fixed sample trip and takes its departure time
 * from getPublishTime, which moves the current clock forward by a DateUtils slot offset and
 * formats it.
 */
package com.mivazo.home.framework.request;

import com.mivazo.home.utils.DateUtils;

import java.util.Calendar;

public class CreateOrderRequest extends BaseRequest {

    public String startCityId;
    public String startCityName;
    public String startAddress;
    public String startLat;
    public String startLng;

    public String endCityId;
    public String endCityName;
    public String endAddress;
    public String endLat;
    public String endLng;

    public String useTime; //出发时间
    public int canSeatNum; //当时司机设置的座位数

    /**
     * Builds a fresh instance on each call; the inherited BaseRequest fields stay null, so a
     * caller must set them before use.
     */
    public static CreateOrderRequest getMockData() {
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        createOrderRequest.startCityId = "226";
        createOrderRequest.startCityName = "苏州";
        createOrderRequest.startAddress = "示例中心";
        createOrderRequest.startLat = "31.25";
        createOrderRequest.startLng = "120.74";

        createOrderRequest.endCityId ="226";
        createOrderRequest.endCityName = "苏州";
        createOrderRequest.endAddress = "拙政园";
        createOrderRequest.endLat = "31.323333";
        createOrderRequest.endLng = "120.631178";

        createOrderRequest.canSeatNum = 3;
        createOrderRequest.useTime = getPublishTime();
        return  createOrderRequest;
    }
    public static String getPublishTime(){
        Calendar calendar = Calendar.getInstance();
        // The offset depends only on the current minute, and Calendar.add carries into the hour
        // and date. For example, an offset of 10 at 14:50 gives 15:00, and at 23:55 it moves to
        // the next day.
        int offsetMinutes = DateUtils.minutesToNextSlot(calendar.get(Calendar.MINUTE));
        calendar.add(Calendar.MINUTE, offsetMinutes);
        // Seconds from the current clock are not cleared, so the ss part of the string can be
        // non-zero.
        String dptTime =  DateUtils.format2("yyyy-MM-dd HH:mm:ss", calendar.getTime());
        return dptTime;
    }




}
