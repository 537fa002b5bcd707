/*
 * Holds a user's profile: organisation and branch codes and names, agent grade and agent codes,
 * identity document fields, contact details, image strings and a list of CertificateInfo entries,
 * together with a result code and message. Apart from plain accessors, it offers three checks.
 * isSuccess and isAccountClosed read the result code, and isHaveWealthPermission matches
 * branchType against a comma-separated list of allowed codes. isFirstLogin is a public field
 * without accessors and starts as false. UserInfoListener.onSuccess delivers this type, and
 * UserInfoService.saveUserInfo accepts it.
 */
package com.dalvevio.msp.commonservice.login.bean;

import android.text.TextUtils;

import java.util.List;

public class UserInfo {

    private String company;

    private String branchCom;

    private String branchComName;
    //尊领身份标识
    private String isAuthory;
    //尊领
    private String dfMemberImg;
    //分公司类型
    private String branchType;
    /**
     * isSuccess treats the result code "0" as success and isAccountClosed treats "401" as a closed
     * account, while any other code, including null, makes both return false.
     */
    private String result;

    private String resultMessage ;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * Returns the raw string; no method in this class interprets its value.
     */
    public String getIsAuthory() {
        return isAuthory;
    }

    public void setIsAuthory(String isAuthory) {
        this.isAuthory = isAuthory;
    }


    public String getDfMemberImg() {
        return dfMemberImg;
    }

    public void setDfMemberImg(String dfMemberImg) {
        this.dfMemberImg = dfMemberImg;
    }


    private String agentGrade;

    public String getAgentGrade() {
        return agentGrade;
    }

    public void setAgentGrade(String agentGrade) {
        this.agentGrade = agentGrade;
    }

    /**
     * isHaveWealthPermission compares this value with the allowed codes, and a null or empty
     * branchType always denies that permission.
     */
    public String getBranchType() {
        return branchType;
    }

    public void setBranchType(String branchType) {
        this.branchType = branchType;
    }

    private String agentGradeName;

    public String getAgentGradeName() {
        return agentGradeName;
    }

    public void setAgentGradeName(String agentGradeName) {
        this.agentGradeName = agentGradeName;
    }

    private String cardNo;

    private String userType;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    //工号
    private String jobNo;

    //性别
    private String sex;

    //证件类型
    private String cardType;

    //所属营销机构
    private String saleArea;

    //联系电话
    private String phoneNo;

    //头像url
    private String headUrl;

    /**
     * Returns the list reference itself, which is null until setCertificateInfoList is called.
     */
    public List<CertificateInfo> getCertificateInfoList() {
        return certificateInfoList;
    }

    /**
     * Stores the given reference without copying it, so later changes to the caller's list show
     * through getCertificateInfoList.
     */
    public void setCertificateInfoList(List<CertificateInfo> certificateInfoList) {
        this.certificateInfoList = certificateInfoList;
    }

    //  代理人编号（未加密）
    private String agentCode;
    //  代理人编号（AES加密）
    private String agentCodeAES;
    //  星级图片
    private String starImg;

    //头像框图片
    private String headTilImg;

    //用户证件信息
    private List<CertificateInfo> certificateInfoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;


    private String manageComCode;
    private String manageComName;
    private String agentgroup;
    private String adName;

    public String getManageComCode() {
        return manageComCode;
    }

    public void setManageComCode(String manageComCode) {
        this.manageComCode = manageComCode;
    }

    public String getManageComName() {
        return manageComName;
    }

    public void setManageComName(String manageComName) {
        this.manageComName = manageComName;
    }

    public String getAgentgroup() {
        return agentgroup;
    }

    public void setAgentgroup(String agentgroup) {
        this.agentgroup = agentgroup;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    //首次登录
    public boolean isFirstLogin;
    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSaleArea() {
        return saleArea;
    }

    public void setSaleArea(String saleArea) {
        this.saleArea = saleArea;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }


    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }



    /**
     * Calls "0".equals(result), so a null result yields false instead of throwing a
     * NullPointerException.
     */
    public boolean isSuccess(){
        return "0".equals(result);
    }

    /**
     * agentCode and agentCodeAES are set independently, and setting one never updates the other.
     */
    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    /**
     * No encryption or decryption happens in this class; the string is returned exactly as it was
     * stored.
     */
    public String getAgentCodeAES() {
        return agentCodeAES;
    }

    public void setAgentCodeAES(String agentCodeAES) {
        this.agentCodeAES = agentCodeAES;
    }

    public String getStarImg() {
        return starImg;
    }

    public void setStarImg(String starImg) {
        this.starImg = starImg;
    }

    public String getHeadTilImg() {
        return headTilImg;
    }

    public void setHeadTilImg(String headTilImg) {
        this.headTilImg = headTilImg;
    }

    public String getBranchCom() {
        return branchCom;
    }

    public void setBranchCom(String branchCom) {
        this.branchCom = branchCom;
    }

    public String getBranchComName() {
        return branchComName;
    }

    public void setBranchComName(String branchComName) {
        this.branchComName = branchComName;
    }

    /**
     * Grants permission when this user's branchType equals one of the comma-separated codes in
     * allowBranch. For example, allowBranch "A1,B2" with branchType "B2" gives true, and
     * branchType "1" gives false because it is not a whole code in the list.
     */
    public boolean isHaveWealthPermission(String allowBranch) {
        // This check runs before splitting, so null input never reaches split, and an empty
        // allowBranch or an unset branchType returns false.
        if (TextUtils.isEmpty(allowBranch) || TextUtils.isEmpty(this.branchType)) {
            return false;
        }
        // Returns true only for an exact match with one of the listed codes.
        for (String branch : allowBranch.split(",")) {
            // Each entry is trimmed, so "A1, B2" matches branchType "B2", but branchType itself is
            // not trimmed and the match is case-sensitive. An empty entry from "A1,,B2" trims to
            // "" and cannot match the non-empty branchType.
            if (branch.trim().equals(this.branchType)) {
                return true;
            }
        }
        // Reached when no entry matches, for example "A1,B2" with branchType "C3".
        return false;
    }

    /**
     * Null-safe like isSuccess, and because "401" is not "0", isAccountClosed and isSuccess are
     * never both true.
     */
    public boolean isAccountClosed() {
        return "401".equals(result);
    }
}
