/*
 * Address for one point: city, district, town and place names, with the city id, adcode and
 * coordinates as strings.
 */
package com.mivazo.home.framework.response;

public class  GetAddressByLocationResponse {

    public String cityName;
    public String cityId;
    public String adCode;
    public String lat;
    public String lng;
    public String districtName;
    public String name;
    public String townName;
}
