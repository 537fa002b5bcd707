/*
 * Plain bean with a getter and setter for each field and no logic; fastjson reads it through the
 * getters. BdLocationManager fills one from the underlying fix when a location is flagged as mock.
 */
package com.calvatra.bdlocation;

/**
 * 一次定位的结果：定位类型、经纬度（字符串）、行政区划代码与地址，序列化为 JSON 交给 H5。
 */
public class LocationData {
    /**
     * The SDK's location type code, copied unchanged.
     */
    private int locType;
    /**
     * Latitude and longitude hold String.valueOf of a double, so for example 39.9 becomes "39.9".
     */
    private String latitude;
    private String longitude;
    private String adCode;
    /**
     * The four address fields stay null when the fix carries no Address.
     */
    private String province;
    private String city;
    private String district;
    private String address;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
