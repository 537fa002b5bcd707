/*
 * Finds a non-loopback IP address of this device by walking every network interface and its
 * addresses.
 */
package com.drarara.sdk.util

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration

class NetworkUtils {
    /**
     * Returns the first non-loopback address in enumeration order, which may be IPv4 or IPv6. It
     * returns null when every address is loopback or when listing interfaces throws
     * SocketException.
     */
    fun getLocalIpAddress(): String? {
        try {
            val interfaces: Enumeration<NetworkInterface> =
                NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address: InetAddress = addresses.nextElement()
                    if (!address.isLoopbackAddress) {
                        return address.hostAddress.toString()
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        return null
    }
}
