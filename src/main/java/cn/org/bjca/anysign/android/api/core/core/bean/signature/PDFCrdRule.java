/*
 * Keyword-based position rule for placing a signature in a PDF: template name, style template and
 * format code.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class PDFCrdRule {
    @Expose
    public String DocCrdTid; //关键字模版名
    @Expose
    public String DocStyleTid;
    @Expose
    public int DocFormat; //关键字模版格式
    public PDFCrdRule() {

    }

}
