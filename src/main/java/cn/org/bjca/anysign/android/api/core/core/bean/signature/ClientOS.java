/*
 * Describes the running Android device from Build fields, read once at construction. Unlike
 * SealClientOS it also carries a DeviceID.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import android.os.Build;

import com.google.gson.annotations.Expose;

public class ClientOS {
    @Expose
    public String Name;
    @Expose
    public String Edition;
    @Expose
    public String ServicePack;
    @Expose
    public String Version;	  //平台版本号
    @Expose
    public String OSArch;
    @Expose
    public String DeviceID;

    public ClientOS() {
        Name = Build.BRAND + " " + Build.BOARD + " " + Build.DEVICE;
        // DeviceID and Edition are both taken from Build.ID, so they always hold the same value.
        DeviceID = Build.ID;
        ServicePack = "None";
        Edition = android.os.Build.ID;
        Version = android.os.Build.VERSION.RELEASE;
        OSArch = Build.CPU_ABI;
    }

}
