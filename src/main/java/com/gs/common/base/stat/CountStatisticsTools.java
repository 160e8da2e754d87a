/*
 * Accumulates per-key request, response and error counters in static maps and renders them as
 * text. The add methods write into a per-cycle map. dumpMutilLine can fold that map into a
 * long-term map and formats one or both maps via dumpCount. It then moves the cycle start time,
 * can push the cycle counts to MetricTools, and empties the cycle map.
 */
package com.gs.common.base.stat;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.gs.common.base.type.CollectionUtils;
import com.gs.common.base.type.DateTimeTools;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class CountStatisticsTools {

    public static String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Running totals since startupTime; only merge2LT adds to it, and nothing here clears it.
     */
    public static final Map<String, Map<String, Long>> countMap4LT = Maps.newConcurrentMap();

    /**
     * Counts for the current cycle, keyed by caller key and then by REQ, RSP or ERROR; emptied at
     * the end of every dumpMutilLine.
     */
    public static final Map<String, Map<String, Long>> countMap4Tmp = Maps.newConcurrentMap();

    public static long startupTime = System.currentTimeMillis();

    /**
     * Start of the current cycle window; each dump moves it to that dump's end time.
     */
    public static long cycleStartTime = System.currentTimeMillis();


    private static final String STAT_ITEM_REQ = "REQ";
    private static final String STAT_ITEM_RSP = "RSP";
    private static final String STAT_ITEM_ERROR = "ERROR";

    /**
     * Off until report2Remote(true) is called; it gates the MetricTools push in dumpMutilLine.
     */
    private static boolean report2Remote = false;

    public static void report2Remote(boolean report) {
        report2Remote = report;
    }

    public static void addReq(String key) {
        addReq(key, 1);
    }

    public static void addRsp(String key) {
        addRsp(key, 1);
    }

    public static void addError(String key) {
        addError(key, 1);
    }

    public static void addReq(String key, int count) {
        addCount(countMap4Tmp, key, STAT_ITEM_REQ, count);
    }

    public static void addRsp(String key, int count) {
        addCount(countMap4Tmp, key, STAT_ITEM_RSP, count);
    }

    public static void addError(String key, int count) {
        addCount(countMap4Tmp, key, STAT_ITEM_ERROR, count);
    }

    /**
     * Sends each key's item map to MetricTools with hyphens replaced by underscores, so key
     * "api-login" is logged as "api_login"; a null or empty map sends nothing.
     */
    public static void report2Metric(final Map<String, Map<String, Long>> countMap4Tmp) {
        if (CollectionUtils.isNullOrEmpty(countMap4Tmp)) {
            return;
        }
        countMap4Tmp.forEach(
                (k, v) -> MetricTools.logCount(k.replace("-", "_"), v));
    }

    /**
     * When merge is false, the cycle counts are printed and then cleared without ever reaching the
     * long-term map.
     */
    public static String dumpMutilLine(boolean merge) {
        if (merge) {
            merge2LT(countMap4Tmp, countMap4LT);
        }

        long timeNow = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder();

        if (merge) {
            sb.append(dumpCount(countMap4LT, startupTime, timeNow, true));
        }
        sb.append(dumpCount(countMap4Tmp, cycleStartTime, timeNow, false));

        // Reusing timeNow makes the next cycle begin exactly where this printed window ended.
        cycleStartTime = timeNow;

        if (report2Remote) {
            report2Metric(countMap4Tmp);
        }

        // Cleared only after reporting, because report2Metric reads this map.
        countMap4Tmp.clear();

        return sb.toString();
    }

    /**
     * Returns an empty string for a null or empty map. Otherwise it returns a header line with the
     * time window, followed by one line per key in ascending string order. Keys with empty item
     * maps are left out, and absent items print as 0.
     */
    public static String dumpCount(final Map<String, Map<String, Long>> countMap, final long startTime, final long endTime, boolean lt) {

        if (CollectionUtils.isNullOrEmpty(countMap)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(LINE_SEPARATOR);
        if (lt) {
            sb.append("Count(From Start):[");
        } else {
            sb.append("Count:[");
        }

        sb.append(DateTimeTools.millis2DateStr(startTime))
                .append(" --- ")
                .append(DateTimeTools.millis2DateStr(endTime))
                .append("]");
        // Copying into a TreeMap gives a sorted iteration order that the concurrent source map
        // does not guarantee.
        TreeMap<String, Map<String, Long>> sortCountMap = Maps.newTreeMap(
                new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareTo(o2);
                    }
                }
        );

        sortCountMap.putAll(countMap);

        sb.append(LINE_SEPARATOR);
        if (!CollectionUtils.isNullOrEmpty(sortCountMap)) {
            sortCountMap.forEach(
                    (k, v) -> {
                        if (CollectionUtils.isNullOrEmpty(v)) {
                            return;
                        }
                        sb.append("\t");
                        // padEnd only pads, so a key over 30 characters shifts the later columns,
                        // and "ERROR" prints whole. Key "login" with REQ 5 gives a tab, "login"
                        // plus 25 spaces, then "REQ:5" plus 9 spaces.
                        sb.append(Strings.padEnd(k, 30, ' '));
                        sb.append(Strings.padEnd(STAT_ITEM_REQ, 3, ' '));
                        sb.append(":");
                        sb.append(Strings.padEnd(String.valueOf(v.getOrDefault(STAT_ITEM_REQ, 0L)), 10, ' '));
                        sb.append(Strings.padEnd(STAT_ITEM_RSP, 3, ' '));
                        sb.append(":");
                        sb.append(Strings.padEnd(String.valueOf(v.getOrDefault(STAT_ITEM_RSP, 0L)), 10, ' '));
                        sb.append(Strings.padEnd(STAT_ITEM_ERROR, 3, ' '));
                        sb.append(":");
                        sb.append(Strings.padEnd(String.valueOf(v.getOrDefault(STAT_ITEM_ERROR, 0L)), 10, ' '));
                        sb.append(LINE_SEPARATOR);
                    });
        }

        return sb.toString();
    }

    /**
     * A key absent from the long-term map takes the cycle's inner map object itself. Otherwise
     * each item is summed, so long-term REQ 10 plus cycle REQ 3 becomes 13, and items new to the
     * key are copied in.
     */
    private static void merge2LT(final Map<String, Map<String, Long>> countMap4Tmp, final Map<String, Map<String, Long>> countMap4LT) {
        if (CollectionUtils.isNullOrEmpty(countMap4Tmp)) {
            return;
        } else {
            countMap4Tmp.forEach(
                    (k, v) -> {
                        Map<String, Long> ltCount = countMap4LT.get(k);
                        if (CollectionUtils.isNullOrEmpty(ltCount)) {
                            countMap4LT.put(k, v);
                        } else {
                            v.forEach(
                                    (item, count) -> {
                                        Long ltItemCount = ltCount.get(item);
                                        if (ltItemCount == null) {
                                            ltCount.put(item, count);
                                        } else {
                                            ltCount.put(item, count + ltItemCount);
                                        }
                                    }
                            );
                        }
                    }
            );
        }
    }

    /**
     * A key with no map, or an empty one, gets a fresh HashMap holding just this item. Otherwise
     * the count is added to the existing item or inserted. Two addReq("x") calls leave REQ at 2
     * for "x".
     */
    private static void addCount(final Map<String, Map<String, Long>> statMap, final String key, final String item, long count) {
        Map<String, Long> statCount = statMap.get(key);
        if (CollectionUtils.isNullOrEmpty(statCount)) {
            statCount = Maps.newHashMap();
            statCount.put(item, count);
            statMap.put(key, statCount);
        } else {
            Long v = statCount.get(item);
            if (v == null) {
                statCount.put(item, count);
            } else {
                statCount.replace(item, v + count);
            }
        }
    }

}
