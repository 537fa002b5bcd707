/*
 * Pairs the community section's title config with its post list; HomePresenter fills the title
 * from the home config and the list from the community response, and either may stay null when its
 * response is rejected.
 */
package com.dalvevio.msp.home.mvp.model.entity;

import java.util.List;

public class ECommunityData {

    private ModuleTitleBean titleData;
    private List<BBSContentBean> bbsList;

    public List<BBSContentBean> getBbsList() {
        return bbsList;
    }

    public void setBbsList(List<BBSContentBean> bbsList) {
        this.bbsList = bbsList;
    }

    public ModuleTitleBean getTitleData() {
        return titleData;
    }

    public void setTitleData(ModuleTitleBean titleData) {
        this.titleData = titleData;
    }
}
