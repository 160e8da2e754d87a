/*
 * Measures elapsed milliseconds per key and aggregates a count, total and max per key over a
 * reporting cycle. startTimer and stopTimer record start times per thread, so both calls must run
 * on the same thread. stopTimer folds each duration into the shared map under a lock.
 * dumpMutilline takes and clears that map, starts a new cycle, formats one line per key and can
 * also write each key to the metric log.
 */
package com.gs.common.base.stat;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.gs.common.base.type.DateTimeTools;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.TreeMap;

/**
 * 耗时统计：按key记录次数、总耗时与最大耗时(ms)
 */
public class TimeStatisticsTools {

    private static final String STAT_ITEM_COUNT = "COUNT";
    private static final String STAT_ITEM_TOTAL = "TOTAL";
    private static final String STAT_ITEM_MAX = "MAX";

    /** 当前线程中各key的开始时间，最近的在队尾 */
    private static final ThreadLocal<Map<String, Deque<Long>>> startTimes = ThreadLocal.withInitial(Maps::newHashMap);

    /** <key, [count, total, max]> */
    private static final Map<String, long[]> timeMap4Tmp = Maps.newHashMap();

    /**
     * Start of the current cycle; dumpMutilline reads and replaces it under the same lock as the
     * map.
     */
    private static long cycleStartTime = System.currentTimeMillis();

    /**
     * When true, dumpMutilline also writes each key's figures through MetricTools.
     */
    private static boolean report2Remote = false;

    public static void report2Remote(boolean report) {
        report2Remote = report;
    }

    public static void startTimer(String key) {
        // Start times are pushed onto a per-thread, per-key deque, so calls can nest and several
        // timers can overlap.
        startTimes.get().computeIfAbsent(key, k -> new ArrayDeque<>()).addLast(System.currentTimeMillis());
    }

    /**
     * 可嵌套：与当前线程中该key最近的一次startTimer配对
     */
    public static long stopTimer(String key) {
        return stopTimer(key, true);
    }

    /**
     * @param nested false:不可嵌套，与最早的一次startTimer配对，其余的丢弃
     * @return 耗时(ms)，没有对应的startTimer时返回0
     */
    public static long stopTimer(String key, boolean nested) {
        Deque<Long> starts = startTimes.get().get(key);
        // Nested mode takes the newest start and non-nested mode takes the oldest. For example,
        // with starts at 100 and 150 and a stop at 200, nested returns 50 and then 100; non-nested
        // returns 100.
        Long start = starts == null ? null : (nested ? starts.pollLast() : starts.pollFirst());
        if (start == null) {
            return 0;
        }
        if (!nested) {
            // Non-nested mode drops the remaining starts, so the next stop without a new start
            // returns 0.
            starts.clear();
        }
        long time = System.currentTimeMillis() - start;
        // The map is shared by all threads, so updates and dumpMutilline are serialized on it.
        synchronized (timeMap4Tmp) {
            long[] stat = timeMap4Tmp.computeIfAbsent(key, k -> new long[3]);
            stat[0]++;
            stat[1] += time;
            // The slots are 0 = count, 1 = total ms and 2 = max ms.
            stat[2] = Math.max(stat[2], time);
        }
        return time;
    }

    /**
     * 输出本周期的耗时统计，并开始新的周期
     */
    public static String dumpMutilline() {
        TreeMap<String, long[]> sortTimeMap;
        long startTime;
        long timeNow = System.currentTimeMillis();
        // The copy, clear and cycle switch happen atomically, so a stop that runs during
        // formatting counts toward the next cycle.
        synchronized (timeMap4Tmp) {
            sortTimeMap = new TreeMap<>(timeMap4Tmp);
            timeMap4Tmp.clear();
            startTime = cycleStartTime;
            cycleStartTime = timeNow;
        }
        if (sortTimeMap.isEmpty()) {
            return "";
        }

        String lineSeparator = CountStatisticsTools.LINE_SEPARATOR;
        StringBuilder sb = new StringBuilder();
        sb.append(lineSeparator)
                .append("Time:[")
                .append(DateTimeTools.millis2DateStr(startTime))
                .append(" --- ")
                .append(DateTimeTools.millis2DateStr(timeNow))
                .append("]")
                .append(lineSeparator);
        sortTimeMap.forEach((k, v) -> {
            sb.append("\t");
            sb.append(Strings.padEnd(k, 30, ' '));
            sb.append(STAT_ITEM_COUNT).append(":").append(Strings.padEnd(String.valueOf(v[0]), 10, ' '));
            sb.append(STAT_ITEM_TOTAL).append(":").append(Strings.padEnd(String.valueOf(v[1]), 10, ' '));
            // Integer division: a total of 250 over a count of 3 prints 83. The count is at least
            // 1 because an entry only appears through an increment.
            sb.append("AVG:").append(Strings.padEnd(String.valueOf(v[1] / v[0]), 10, ' '));
            sb.append(STAT_ITEM_MAX).append(":").append(Strings.padEnd(String.valueOf(v[2]), 10, ' '));
            sb.append(lineSeparator);
            if (report2Remote) {
                // Hyphens in the key become underscores in the metric name.
                MetricTools.logCount(k.replace("-", "_"),
                        ImmutableMap.of(STAT_ITEM_COUNT, v[0], STAT_ITEM_TOTAL, v[1], STAT_ITEM_MAX, v[2]));
            }
        });
        return sb.toString();
    }
}
