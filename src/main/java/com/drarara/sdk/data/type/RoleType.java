/*
 * Pairs each party role with a code string and a display suffix written in full-width brackets.
 */
package com.drarara.sdk.data.type;

public enum RoleType {
    /**
     * 投保人
     */
    POLICYHOLDER("policyholder", "（投保人）"),

    /**
     * 被保人
     */
    INSURED("insured", "（被保人）"),

    /**
     * 兼某人
     */
    BOTH("both", "");

    private final String code;
    /**
     * Holds the display suffix, such as （投保人） for POLICYHOLDER; BOTH carries no suffix text.
     */
    private final String roleName;

    RoleType(String code, String roleName) {
        this.code = code;
        this.roleName = roleName;
    }

    public String getCode() {
        return code;
    }

    public String getRoleName() {
        return roleName;
    }
}
