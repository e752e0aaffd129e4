/*
 * Holds one location fix: coordinates, GPS coordinates, time, accuracy, coordinate system,
 * locating method, a cache flag and reverse-geocoded address parts. Instances are filled through
 * the nested Builder, which either starts empty or copies every field of an existing instance,
 * then sets fields one by one. The String getters turn null into an empty string, while toString
 * prints the raw fields. Being Serializable, instances can be written with Java serialization
 * together with their field values.
 */
package com.zentafen.location.entity;

import java.io.Serializable;

/**
 * 定位实体类
 *
 */
public class LocationInfo implements Serializable {

    private double latitude;// 纬度
    private double longitude;// 经度
    private long locationTime;// 定位时间
    private double gpsLatitude;// GPS纬度
    private double gpsLongitude;// GPS经度
    private LocationType locationType;// 定位方式
    private CoordinateType coordinateType;// 坐标系
    private boolean isCache;//是否是缓存
    private float radius; // 定位精度

    // 逆地理信息相关
    private String country; // 国家
    private String province;// 省份
    private String city;// 城市
    private String cityCode; // 城市短码
    private String district;// 区县
    private String districtCode;//区县短码
    private String street;//街道
    private String streetNumber;//门牌号
    private String address;// 详细地址

    /**
     * Used by every String getter so callers never see null; for example, an unset city makes
     * getCity return an empty string.
     */
    private String ensureNoNull(String info) {
        return info == null ? "" : info;
    }

    /**
     * The numeric getters return the raw field, so an unset coordinate reads as 0.0.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public double getGpsLatitude() {
        return gpsLatitude;
    }

    public double getGpsLongitude() {
        return gpsLongitude;
    }

    /**
     * Returns null if the Builder never set a locating method.
     */
    public LocationType getLocationType() {
        return locationType;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    public boolean isCache() {
        return isCache;
    }

    public float getRadius() {
        return radius;
    }

    public String getCountry() {
        return ensureNoNull(country);
    }

    public String getProvince() {
        return ensureNoNull(province);
    }

    public String getCity() {
        return ensureNoNull(city);
    }

    public String getCityCode() {
        return ensureNoNull(cityCode);
    }

    public String getDistrict() {
        return ensureNoNull(district);
    }

    public String getDistrictCode() {
        return ensureNoNull(districtCode);
    }

    public String getStreet() {
        return ensureNoNull(street);
    }

    public String getStreetNumber() {
        return ensureNoNull(streetNumber);
    }

    public String getAddress() {
        return ensureNoNull(address);
    }

    /**
     * Unlike the getters, this prints the address fields as stored, so unset ones appear as the
     * text null. It calls toString on coordinateType and locationType, so both must be set before
     * printing.
     */
    @Override
    public String toString() {
        return  "经度：" + longitude + "\n"
                + "纬度：" + latitude + "\n"
                + "坐标系：" + coordinateType.toString() + "\n"
                + "定位方式：" + locationType.toString() + "\n"
                + "国家：" + country + "\n"
                + "省份：" + province + "\n"
                + "城市：" + city + "\n"
                + "城市短码：" + cityCode + "\n"
                + "区县：" + district + "\n"
                + "区县短码：" + districtCode + "\n"
                + "街道：" + street + "\n"
                + "街道号：" + streetNumber + "\n"
                + "地址：" + address;
    }

    /**
     * Fills a single LocationInfo through chained setters; each setter writes straight into that
     * one object and returns the builder.
     */
    public static class Builder {
        /**
         * Created once per Builder, and build returns this same object. Setters called after build
         * therefore still change the instance already handed out, and repeated build calls return
         * that same instance.
         */
        private LocationInfo mLocationInfo = new LocationInfo();

        public Builder() {

        }

        /**
         * A null source leaves the builder holding an empty LocationInfo, the same as the
         * no-argument constructor. Otherwise all eighteen fields are copied one by one; for
         * strings and types only the references are copied, so both instances share those objects.
         */
        public Builder(LocationInfo locationInfo) {
            if (locationInfo == null) {
                return;
            }
            this.mLocationInfo.gpsLatitude = locationInfo.gpsLatitude;
            this.mLocationInfo.gpsLongitude = locationInfo.gpsLongitude;
            this.mLocationInfo.latitude = locationInfo.latitude;
            this.mLocationInfo.longitude = locationInfo.longitude;
            this.mLocationInfo.city = locationInfo.city;
            this.mLocationInfo.cityCode = locationInfo.cityCode;
            this.mLocationInfo.locationTime = locationInfo.locationTime;
            this.mLocationInfo.locationType = locationInfo.locationType;
            this.mLocationInfo.coordinateType = locationInfo.coordinateType;
            this.mLocationInfo.country = locationInfo.country;
            this.mLocationInfo.province = locationInfo.province;
            this.mLocationInfo.district = locationInfo.district;
            this.mLocationInfo.districtCode = locationInfo.districtCode;
            this.mLocationInfo.address = locationInfo.address;
            this.mLocationInfo.street = locationInfo.street;
            this.mLocationInfo.streetNumber = locationInfo.streetNumber;
            this.mLocationInfo.isCache = locationInfo.isCache;
            this.mLocationInfo.radius = locationInfo.radius;
        }

        /**
         * The setters do no checks: any value, including null or an out-of-range coordinate, is
         * stored as given.
         */
        public Builder longitude(double longitude) {
            this.mLocationInfo.longitude = longitude;
            return this;
        }

        public Builder latitude(double latitude) {
            this.mLocationInfo.latitude = latitude;
            return this;
        }

        public Builder locationTime(long locationTime) {
            this.mLocationInfo.locationTime = locationTime;
            return this;
        }

        public Builder gpsLongitude(double gpsLongitude) {
            this.mLocationInfo.gpsLongitude = gpsLongitude;
            return this;
        }

        public Builder gpsLatitude(double gpsLatitude) {
            this.mLocationInfo.gpsLatitude = gpsLatitude;
            return this;
        }

        public Builder locationType(LocationType locationType) {
            this.mLocationInfo.locationType = locationType;
            return this;
        }

        public Builder coordinateType(CoordinateType coordinateType) {
            this.mLocationInfo.coordinateType = coordinateType;
            return this;
        }

        public Builder radius(float radius) {
            this.mLocationInfo.radius = radius;
            return this;
        }

        public Builder isCache(boolean isCache) {
            this.mLocationInfo.isCache = isCache;
            return this;
        }

        public Builder country(String country) {
            this.mLocationInfo.country = country;
            return this;
        }

        public Builder province(String province) {
            this.mLocationInfo.province = province;
            return this;
        }

        public Builder city(String city) {
            this.mLocationInfo.city = city;
            return this;
        }

        public Builder cityCode(String cityCode) {
            this.mLocationInfo.cityCode = cityCode;
            return this;
        }

        public Builder district(String district) {
            this.mLocationInfo.district = district;
            return this;
        }

        public Builder districtCode(String districtCode) {
            this.mLocationInfo.districtCode = districtCode;
            return this;
        }

        public Builder street(String street) {
            this.mLocationInfo.street = street;
            return this;
        }

        public Builder streetNumber(String streetNumber) {
            this.mLocationInfo.streetNumber = streetNumber;
            return this;
        }

        public Builder address(String address) {
            this.mLocationInfo.address = address;
            return this;
        }

        /**
         * Performs no validation; fields never set keep Java defaults (0, false or null).
         */
        public LocationInfo build() {
            return mLocationInfo;
        }
    }
}
