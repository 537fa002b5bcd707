package com.dalvevio.msp.home.mvp.model.entity;

/**
 * One product row of the home page; the row opens productUrl as an H5 page.
 */
public class ProductBean {

    private String categoryCode;
    private String productImageUrl;
    private String productName;
    private String productDesc;
    private String priceMin;
    private String productUrl;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPriceMin() {
        return priceMin;
    }

    public String getProductUrl() {
        return productUrl;
    }
}
