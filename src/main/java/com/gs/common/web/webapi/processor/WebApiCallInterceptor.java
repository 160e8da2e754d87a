/*
 * Wraps every method annotated with WebApiCall to count calls, enforce a minimum client version,
 * time successful runs, set an optional Cache-Control header and turn unexpected errors into a
 * generic ApiException. The advised method must take the HttpServletRequest as its first argument
 * and the HttpServletResponse as its second, because the helper methods read them by position.
 * Request counting and the version check happen before timing starts, so rejected calls are still
 * counted but never timed.
 */
package com.gs.common.web.webapi.processor;

import com.gs.common.base.exception.ApiException;
import com.gs.common.base.stat.StatTools;
import com.gs.common.web.http.HttpTools;
import com.gs.common.web.webapi.annotation.WebApiCall;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 对每条API进行统计等
 */
@Service
@Aspect
public class WebApiCallInterceptor {
    private static final Logger logger = LoggerFactory.getLogger(WebApiCallInterceptor.class);

    /**
     * 定义切点
     */
    @Pointcut("@annotation(com.gs.common.web.webapi.annotation.WebApiCall)")
    public void webApiCall() {
    }

    /**
     * 切面。
     */
    @Around("com.gs.common.web.webapi.processor.WebApiCallInterceptor.webApiCall()&&@annotation(wac)")
    public Object apiRun(ProceedingJoinPoint pjp, WebApiCall wac) throws ServletException, IOException, ApiException {
        // Both names come from the request URI, for example "/user/info" gives the name
        // "user-info" and the path "/user/info".
        String apiName = getApiName(pjp);
        String apiPath = getApiPath(pjp);

        // 调用次数 统计
        StatTools.addReq(apiName);

        // These casts run outside the try block, so a method with other leading arguments fails
        // here without being wrapped into the generic error.
        HttpServletRequest request = getRequest(pjp);
        HttpServletResponse response = getResponse(pjp);

        // 版本检查放在 try 之外，不计时
        if (wac.minVersion() > 0) {
            // A missing or unparsable appVer is treated like a version that is too old, so such a
            // call is rejected when minVersion is positive.
            Long appVer = HttpTools.getLongParameter(request, "appVer");
            if (appVer == null || appVer < wac.minVersion()) {
                throw new ApiException(-999999, "Unsupported version");
            }
        }
        try {
            StatTools.startTimer(apiName);
            // If proceed throws, stopTimer is skipped, so only successful runs finish a timing.
            Object retVal = pjp.proceed();
            StatTools.stopTimer(apiName);
            // The header is set only after success, and the annotation value is used directly as
            // the max-age in seconds.
            if (wac.cacheControl() > 0)
                response.setHeader("Cache-Control", "max-age=" + wac.cacheControl());
            return retVal;
        } catch (ApiException e) {
            // Business errors pass through unchanged so their own codes reach the caller.
            throw e;
        } catch (Throwable throwable) {
            // Only the exception's toString is logged, not its stack trace, and the caller sees
            // the fixed code -999 instead.
            logger.error("API:[{}] Exception:[{}]", apiPath, throwable.toString());
            throw new ApiException(-999, "Internal error");
        }
    }


    public HttpServletRequest getRequest(JoinPoint jp) {
        return (HttpServletRequest) jp.getArgs()[0];
    }

    public HttpServletResponse getResponse(JoinPoint jp) {
        return (HttpServletResponse) jp.getArgs()[1];
    }

    public String getApiName(JoinPoint jp) {
        String apiName = getRequest(jp).getRequestURI();

        // Assumes the URI starts with a slash: the first character is dropped and the remaining
        // slashes become hyphens.
        apiName = apiName.substring(1).replace("/", "-");

        return apiName;
    }

    public String getApiPath(JoinPoint jp) {
        return getRequest(jp).getRequestURI();
    }
}
