/*
 * Singleton wrapper around the Baidu location client that starts a fix and turns each result into
 * a LocationResult or an error code for one callback. startLocation() stores the callback,
 * replaces any earlier client, and configures the new one through buildOption(), which reads the
 * saved single-or-continuous choice from LocationPrefs. The SDK then calls BaiduLocationListener,
 * which treats only GPS and network fixes as success and copies coordinates, address parts and
 * mock-GNSS data into the result. The callback field is shared state, so the latest caller
 * receives every later report.
 */
package com.calvatra.bdlocation;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calvatra.arms.base.BaseApplication;

import logging.core.Logger;

public class BdLocationManager {


    private LocationClientOption option;
    private LocationClient client;
    /**
     * Shared by startLocation() and every BaiduLocationListener; it is overwritten on each
     * startLocation() call, including with null.
     */
    private LocationCallback listener;

    //static 内部类实现单例
    private static class SingletonHolder {
        private static BdLocationManager instance = new BdLocationManager();
    }

    // 构造函数私有化
    private BdLocationManager() {
    }

    //获取单例
    public static BdLocationManager getInstance() {
        return SingletonHolder.instance;
    }

    public interface LocationCallback {
        void locationSuccess(LocationResult result);
        void locationFailure(int errorCode);
    }

    public void startLocation(LocationCallback listener) {
        this.listener = listener;
        try {
            // Each call stops any earlier client before creating and starting a new one; every
            // BaiduLocationListener reads the shared listener field, so all clients report to the
            // newest callback.
            if (client != null) {
                client.stop();
            }
            // The application context is used so the client does not hold on to any Activity.
            client = new LocationClient(BaseApplication.getContext());
            LocationClientOption clientOption = buildOption();
            client.setLocOption(clientOption);
            client.registerLocationListener(new BaiduLocationListener());
            client.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.locationFailure(BDLocation.TypeNone);
            }
        }
    }

    /**
     * Each call builds a new option object and replaces the option field, so a changed
     * LocationPrefs value takes effect on the next startLocation().
     */
    public LocationClientOption buildOption() {
        // 初始化定位参数
        option = new LocationClientOption();
        // 设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // 设置返回经纬度坐标类型：bd09ll 百度经纬度坐标
        option.setCoorType("bd09ll");

        // 根据保存的设置选择单次定位或连续定位
        if (LocationPrefs.isOnceLocation(BaseApplication.getContext())) {
            option.setOnceLocation(true);
            //设置首次定位模式
            LocationClientOption.FirstLocType firstLocType = LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC;
            option.setFirstLocType(firstLocType);
            Log.e("location", "单次定位模式");
        } else {
            Log.e("location", "连续定位模式");
        }

        //设置使用gps
        option.setOpenGnss(true);

        //可选
        option.setIgnoreKillProcess(true);

        //可选
        option.SetIgnoreCacheException(false);

        //可选
        option.setEnableSimulateGnss(false);

        //可选，设置需要最新版本的地址信息
        option.setNeedNewVersionRgc(true);

        //可选，设置需要地址相关的信息
        option.setIsNeedAddress(true);

        //可选，设置需要位置语义化结果
        option.setIsNeedLocationDescribe(true);

        //可选，设置不需要设备方向
        option.setNeedDeviceDirect(false);

        //可选，设置需要位置语义化结果
        option.setIsNeedLocationDescribe(true);

        //可选，设置需要POI结果
        option.setIsNeedLocationPoiList(true);

        //可选
        option.SetIgnoreCacheException(false);

        //可选，设置需要返回海拔高度信息
        option.setIsNeedAltitude(true);

        return option;
    }

    /**
     * 实现定位回调监听
     */
    public class BaiduLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Logger.d("定位结果=%s", "[" + location.getLatitude() + ", " + location.getLongitude() + "]" + location.getAddress().address + " - " + location.getLocTypeDescription());
            // Only GPS and network fix types count as success; any other type code is passed
            // unchanged to locationFailure().
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                //定位成功
                LocationResult result = new LocationResult();
                result.setLocType(location.getLocType());
                result.setLatitude(String.valueOf(location.getLatitude()));
                result.setLongitude(String.valueOf(location.getLongitude()));
                result.setAdCode(location.getAdCode());
                //地址
                Address address = location.getAddress();
                // Address parts are copied only when the SDK supplies an Address; otherwise
                // province, city, district and address stay unset.
                if (address != null) {
                    result.setProvince(address.province);
                    result.setCity(address.city);
                    result.setDistrict(address.district);
                    result.setAddress(address.address);
                }
                //模拟定位参数
                int strategy = location.getMockGnssStrategy();
                result.setMockGnssProbability(location.getMockGnssProbability());
                BDLocation realLocation = location.getReallLocation();
                // The real position is kept only when a mock strategy is active (strategy above 0)
                // and the SDK supplies it, and is stored as a LocationData serialized to JSON.
                if (strategy > 0 && realLocation != null) {//模拟定位时记录真实位置
                    LocationData realData = new LocationData();
                    realData.setLocType(realLocation.getLocType());
                    realData.setLatitude(String.valueOf(realLocation.getLatitude()));
                    realData.setLongitude(String.valueOf(realLocation.getLongitude()));
                    realData.setAdCode(realLocation.getAdCode());
                    //地址
                    Address realAddress = realLocation.getAddress();
                    if (realAddress != null) {
                        realData.setProvince(realAddress.province);
                        realData.setCity(realAddress.city);
                        realData.setDistrict(realAddress.district);
                        realData.setAddress(realAddress.address);
                    }
                    result.setRealLocation(JSON.toJSONString(realData));
                } else {
                    // An empty string rather than null marks the case with no mock position.
                    result.setRealLocation("");
                }
                result.setState(1);//成功
                // A null callback is allowed; the result is then dropped.
                if (listener != null) {
                    listener.locationSuccess(result);
                }
            } else {
                if (listener != null) {
                    listener.locationFailure(location.getLocType());
                }
            }
        }
    }

}
