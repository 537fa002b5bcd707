/*
 * Public-field holder for income figures; yesterDay is expected in yyyy-MM-dd form by
 * HeaderData.getCompDate.
 */
package com.dalvevio.msp.mine.mvp.model.entity;

import java.math.BigDecimal;

public class IncomeInfo {

    public String beginDate;
    public double poltCount;
    public BigDecimal totalFyc;
    public BigDecimal totalPrem;
    public String yesterDay;
}
