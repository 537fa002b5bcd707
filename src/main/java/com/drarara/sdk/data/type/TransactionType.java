/*
 * Sorts work orders into to-record, to-rerecord and recorded. Each type has a string resource id
 * for its label and a code from 1 to 3.
 */
package com.drarara.sdk.data.type;

import com.drarara.sdk.R;

public enum TransactionType {

    /**
     * 待录制 1
     */
    TODO(R.string.drarara_transaction_type_value_description_todo, 1),

    /**
     * 待重录 2
     */
    REBUT(R.string.drarara_transaction_type_value_description_rebut, 2),

    /**
     * 已录制 3
     */
    UPLOADED(R.string.drarara_transaction_type_value_description_uploaded, 3);

    /**
     * Holds an Android string resource id, which the caller resolves to text.
     */
    private final int description;
    private final int code;

    TransactionType(int description, int code) {
        this.description = description;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getDescription() {
        return description;
    }
}
