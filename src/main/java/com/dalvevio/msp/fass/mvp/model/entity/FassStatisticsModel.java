/*
 * Holds one statistics entry: a label, a display name, a customer count and a count of newly added
 * items. The counts are primitive ints, so a missing value reads as 0 instead of null. Nothing
 * here limits them to non-negative values.
 */
package com.dalvevio.msp.fass.mvp.model.entity;

public class FassStatisticsModel {
    private String fassLabel;//标识
    private String fassName;//文案名称
    private int customerNum;//数量
    private int newAmount;//新增数量（增加数量）

    public String getFassLabel() {
        return fassLabel;
    }

    public void setFassLabel(String fassLabel) {
        this.fassLabel = fassLabel;
    }

    public String getFassName() {
        return fassName;
    }

    public void setFassName(String fassName) {
        this.fassName = fassName;
    }

    public int getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(int customerNum) {
        this.customerNum = customerNum;
    }

    public int getNewAmount() {
        return newAmount;
    }

    public void setNewAmount(int newAmount) {
        this.newAmount = newAmount;
    }
}
