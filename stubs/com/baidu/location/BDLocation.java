// Stand-in for Baidu location's BDLocation (BaiduMapSDK_Location, not served): one fix as the system reports it.
// Coordinates are the system's own (WGS84); the stand-in converts to no Baidu coordinate system.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;
    private final String adCode;
    private final int mockGnssStrategy;

    public BDLocation(int locType, double latitude, double longitude, Address address, String adCode, boolean mock) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address != null ? address : new Address();
        this.adCode = adCode;
        this.mockGnssStrategy = mock ? 1 : 0;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        switch (locType) {
            case TypeGpsLocation:
                return "GPS定位成功";
            case TypeNetWorkLocation:
                return "网络定位成功";
            default:
                return "无法获取有效定位依据，请检查定位权限与定位开关";
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getAdCode() {
        return adCode;
    }

    /** 1 when the system marked the fix as coming from a mock provider. */
    public int getMockGnssStrategy() {
        return mockGnssStrategy;
    }

    public int getMockGnssProbability() {
        return mockGnssStrategy > 0 ? 100 : 0;
    }

    /** The fix behind a mocked one; the system does not give it. */
    public BDLocation getReallLocation() {
        return null;
    }
}
