// Stand-in for Baidu location's Address (BaiduMapSDK_Location, not served): the parts of a place's address.
package com.baidu.location;

public class Address {
    public String province;
    public String city;
    public String district;
    public String address;
}
