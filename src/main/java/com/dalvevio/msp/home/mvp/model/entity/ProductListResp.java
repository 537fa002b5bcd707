/*
 * Response model that adds one content object to BaseResp, holding the category tags and the
 * product list. Products point to a tag through their categoryCode.
 */
package com.dalvevio.msp.home.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

import java.util.List;

/**
 * Product list of the home page with its category tags.
 */
public class ProductListResp extends BaseResp {

    /**
     * Public field that stays null when the payload lacks it, so check it before reading either
     * list.
     */
    public ContentBean content;

    public static class ContentBean {
        private List<ProductCategoryBean> categoryTags;
        private List<ProductBean> productList;

        public List<ProductCategoryBean> getCategoryTags() {
            return categoryTags;
        }

        public List<ProductBean> getProductList() {
            return productList;
        }
    }
}
