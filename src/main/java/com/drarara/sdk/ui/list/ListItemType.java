package com.drarara.sdk.ui.list;

@SuppressWarnings({"JavadocDeclaration", "unused"})
public enum ListItemType {

    /**
     * 空行
     */
    EMPTY(0),

    /**
     * 待录制
     */
    TODO(1),

    /**
     * 待重录
     */
    REBUT(2),

    /**
     * 已录制
     */
    UPLOADED(3);

    // EMPTY is 0; the other codes equal the matching TransactionType codes 1 to 3.
    private final int typeCode;

    ListItemType(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
