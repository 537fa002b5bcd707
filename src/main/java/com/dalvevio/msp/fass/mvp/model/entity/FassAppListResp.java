package com.dalvevio.msp.fass.mvp.model.entity;

import java.util.List;

/**
 * Content of the workbench app-list reply: app groups, each with a name and its apps.
 */
public class FassAppListResp {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private List<GroupDTOListBean> groupDTOList;

        public List<GroupDTOListBean> getGroupDTOList() {
            return groupDTOList;
        }

        public void setGroupDTOList(List<GroupDTOListBean> groupDTOList) {
            this.groupDTOList = groupDTOList;
        }

        public static class GroupDTOListBean {
            private String name;
            private List<FassAppItemModel> appInfoList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<FassAppItemModel> getAppInfoList() {
                return appInfoList;
            }

            public void setAppInfoList(List<FassAppItemModel> appInfoList) {
                this.appInfoList = appInfoList;
            }
        }
    }
}
