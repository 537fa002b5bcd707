/*
 * Plain mutable holder for mini program card data; callers fill it, and MiniProgramShare reads it
 * field by field for both sharing and launching.
 */
package com.calvatra.tencentkit.wechat.miniprogram;

/**
 * 微信小程序的卡片信息
 */

public class WxMiniProgramInfo {
    /**
     * 是否带有 shareTicket，值为“1”时带有，其余视为不带
     */
    public String withShareTicket;

    /**
     * 0	正式版
     * 1	开发版
     * 2	体验版
     */
    public int miniprogramType;

    /**
     * 分享的封面图片地址，为空或加载失败时使用应用图标
     */
    public String thumbUrl;


    /**
     * 小程序 userName 原始ID【必传】
     */
    public String userName;

    /**
     * 小程序页面路径，分享时必传
     */
    public String path;

    /**
     * 分享标题，分享时必传
     */
    public String title;

    /**
     * 分享小程序消息时兼容低版本的网页链接，分享时必传
     */
    public String webpageUrl;

    /**
     * 分享消息的描述
     */
    public String description;

    public WxMiniProgramInfo() {
    }

    /**
     * A null, or any value other than "1" such as "true", gives false.
     */
    public boolean isWithShareTicket() {
        return "1".equals(withShareTicket);
    }
}
