/*
 * Null check that throws a NullPointerException whose message is String.format of the template and
 * args, and otherwise returns the reference.
 */
package com.calvatra.arms.utils;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object... errorMessageArgs) {
        if (reference == null) {
            throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArgs));
        }
        return reference;
    }
}
