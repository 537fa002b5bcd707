/*
 * Gives each kind of mini program build a fixed integer code, which callers read back through
 * getType.
 */
package com.drarara.sdk.data.sdk;

/**
 * 小程序类型
 */
public enum MiniProgramType {
    /**
     * 正式版，0
     */
    RELEASE(0),

    /**
     * 测试版，1
     */
    TEST(1),

    /**
     * 体验版，2
     */
    PREVIEW(2);

    /**
     * This is the code passed in each constant's declaration, not its ordinal, so reordering the
     * constants keeps the codes.
     */
    private final int type;

    MiniProgramType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
