/*
 * Exposed description of a capture device: ID, pressure maximum, sample rate, pixel size, name,
 * driver version and certificate.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class Device {
    @Expose
    public String DeviceID;
    @Expose
    public String PressMax;
    @Expose
    public String SampleRate;
    @Expose
    public int Width;
    @Expose
    public int Height;
    @Expose
    public String DeviceName;
    @Expose
    public String DriverVer;
    @Expose
    public CertInfo CertInfo;
}
