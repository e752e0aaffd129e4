/*
 * Location payload with province, city, district, street and address names. Most levels are paired
 * with string ids or adcodes, and every field here is a String that stays null unless assigned.
 */
package com.mivazo.home.framework.request;

public class LocationDistrictResponseDetail {

    public String ly_province_id;

    public String ly_city_id;
    public String city_adcode;

    public String ly_district_id;
    public String dist_adcode;

    public String province;
    public String prov_adcode;
    public String short_city;
    public String city;
    public String district;
    public String street;
    public String address;
    public String el_city_id;

}
