package com.drarara.sdk.location;

/**
 * onFailure gets no reason; onSuccess gives the full address, then province, city and district.
 */
public interface LocationListener {

    void onSuccess(String address, String province, String city, String district);

    void onFailure();
}
