/*
 * Times methods annotated with WebApiStatistics and reports each timed call to
 * WebApiStatisticsReportTools as a possible slow request. The advice first resolves an API name:
 * the annotation value, otherwise the request URI from the first argument, otherwise the join
 * point's short description. It then reads a configuration switch for that name. It starts and
 * stops the timer only when that switch is on. Exceptions from the advised method propagate
 * unchanged, and in that case nothing is reported.
 */
package com.gs.common.web.webapi.processor;

import com.google.common.base.Strings;
import com.gs.common.base.statistics.TimeStatisticsTools2;
import com.gs.common.config.config.ConfigTools3;
import com.gs.common.web.statistics.scheduler.WebApiStatisticsReportTools;
import com.gs.common.web.webapi.annotation.WebApiStatistics;

import jakarta.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Web API的统计。对匹配 @WebApiStatistics 的方法做耗时统计，并上报慢请求
 */
@Aspect
@Service
public class WebApiStatisticsProcessor {
    private static final Logger logger = LoggerFactory.getLogger(WebApiStatisticsProcessor.class);
    /**
     * Global switch key, also the prefix for per-API keys such as "api.statistics.order-list".
     */
    private static final String API_STATISTICS_SWITCH_KEY = "api.statistics";


    /**
     * 定义切点
     */
    @Pointcut("@annotation(com.gs.common.web.webapi.annotation.WebApiStatistics)")
    public void webApiStatisticsCall() {
    }


    /**
     * 切面。
     */
    @Around("com.gs.common.web.webapi.processor.WebApiStatisticsProcessor.webApiStatisticsCall()" +
            "&&@annotation(was)")
    public Object apiInvoke(ProceedingJoinPoint pjp, WebApiStatistics was) throws Throwable {
        String apiName = getApiName(pjp, was);
        // The switch is read once per call, so the start and stop branches always agree, even if
        // the configuration changes while the method runs.
        boolean isStatistics = getStatisticsSwitch(apiName);

        if (isStatistics) {
            TimeStatisticsTools2.startTimer(apiName);
        }
        // If this throws, the timer started above is never stopped and no report is made.
        Object retVal = pjp.proceed();
        if (isStatistics) {
            long time = TimeStatisticsTools2.stopTimer(apiName);
            WebApiStatisticsReportTools.reportSlowRequest(apiName, time);
        }
        return retVal;
    }

    /**
     * 获得apiName:
     * <p>
     * 1、如果annotation中有则使用
     * 2、如果没有 则从 uri 提取
     * 3、如果也没有 则使用 连接点的简短描述
     */
    private String getApiName(ProceedingJoinPoint pjp, WebApiStatistics was) {
        String apiName = was.apiName();

        // An empty annotation value falls back to the URI, for example "/order/list" becomes
        // "order-list".
        if (Strings.isNullOrEmpty(apiName)) {
            apiName = getApiNameFromRequest(pjp);
        }

        if (!Strings.isNullOrEmpty(apiName)) {
            // Slashes are replaced here too, so an annotation value "a/b" becomes "a-b".
            return apiName.replace("/", "-");
        }

        // Used when neither the annotation nor the first argument supplies a name.
        return pjp.toShortString();
    }

    /**
     * 是否统计：
     * <p>
     * 优先使用 api.statistics.${apiName} 的配置；
     * <p>
     * 未配置时使用 api.statistics 的配置，默认统计。
     */
    private boolean getStatisticsSwitch(String apiName) {
        //1 api名不存 就不统计
        if (Strings.isNullOrEmpty(apiName)) {
            return false;
        }

        //2 默认统计
        String key = String.format("%s.%s", API_STATISTICS_SWITCH_KEY, apiName);
        // Lookup order: the per-API key wins, then the global key, then true; for example, with
        // only api.statistics=false set, every API is off unless it has its own key set to true.
        return ConfigTools3.getBoolean(key, ConfigTools3.getBoolean(API_STATISTICS_SWITCH_KEY, true));
    }


    /**
     * 尝试从包含的参数中获取 请求url 作为 apiName
     */
    private String getApiNameFromRequest(ProceedingJoinPoint pjp) {
        Object[] args = pjp.getArgs();

        // An empty string here makes getApiName fall through to the join point description.
        if (args.length == 0) {
            return "";
        }

        //获得第一个参数
        Object argFirst = args[0];

        //第一个参数是 request
        if (argFirst instanceof HttpServletRequest) {
            String requestURL = ((HttpServletRequest) argFirst).getRequestURI();
            if (!Strings.isNullOrEmpty(requestURL)) {
                // Unlike WebApiCallInterceptor, the leading slash is removed only if present, so a
                // URI without one keeps its first character.
                if (requestURL.startsWith("/")) {
                    requestURL = requestURL.substring(1);
                }
                return requestURL.replace("/", "-");
            }
        }

        return "";
    }

}
