/*
 * Marks an API method for IP authorization. Allowed IPs can be given inline or through a config
 * key, and the client IP can be taken from a proxy header named by proxyName.
 */
package com.gs.common.web.webapi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WebApiAuthorizedIP {
    String authIps() default "";

    String authIpCfgName() default "api.ip.auth";//给到一个配置key
    boolean useProxy() default false;//是否使用代理的ip
    String proxyName() default "X-PROXY";//代理ip的key
}
