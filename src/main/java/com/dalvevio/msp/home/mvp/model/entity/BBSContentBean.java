/*
 * Plain bean for one community post in the home community list: title, id, authors, picture URL,
 * detail link, share text, type code and type name, plus a share count. HomePresenter copies the
 * list from ECommunityResp into ECommunityData unchanged, so each field keeps whatever the
 * response held, including null.
 */
package com.dalvevio.msp.home.mvp.model.entity;

public class BBSContentBean {

    private String bbsTitle;
    private String bbsId;
    private String bbsAuthors;
    private String bbsPicUrl;
    private String bbsDetialLink;
    private String bbsShareDesc;
    private String bbsType;
    private String bbsTypeName;
    //每个帖子的分享量
    private int shareAmount;

    /**
     * Sets nothing, so every string field starts null and shareAmount starts at 0 until a setter
     * or the response fills them.
     */
    public BBSContentBean() {

    }

    public String getBbsType() {
        return bbsType;
    }

    /**
     * The parameter is named type but it is written to bbsType.
     */
    public void setBbsType(String type) {
        this.bbsType = type;
    }

    public String getBbsTypeName() {
        return bbsTypeName;
    }

    public void setBbsTypeName(String bbsTypeName) {
        this.bbsTypeName = bbsTypeName;
    }


    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public String getBbsTitle() {
        return bbsTitle;
    }

    public void setBbsTitle(String bbsTitle) {
        this.bbsTitle = bbsTitle;
    }

    public String getBbsAuthors() {
        return bbsAuthors;
    }

    public void setBbsAuthors(String bbsAuthors) {
        this.bbsAuthors = bbsAuthors;
    }

    public String getBbsPicUrl() {
        return bbsPicUrl;
    }

    public void setBbsPicUrl(String bbsPicUrl) {
        this.bbsPicUrl = bbsPicUrl;
    }

    public String getBbsDetialLink() {
        return bbsDetialLink;
    }

    public void setBbsDetialLink(String bbsDetialLink) {
        this.bbsDetialLink = bbsDetialLink;
    }

    public String getBbsShareDesc() {
        return bbsShareDesc;
    }

    public void setBbsShareDesc(String bbsShareDesc) {
        this.bbsShareDesc = bbsShareDesc;
    }

    public int getShareAmount() {
        return shareAmount;
    }

    public void setShareAmount(int shareAmount) {
        this.shareAmount = shareAmount;
    }
}
