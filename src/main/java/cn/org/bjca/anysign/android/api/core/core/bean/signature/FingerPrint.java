/*
 * Exposed fingerprint capture: data format, data and the Device it came from.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class FingerPrint {
    @Expose
    public String Format;
    @Expose
    public String Data;
    @Expose
    public Device Device;
}
