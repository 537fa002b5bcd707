/*
 * Device-state queries for SIM operator, GPS and Bluetooth. Each function reads a system service
 * or the default Bluetooth adapter when it is called and keeps no state between calls, so results
 * reflect the moment of the call only.
 */
package com.drarara.sdk.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.location.LocationManager
import android.telephony.TelephonyManager

fun getSimOperatorName(context: Context): String? {
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val operatorName = telephonyManager.simOperator
    // Matches the SIM operator code (MCC+MNC); every branch currently yields an empty name.
    return when (operatorName) {
        "46000", "46002", "46004", "46007" -> ""
        "46001", "46006", "46009" -> ""
        "46003", "46005", "46011" -> ""
        "46020" -> ""
        else -> ""
    }
}

fun isGPSEnabled(context: Context): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Checks only the GPS provider, so a device that has network-based location but GPS switched
    // off reports false.
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

fun isBTConnected(): Boolean {
    try {
        // On a device without Bluetooth the adapter is null, so the next call throws, the catch
        // below absorbs it and the function returns false.
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val headsetProfile = adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
        val a2dpProfile = adapter.getProfileConnectionState(BluetoothProfile.A2DP)
        val healthProfile = adapter.getProfileConnectionState(BluetoothProfile.HEALTH)
        // True when any one of the headset, A2DP or health profiles reports a connected device;
        // connecting or disconnecting states count as not connected.
        return headsetProfile == BluetoothProfile.STATE_CONNECTED || a2dpProfile == BluetoothProfile.STATE_CONNECTED || healthProfile == BluetoothProfile.STATE_CONNECTED
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}
