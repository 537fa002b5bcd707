/*
 * Extra signer information: an exposed e-mail and a Default1 field.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class ExtInfo {
    @Expose
    public String EMail;	//用户电子邮箱
    public String Default1;

    public ExtInfo() {
        Default1 = "1386655344912";
    }

}
