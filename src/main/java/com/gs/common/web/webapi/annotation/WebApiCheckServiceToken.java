/*
 * Marks an API method for service token checking, with the lowest supported app version code as a
 * parameter.
 */
package com.gs.common.web.webapi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WebApiCheckServiceToken {
    int minSupportAppVer() default 10305;//App 支持的最小版本,默认支持1.3.5及以上版本
}
