/*
 * Plain data holder for app update details: sixteen private fields, each with one getter and one
 * setter, and no validation, parsing or derived values. Version numbers, dates, times and
 * addresses are all kept as strings exactly as set, so any comparison or conversion is left to
 * callers. Until a setter runs, the int id reads 0, the boolean force flag reads false and every
 * string reads null.
 */
package com.dalvevio.msp.commonsdk.mvp.model;

public class AppUpdateModel {

    private int id;
    private String versionName;
    private String minVersionNum;
    private String upVersionNum;
    private String releaseDate;
    private String releaseSystem;
    private String hVersionNum;
    private String apkAddress;
    private String hReleaseProject;
    private String downloadAddress;
    private String msg;
    private String notes;
    private String vname;
    private String releaseStartTime;
    private String releaseEndTime;
    private boolean isForceUpdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getMinVersionNum() {
        return minVersionNum;
    }

    public void setMinVersionNum(String minVersionNum) {
        this.minVersionNum = minVersionNum;
    }

    public String getUpVersionNum() {
        return upVersionNum;
    }

    public void setUpVersionNum(String upVersionNum) {
        this.upVersionNum = upVersionNum;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getReleaseSystem() {
        return releaseSystem;
    }

    public void setReleaseSystem(String releaseSystem) {
        this.releaseSystem = releaseSystem;
    }

    public String getReleaseStartTime() {
        return releaseStartTime;
    }

    public void setReleaseStartTime(String releaseStartTime) {
        this.releaseStartTime = releaseStartTime;
    }

    public String getReleaseEndTime() {
        return releaseEndTime;
    }

    public void setReleaseEndTime(String releaseEndTime) {
        this.releaseEndTime = releaseEndTime;
    }

    /**
     * The accessor keeps the field's lowercase h right after get, so callers must spell it
     * gethVersionNum; the same holds for sethVersionNum and the gethReleaseProject and
     * sethReleaseProject pair.
     */
    public String gethVersionNum() {
        return hVersionNum;
    }

    public void sethVersionNum(String hVersionNum) {
        this.hVersionNum = hVersionNum;
    }

    public String getApkAddress() {
        return apkAddress;
    }

    public void setApkAddress(String apkAddress) {
        this.apkAddress = apkAddress;
    }

    public String gethReleaseProject() {
        return hReleaseProject;
    }

    public void sethReleaseProject(String hReleaseProject) {
        this.hReleaseProject = hReleaseProject;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public void setDownloadAddress(String downloadAddress) {
        this.downloadAddress = downloadAddress;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    /**
     * The boolean getter has the same name as the field, isForceUpdate, while the setter drops the
     * is prefix and is named setForceUpdate.
     */
    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        // No this. is needed because the parameter is named forceUpdate, not isForceUpdate.
        isForceUpdate = forceUpdate;
    }
}
