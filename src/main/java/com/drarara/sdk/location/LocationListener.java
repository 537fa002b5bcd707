package com.drarara.sdk.location;

/**
 * onFailure gets no reason; onSuccess gives four address parts, from province down.
 */
public interface LocationListener {

    void onSuccess(String province, String city, String district, String address);

    void onFailure();
}
