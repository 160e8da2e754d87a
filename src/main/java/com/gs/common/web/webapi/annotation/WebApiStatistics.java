/*
 * Marks an API method for statistics, optionally naming the API under which its calls are counted.
 */
package com.gs.common.web.webapi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WebApiStatistics {
    String apiName() default ""; //接口名称,用于统计
}
