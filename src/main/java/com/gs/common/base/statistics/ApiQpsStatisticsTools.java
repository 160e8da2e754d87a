/*
 * Writes one api_qps line per request to the "metric" logger.
 */
package com.gs.common.base.statistics;

import com.gs.common.base.stat.MetricTools;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 每个请求一行，写到 metric 日志
 */
public class ApiQpsStatisticsTools {

    private static final Logger metricLogger = LoggerFactory.getLogger(MetricTools.METRIC_LOGGER_NAME);

    public static void statisticRequests(String api, String serverAddress, String serverPort, String httpCode,
                                         int errCode, String errMsg, long duration) {
        // Each field is written as key=value separated by spaces, in the order of the parameters.
        metricLogger.info("api_qps api={} serverAddress={} serverPort={} httpCode={} errCode={} errMsg={} duration={}",
                api, serverAddress, serverPort, httpCode, errCode, errMsg, duration);
    }
}
