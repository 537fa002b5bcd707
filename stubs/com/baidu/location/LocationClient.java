// Stand-in for Baidu Location SDK (com.baidu.location, not served): locates through Android's own location service and Geocoder.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static boolean agreePrivacy;
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** reports one fix to the listeners: the newest known system location, with its address */
    @SuppressLint("MissingPermission")
    public void start() {
        BDLocation result = new BDLocation();
        if (agreePrivacy) {
            try {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location best = null;
                for (String provider : manager.getProviders(true)) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
                if (best != null) {
                    result.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                            ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
                    if (option.isNeedAddress) {
                        List<Address> list = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                        if (list != null && !list.isEmpty()) {
                            Address a = list.get(0);
                            result.province = a.getAdminArea();
                            result.city = a.getLocality();
                            result.district = a.getSubLocality();
                            result.addrStr = a.getAddressLine(0);
                        }
                    }
                }
            } catch (Exception ignored) {
                result.locType = BDLocation.TypeServerError;
            }
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
    }

    public void stop() {
    }
}
