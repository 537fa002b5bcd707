// Stand-in for Tencent X5 (TBS), not served: the X5 settings, passed on to the system WebView's settings.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum RenderPriority { NORMAL, HIGH, LOW }

    private final android.webkit.WebSettings s;

    public WebSettings(android.webkit.WebSettings settings) {
        this.s = settings;
    }

    public void setJavaScriptEnabled(boolean on) { s.setJavaScriptEnabled(on); }
    public void setLoadWithOverviewMode(boolean on) { s.setLoadWithOverviewMode(on); }
    public void setSaveFormData(boolean on) { s.setSaveFormData(on); }
    public void setSavePassword(boolean on) { s.setSavePassword(on); }
    public void setAppCacheEnabled(boolean on) { s.setAppCacheEnabled(on); }
    public void setAppCacheMaxSize(long size) { s.setAppCacheMaxSize(size); }
    public void setAppCachePath(String path) { s.setAppCachePath(path); }
    public void setDomStorageEnabled(boolean on) { s.setDomStorageEnabled(on); }
    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public void setAllowFileAccess(boolean on) { s.setAllowFileAccess(on); }
    public void setSupportZoom(boolean on) { s.setSupportZoom(on); }
    public void setTextZoom(int zoom) { s.setTextZoom(zoom); }
    public void setBuiltInZoomControls(boolean on) { s.setBuiltInZoomControls(on); }
    public void setUseWideViewPort(boolean on) { s.setUseWideViewPort(on); }
    public void setSupportMultipleWindows(boolean on) { s.setSupportMultipleWindows(on); }
    public void setBlockNetworkImage(boolean on) { s.setBlockNetworkImage(on); }
    public void setGeolocationEnabled(boolean on) { s.setGeolocationEnabled(on); }
    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
    public String getUserAgentString() { return s.getUserAgentString(); }
    public void setUserAgentString(String ua) { s.setUserAgentString(ua); }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        // X5 values map to the system enum by name, and all three names exist there, so valueOf
        // does not throw for them.
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setRenderPriority(RenderPriority priority) {
        // This maps by name too: NORMAL, HIGH and LOW all exist in the system RenderPriority enum.
        s.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(priority.name()));
    }
}
