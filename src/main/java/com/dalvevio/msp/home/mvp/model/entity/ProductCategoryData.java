/*
 * Holds the product category section: its title config from the home configuration and its
 * category tags from the product list response, which HomePresenter sets only when at least one
 * tag exists.
 */
package com.dalvevio.msp.home.mvp.model.entity;

import java.util.List;

public class ProductCategoryData {

    private ModuleTitleBean titleData;
    private List<ProductCategoryBean> categoryList;

    public List<ProductCategoryBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<ProductCategoryBean> categoryList) {
        this.categoryList = categoryList;
    }

    public ModuleTitleBean getTitleData() {
        return titleData;
    }

    public void setTitleData(ModuleTitleBean titleData) {
        this.titleData = titleData;
    }
}
