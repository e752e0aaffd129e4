/*
 * Request carrying a latitude and longitude pair. A fresh instance has accurate_cache true,
 * point_type "GCJ02" and sort_with 0, and trace_id starts null.
 */
package com.mivazo.home.framework.request;

public class LocationDistrictRequest extends BaseRequest {

//    latitude控制纬度，取值范围为-90 到 90 之间的双精度float
//    longitude控制经度，取值范围为-180 到 180 之间的双精度float，例如经度填写为180.000000f
//    point_type控制输入的坐标类型，取值为wgs84代表GPS坐标，bd09代表百度坐标，gcj02代表谷歌中国坐标系(火星坐标)

    public Boolean accurate_cache = true;

    public String point_type = "GCJ02";

    public double latitude;
    public double longitude;
    public int sort_with = 0;
    public String trace_id;



}
