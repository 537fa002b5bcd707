/*
 * Copies a snapshot of an Android Location into exposed fields, so later changes to the Location
 * do not reach this object.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import android.location.Location;

import com.google.gson.annotations.Expose;

/**
 * 经纬度信息
 */

public class Geoloca {
    @Expose
    public double Latitude;
    @Expose
    public double Longitude;
    @Expose
    public float Accuracy;
    @Expose
    public long Time;
    @Expose
    public String Provider;
    @Expose
    public double Elevation;
    @Expose
    public float Speed;

    /**
     * location must be non-null. Elevation takes getAltitude, Time is milliseconds since the
     * epoch, Accuracy is metres and Speed is metres per second, as Android defines them.
     */
    public Geoloca(Location location){
        this.Latitude = location.getLatitude();
        this.Longitude = location.getLongitude();
        this.Accuracy = location.getAccuracy();
        this.Time = location.getTime();
        this.Provider = location.getProvider();
        this.Elevation = location.getAltitude();
        this.Speed = location.getSpeed();
    }

}
