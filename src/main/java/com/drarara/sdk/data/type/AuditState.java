/*
 * Lists the audit states a record can be in. Each state pairs an Android string resource for its
 * label with a numeric code. Gson uses the SerializedName values to turn JSON strings into
 * constants, so the wire value differs from the code. INIT is read from the string "1", while the
 * others use English words. The codes run from 1 to 13 in declaration order but are stored
 * separately, so they do not depend on ordinal.
 */
package com.drarara.sdk.data.type;

import com.google.gson.annotations.SerializedName;
import com.drarara.sdk.R;

public enum AuditState {
    /**
     * 初始化 1
     */
    @SerializedName(value = "1")
    INIT(R.string.drarara_audit_state_value_description_init, 1),

    /**
     * 待复核(录制中) review 2
     */
    @SerializedName(value = "review")
    REVIEW(R.string.drarara_audit_state_value_description_review, 2),

    /**
     * 待审核 waiting 3
     */
    @SerializedName(value = "waiting")
    WAITING(R.string.drarara_audit_state_value_description_waiting, 3),

    /**
     * 审核中 auditing 4
     */
    @SerializedName(value = "auditing")
    AUDITING(R.string.drarara_audit_state_value_description_auditing, 4),

    /**
     * 已抢单 grabbed 5
     */
    @SerializedName(value = "grabbed")
    GRABBED(R.string.drarara_audit_state_value_description_grabbed, 5),

    /**
     * 驳回 reject 6
     */
    @SerializedName(value = "reject")
    REBUT(R.string.drarara_audit_state_value_description_rebut, 6),

    /**
     * 通过，完成录制 pass 7
     */
    @SerializedName(value = "pass")
    PASS(R.string.drarara_audit_state_value_description_pass, 7),

    /**
     * 免录制 exemption 8
     */
    @SerializedName(value = "exemption")
    EXEMPTION(R.string.drarara_audit_state_value_description_exemption, 8),

    /**
     * 驳回待复核 rejectAuditing 9
     */
    @SerializedName(value = "rejectAuditing")
    REBUT_AUDITING(R.string.drarara_audit_state_value_description_rebut_auditing, 9),

    /**
     * 驳回待补偿 rejectMakeup 10
     */
    @SerializedName(value = "rejectMakeup")
    REBUT_MAKEUP(R.string.drarara_audit_state_value_description_rebut_makeup, 10),

    /**
     * 驳回待重录 rejectReRecord 11
     */
    @SerializedName(value = "rejectReRecord")
    REBUT_RERECORD(R.string.drarara_audit_state_value_description_rebut_rerecord, 11),

    /**
     * 终止 termination 12
     */
    @SerializedName(value = "termination")
    FINISHED(R.string.drarara_audit_state_value_description_finished, 12),

    /**
     * 抽检不通过 samplingFailed 13
     */
    @SerializedName(value = "samplingFailed")
    FAILED(R.string.drarara_audit_state_value_description_failed, 13);

    /**
     * Holds an R.string resource id, not text, so callers must resolve it through Resources before
     * showing it.
     */
    private final int description;
    /**
     * Numeric code kept apart from the JSON name; for example, FAILED gives 13 while Gson reads it
     * from samplingFailed.
     */
    private final int code;

    AuditState(int description, int code) {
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
