/*
 * A server response that carries BaseResp's code and message plus an employee-invite share card:
 * title, text, link URL, icon and share scene. All of these are plain strings with a getter and
 * setter each.
 */
package com.dalvevio.msp.commonsdk.model;

/**
 * Share card for inviting an employee.
 */
public class AddEmployeeShareData extends BaseResp {
    private String title;
    private String content;
    private String url;
    private String icon;
    /**
     * The scene is a raw string, and this class gives its values no meaning.
     */
    private String shareScene;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShareScene() {
        return shareScene;
    }

    public void setShareScene(String shareScene) {
        this.shareScene = shareScene;
    }
}
