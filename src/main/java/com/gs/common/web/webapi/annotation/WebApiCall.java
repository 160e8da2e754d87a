package com.gs.common.web.webapi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is needed so per-method version, logging and cache settings can be read by
 * reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WebApiCall {
    int minVersion() default 0;

    // 0:不打印日志
    // 1:数据打印一行
    // 2:打印请求及回传
    int logLevel() default 0;

    // method level cacheControl : 0: default method  1:no cache control  2:immediate expiration
    int cacheControl() default 0;
}
