/*
 * Logs a warning for API calls whose time reaches a configured threshold.
 */
package com.gs.common.web.statistics.scheduler;

import com.gs.common.config.config.ConfigTools3;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebApiStatisticsReportTools {
    private static final Logger logger = LoggerFactory.getLogger(WebApiStatisticsReportTools.class);

    public static final String CONFIG_SLOW_MS = "api.statistics.slow.ms";
    public static final long DEFAULT_SLOW_MS = 1000;

    /**
     * 耗时达到 api.statistics.slow.ms 的请求记一行警告
     */
    public static void reportSlowRequest(String apiName, long time) {
        // A missing or non-numeric setting falls back to 1000 ms. The comparison is >=, so 1000 ms
        // is logged and 999 ms is not.
        if (time >= NumberUtils.toLong(ConfigTools3.getString(CONFIG_SLOW_MS), DEFAULT_SLOW_MS)) {
            logger.warn("[SlowRequest]API:[{}] time:[{}ms]", apiName, time);
        }
    }
}
