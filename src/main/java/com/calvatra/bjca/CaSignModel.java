/*
 * Mutable bean for one signing request: who signs, where the signature sits relative to a keyword,
 * and where an optional handwritten comment goes. Each field is read and written through a plain
 * getter and setter with no checks.
 */
package com.calvatra.bjca;

/**
 * H5 签名请求（ca_sign）的参数，加上应用配置里的加密算法与渠道号。
 */
public class CaSignModel {

    /** 加密算法（RSA / SM2），取自应用配置 */
    private String encAlg;
    /** 渠道号，取自应用配置 */
    private String channel;
    /** 签署人姓名 */
    private String name;
    /** 签署人证件号 */
    private String number;
    /** 证件类型：1 身份证 … 7，其余按身份证 */
    private int type;
    /** 1 时签名后再录入批注 */
    private int caType;
    /** 签名位置关键字 */
    private String keyword;
    /** 相对关键字的位置：1 重叠，2 下方，3 右侧，4 右下角 */
    private int pos;
    /** 偏移 */
    private int offset;
    /** 页码 */
    private int pageNo;
    /** 关键字序号 */
    private int index;
    /** 批注位置关键字 */
    private String commentKeyword;
    /** 批注相对关键字的位置 */
    private int commentPos;
    /** 批注偏移 */
    private int commentOffset;
    /** 批注须抄录的文字 */
    private String commentText;

    public String getEncAlg() {
        return encAlg;
    }

    public void setEncAlg(String encAlg) {
        this.encAlg = encAlg;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    /**
     * No range check here; an out-of-range type is stored as given.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getCaType() {
        return caType;
    }

    /**
     * caType starts at 0, so the comment step is off unless it is set to 1.
     */
    public void setCaType(int caType) {
        this.caType = caType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPos() {
        return pos;
    }

    /**
     * pos starts at 0, which is none of the four listed positions, and the setter accepts it like
     * any other value.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCommentKeyword() {
        return commentKeyword;
    }

    /**
     * The comment fields matter only when caType is 1, but they are stored whatever caType holds.
     */
    public void setCommentKeyword(String commentKeyword) {
        this.commentKeyword = commentKeyword;
    }

    public int getCommentPos() {
        return commentPos;
    }

    public void setCommentPos(int commentPos) {
        this.commentPos = commentPos;
    }

    public int getCommentOffset() {
        return commentOffset;
    }

    public void setCommentOffset(int commentOffset) {
        this.commentOffset = commentOffset;
    }

    public String getCommentText() {
        return commentText;
    }

    /**
     * Left null when never set, as is every other String field here.
     */
    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }
}
