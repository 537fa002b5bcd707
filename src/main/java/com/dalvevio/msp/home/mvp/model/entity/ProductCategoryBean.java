package com.dalvevio.msp.home.mvp.model.entity;

/**
 * One product category tab; products carry its code as their categoryCode.
 */
public class ProductCategoryBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
