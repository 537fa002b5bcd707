/*
 * Mutable width and height pair; swap exchanges them in place, so 1280x720 becomes 720x1280.
 */
package com.drarara.media.trtc.remote.utils;

public class Size {
    public int width;
    public int height;
    public Size(){}

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
    public void swap(){
        int temp = width;
        width = height;
        height = temp;
    }
}
