/*
 * Runs before any method annotated with WebApiAuthorizedIP and throws ApiException unless the
 * caller's IP is listed. The pointcut matches the annotation. checkIP takes the IP from the socket
 * or from a proxy header and accepts it only when it appears in the annotation's list or in the
 * configured list.
 */
package com.gs.common.web.webapi.processor;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.gs.common.base.exception.ApiException;
import com.gs.common.config.config.ConfigTools3;
import com.gs.common.web.http.HttpTools;
import com.gs.common.web.webapi.annotation.WebApiAuthorizedIP;

import jakarta.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 只允许授权的IP调用 @WebApiAuthorizedIP 的方法
 */
@Aspect
@Service
public class WebApiAuthorizedIPProcessor {
    private static final Logger logger = LoggerFactory.getLogger(WebApiAuthorizedIPProcessor.class);

    /**
     * Error code carried by the ApiException thrown for an IP that is not allowed.
     */
    public static final int ERR_UNAUTHORIZED_IP = -999998;

    /**
     * 定义切点
     */
    @Pointcut("@annotation(com.gs.common.web.webapi.annotation.WebApiAuthorizedIP)")
    public void webApiAuthorizedIP() {
    }

    /**
     * 切面。授权IP = authIps() 与配置 authIpCfgName() 的值，逗号分隔
     */
    @Before("com.gs.common.web.webapi.processor.WebApiAuthorizedIPProcessor.webApiAuthorizedIP()&&@annotation(waip)")
    public void checkIP(JoinPoint jp, WebApiAuthorizedIP waip) throws ApiException {
        // Expects the annotated method's first argument to be the HttpServletRequest.
        HttpServletRequest request = (HttpServletRequest) jp.getArgs()[0];
        String ip = waip.useProxy() ? request.getHeader(waip.proxyName()) : HttpTools.getRemoteHost(request);

        Splitter splitter = Splitter.on(',').trimResults().omitEmptyStrings();
        // Exact string match against either list. A missing IP, or an IP in neither list, is
        // rejected. The config list is read on every call.
        if (ip == null || !(splitter.splitToList(waip.authIps()).contains(ip)
                || splitter.splitToList(Strings.nullToEmpty(ConfigTools3.getString(waip.authIpCfgName()))).contains(ip))) {
            logger.warn("API:[{}] unauthorized IP:[{}]", request.getRequestURI(), ip);
            // Thrown before the annotated method runs, so that method is never entered.
            throw new ApiException(ERR_UNAUTHORIZED_IP, "Unauthorized IP");
        }
    }
}
