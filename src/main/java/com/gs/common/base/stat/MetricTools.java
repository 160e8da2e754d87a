package com.gs.common.base.stat;

import com.google.common.base.Joiner;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 指标日志：写到名为 metric 的日志，由采集端读取
 */
public class MetricTools {

    private static final Logger metricLogger = LoggerFactory.getLogger("metric");

    public static void logCount(String name, Map<String, Long> counts) {
        metricLogger.info("{} {}", name, Joiner.on(' ').withKeyValueSeparator('=').join(counts));
    }
}
