// Stand-in for Baidu location's LocationClient (BaiduMapSDK_Location, not served): fixes from the system's
// LocationManager (GPS when setOpenGnss, and network), once or until nothing listens; address from Geocoder when asked.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Without onceLocation, updates keep arriving here until stop(), while the Baidu SDK locates only
 * once unless a scan span of at least 1000 ms is set.
 */
public class LocationClient {

    private static boolean agreePrivacy;

    private final Context context;
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationListener systemListener;

    /** The SDK may be used only after the user agreed to the privacy policy. */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("请先调用 LocationClient.setAgreePrivacy(true)，用户同意隐私政策后才能定位");
        }
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        List<String> providers = new ArrayList<>();
        if (option.openGnss && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (providers.isEmpty()) {
            deliver(new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, null, false));
            return;
        }
        systemListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (option.onceLocation) {
                    stop();
                }
                deliver(toBdLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, 0L, 0f, systemListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stop();
            deliver(new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, null, false));
        }
    }

    public void stop() {
        if (systemListener != null) {
            locationManager.removeUpdates(systemListener);
            systemListener = null;
        }
    }

    private BDLocation toBdLocation(Location location) {
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        Address address = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address a = found.get(0);
                    address = new Address();
                    address.province = a.getAdminArea();
                    address.city = a.getLocality();
                    address.district = a.getSubLocality();
                    address.address = a.getAddressLine(0);
                }
            } catch (Exception ignored) {
                // no address for this fix
            }
        }
        // The adcode is always null in this stub, whereas the Baidu SDK reports the district's
        // administrative code when an address is requested.
        return new BDLocation(type, location.getLatitude(), location.getLongitude(), address, null, location.isFromMockProvider());
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
