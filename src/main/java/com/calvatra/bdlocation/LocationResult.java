/*
 * Success payload built by the location listener: the shared location fields plus mock-GNSS
 * probability, the real position as JSON, and a state code.
 */
package com.calvatra.bdlocation;

public class LocationResult extends LocationData {
    private int mockGnssProbability;
    /**
     * BaiduLocationListener sets this to a LocationData serialized to JSON when a mock position
     * was detected, and to an empty string otherwise.
     */
    private String realLocation;
    /**
     * 状态，1成功
     */
    private int state;

    public int getMockGnssProbability() {
        return mockGnssProbability;
    }

    public void setMockGnssProbability(int mockGnssProbability) {
        this.mockGnssProbability = mockGnssProbability;
    }

    public String getRealLocation() {
        return realLocation;
    }

    public void setRealLocation(String realLocation) {
        this.realLocation = realLocation;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
