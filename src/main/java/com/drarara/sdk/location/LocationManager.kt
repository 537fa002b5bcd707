package com.drarara.sdk.location

import android.app.Activity
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

/**
 * One-shot location with address for the recording page: [start] asks Baidu's client for a fix and
 * hands the address, province, city and district to [listener], or reports a failure.
 */
class LocationManager(activity: Activity, private val listener: LocationListener) {

    private val client = LocationClient(activity.applicationContext)

    fun start() {
        client.setLocOption(LocationClientOption().apply { setIsNeedAddress(true) })
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                client.stop()
                val type = location?.locType
                if (location == null || location.province.isNullOrEmpty() ||
                    (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation)
                ) {
                    listener.onFailure()
                } else {
                    listener.onSuccess(
                        location.addrStr.orEmpty(), location.province.orEmpty(),
                        location.city.orEmpty(), location.district.orEmpty()
                    )
                }
            }
        })
        client.start()
    }
}
