/*
 * Holds one locus entry as plain strings: a description, a time and a customer name. The
 * two-argument constructor fills in only the description and the time, so customerName stays null
 * until setCustomerName is called. The time is kept as text and is never parsed.
 */
package com.dalvevio.msp.fass.mvp.model.entity;

public class FassLocusItemModel  {
    private String locusDesc;//详述
    private String locusTime;//时间
    private String customerName;//客户姓名
    public FassLocusItemModel() {

    }

    public FassLocusItemModel(String locusDesc, String locusTime) {
        this.locusDesc = locusDesc;
        this.locusTime = locusTime;
    }

    public String getLocusDesc() {
        return locusDesc;
    }

    public void setLocusDesc(String locusDesc) {
        this.locusDesc = locusDesc;
    }

    public String getLocusTime() {
        return locusTime;
    }

    public void setLocusTime(String locusTime) {
        this.locusTime = locusTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
