/*
 * Writes metric lines to the logger named "metric", which other classes also use by that name.
 */
package com.gs.common.base.stat;

import com.google.common.base.Joiner;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 指标日志：写到名为 metric 的日志，由采集端读取
 */
public class MetricTools {

    public static final String METRIC_LOGGER_NAME = "metric";

    private static final Logger metricLogger = LoggerFactory.getLogger(METRIC_LOGGER_NAME);

    public static void logCount(String name, Map<String, Long> counts) {
        // The line is the name, then space-separated key=value pairs in the map's iteration order;
        // for example, "api COUNT=3 TOTAL=20".
        metricLogger.info("{} {}", name, Joiner.on(' ').withKeyValueSeparator('=').join(counts));
    }
}
