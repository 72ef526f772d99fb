/*
 * Stand-in for the Weex host's JSMethod annotation (com.taobao.weex is a host program, not served).
 * It marks a module method that JavaScript may call, and on which thread the host calls it.
 */
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /**
     * Weex's annotation also has an alias element; this stub omits it.
     */
    boolean uiThread() default true;
}
