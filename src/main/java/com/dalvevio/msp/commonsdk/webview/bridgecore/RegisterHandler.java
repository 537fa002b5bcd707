/*
 * Marks a provider method to be registered as a bridge handler under handlerName. Runtime
 * retention lets reflection find it.
 */
package com.dalvevio.msp.commonsdk.webview.bridgecore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RegisterHandler {
    String handlerName();

    String desc() default "";
}
