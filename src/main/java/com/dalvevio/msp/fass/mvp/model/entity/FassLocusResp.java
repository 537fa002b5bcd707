package com.dalvevio.msp.fass.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

import java.util.List;

/**
 * Reply of the locus request: the customers' recent activity shown in the marquee.
 */
public class FassLocusResp extends BaseResp {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private List<FassLocusItemModel> locus;

        public List<FassLocusItemModel> getLocus() {
            return locus;
        }

        public void setLocus(List<FassLocusItemModel> locus) {
            this.locus = locus;
        }
    }
}
