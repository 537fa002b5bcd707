/*
 * Describes the running Android device from Build fields, captured once at construction. Name
 * joins brand, board and device with spaces; ServicePack is fixed to "None".
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import android.os.Build;

import com.google.gson.annotations.Expose;

public class SealClientOS {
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

    public SealClientOS() {
        Name = Build.BRAND + " " + Build.BOARD + " " + Build.DEVICE;
        ServicePack = "None";
        Edition = android.os.Build.ID;
        Version = android.os.Build.VERSION.RELEASE;
        OSArch = Build.CPU_ABI;
    }
}
