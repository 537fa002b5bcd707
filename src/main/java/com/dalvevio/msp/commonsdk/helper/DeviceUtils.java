/*
 * Reads device and network details: MAC address, brand, model, carrier, network generation, OS
 * version, screen size and a unique id. getMacAddress tries three sources in order: the wlan0
 * interface, the interface that owns the first non-loopback IPv4 address, then WifiManager. It
 * takes the first result that isValidMac accepts. Each source returns the same fallback string on
 * failure, and isValidMac rejects that string, so a failing source simply moves the search on.
 * getDeviceUniqueId tries the DeviceIdentifier sources in order and returns the first non-empty
 * one. Nothing is cached, so every call queries the system again.
 */
package com.dalvevio.msp.commonsdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 获取常用的设备信息
 *
 */
public class DeviceUtils {


    /**
     * 获取设备的MAC地址
     * 尝试多种方法获取真实MAC地址，失败则返回默认值
     */
    public static String getMacAddress(Context context) {
        String macAddress = getWlanMacAddress();
        if (isValidMac(macAddress)) {
            return macAddress;
        }

        macAddress = getInetMacAddress();
        if (isValidMac(macAddress)) {
            return macAddress;
        }

        macAddress = getWifiMacAddress(context);
        if (isValidMac(macAddress)) {
            return macAddress;
        }

        // Callers get "" rather than the fallback string when all three sources fail, so they can
        // test the result with isEmpty.
        return "";
    }

    private static boolean isValidMac(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return false;
        }
        // Rejects the exact fallback value that the three getters below return, so a failed lookup
        // never counts as a real address.
        return !"02:00:00:00:00:00".equals(macAddress);
    }

    /**
     * 通过WifiManager获取MAC地址
     */
    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // The null checks cover a missing Wi-Fi service or missing connection info; an empty
            // MAC also falls through to the fallback.
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String mac = wifiInfo.getMacAddress();
                    if (!TextUtils.isEmpty(mac)) {
                        return mac;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 通过网络接口获取MAC地址
     */
    private static String getWlanMacAddress() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface wlan0 = enumeration.nextElement();
                // Matches on the interface name alone, ignoring case, so other interfaces are
                // skipped even when they have a hardware address.
                if (wlan0 != null && wlan0.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = wlan0.getHardwareAddress();
                    if (mac != null && mac.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : mac) {
                            // Formats each byte as two lower-case hex digits plus a colon; a
                            // negative byte is shown unsigned. For example, bytes {0x1A, 0xFF}
                            // give "1a:ff:", and the last colon is cut off to leave "1a:ff".
                            sb.append(String.format("%02x:", b));
                        }
                        // The length check above ensures there is at least one trailing colon to
                        // drop.
                        return sb.substring(0, sb.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 通过InetAddress获取MAC地址
     */
    private static String getInetMacAddress() {
        try {
            // 获取本地IP地址
            InetAddress inetAddress = getLocalInetAddress();
            if (inetAddress != null) {
                // Finds the interface bound to the local address; a null result leads to the
                // fallback value.
                NetworkInterface network = NetworkInterface.getByInetAddress(inetAddress);
                if (network != null) {
                    byte[] mac = network.getHardwareAddress();
                    if (mac != null && mac.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : mac) {
                            sb.append(String.format("%02x:", b));
                        }
                        return sb.substring(0, sb.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 获取本地IP地址，用于查找对应的网络接口
     */
    private static InetAddress getLocalInetAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                // Interfaces that are down are skipped, so their addresses are never chosen.
                if (!intf.isUp()) continue;

                Enumeration<InetAddress> inetAddrs = intf.getInetAddresses();
                while (inetAddrs.hasMoreElements()) {
                    InetAddress inetAddr = inetAddrs.nextElement();
                    // Keeps the first non-loopback address whose text has no ':'. IPv6 text always
                    // contains a colon, so only IPv4 passes. If none is found the method returns
                    // null.
                    if (!inetAddr.isLoopbackAddress() && inetAddr.getHostAddress().indexOf(':') < 0) {
                        return inetAddr;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机制造商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取运营商名字
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is lower-cased with the default locale, for example "Carrier Net"
        // becomes "carrier net".
        return telephonyManager.getNetworkOperatorName().toLowerCase(Locale.getDefault());
    }

    /**
     * 获取运营商
     */
    public static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Gives the SIM operator name only when the SIM is ready; an absent or locked SIM gives
        // "".
        if (simState == TelephonyManager.SIM_STATE_READY) {
            return telephonyManager.getSimOperatorName();
        }
        return "";
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        // This default is returned both when there is no usable network and when the active
        // network is neither Wi-Fi nor mobile.
        String netType = "无网络";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); // 需要添加权限 <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            Log.i("DeviceUtil", "无网络");
            return netType;
        }
        // WIFI
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
            Log.i("DeviceUtil", "当前网络类型为" + netType);
            return netType;
        }
        // mobile网络
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The mobile subtype decides the generation label; any subtype not listed gives
            // "unknown".
            int networkType = networkInfo.getSubtype();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:    // 联通2g
                case TelephonyManager.NETWORK_TYPE_CDMA:    // 电信2g
                case TelephonyManager.NETWORK_TYPE_EDGE:    // 移动2g
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case 16: // NETWORK_TYPE_GSM:
                    netType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:  // 电信3g
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:  // 电信3g
                case TelephonyManager.NETWORK_TYPE_EHRPD:   // 电信3g
                case TelephonyManager.NETWORK_TYPE_HSPAP:    // 联通3g
                    netType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = "4G";
                    break;
                case 20: // NETWORK_TYPE_NR:
                    netType = "5G";
                    break;

                default:
                    netType = "unknown";
                    break;
            }
            Log.i("DeviceUtil", "当前网络类型为" + netType);
            return netType;
        }
        Log.i("DeviceUtil", "无网络");

        return netType;
    }

    /**
     * 获取操作系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取屏幕分辨率
     */
    public static String getScreenResolution(Context context) {
        WindowManager windowManager = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the result is the full display as
        // width*height in the current orientation, for example "1080*2400".
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 获取唯一标识方法
     *
     * @return 先以OAID获取唯一标识
     * 再以GUID获取唯一标识
     * 再以IMEI获取唯一标识
     * 再以ANDROID_ID获取唯一标识
     * 再以Widevine ID获取唯一标识
     * 再以伪ID获取唯一标识，都没有则返回空串
     */
    public static String getDeviceUniqueId(Context context) {
        String deviceId;
        //OAID
        deviceId = DeviceIdentifier.getOAID(context);
        // Each candidate is written to the log before it is checked, so every id that was tried
        // appears in the log.
        Log.e("DeviceUtil", "oaid：" + deviceId);
        // TextUtils.isEmpty treats null and "" alike, so a source that returns either one hands
        // over to the next source.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        //GUID
        deviceId = DeviceIdentifier.getGUID(context);
        Log.e("DeviceUtil", "guid：" + deviceId);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        //IMEI
        deviceId = DeviceIdentifier.getIMEI(context);
        Log.e("DeviceUtil", "imei：" + deviceId);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        //ANDROID_ID
        deviceId = DeviceIdentifier.getAndroidID(context);
        Log.e("DeviceUtil", "androidId：" + deviceId);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        //Widevine ID
        deviceId = DeviceIdentifier.getWidevineID();
        Log.e("DeviceUtil", "widevineID：" + deviceId);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        //伪ID
        deviceId = DeviceIdentifier.getPseudoID();
        Log.e("DeviceUtil", "pseudoID：" + deviceId);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        //最终兜底
        return "";

    }
}
