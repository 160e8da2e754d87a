/*
 * Static facade that forwards counting and timing calls to CountStatisticsTools and
 * TimeStatisticsTools, synchronizing most of them on the StatTools class. Timer variants prefix
 * the key with "api-", "srv-", "m-" or "db-", so one name is timed separately per category.
 * dumpMutilline joins the count text with the time text.
 */
package com.gs.common.base.stat;

public class StatTools {

    public static synchronized void addReq(String key) {
        CountStatisticsTools.addReq(key);
    }

    public static synchronized void addRsp(String key) {
        CountStatisticsTools.addRsp(key);
    }

    public static synchronized void addErr(String key) {
        CountStatisticsTools.addError(key);
    }


    /**
     * The two flags are independent, so counts and timings can be pushed remotely separately.
     */
    public static void report2Remote(boolean count2remote, boolean timeConsumed2remote) {
        CountStatisticsTools.report2Remote(count2remote);
        TimeStatisticsTools.report2Remote(timeConsumed2remote);
    }

    /*
     * 可嵌套的时间统计
     */
    public static synchronized void startTimer(String key) {
        TimeStatisticsTools.startTimer(key);
    }

    /*
     * 可嵌套的时间统计
     */
    public static synchronized long stopTimer(String key) {
        return TimeStatisticsTools.stopTimer(key);
    }

    /*
     * 特定api的入口时间统计,在每次api请求开始的位置调用
     */
    public static synchronized void startApiTimer(String key) {
        // startApiTimer("login") times key "api-login"; the stop call must pass the same
        // unprefixed key to pair with it.
        TimeStatisticsTools.startTimer("api-" + key);
    }

    /*
     * 特定api的出口时间统计,在每次api请求结束的位置调用
     */
    public static synchronized long stopApiTimer(String key) {
        return TimeStatisticsTools.stopTimer("api-" + key);
    }


    /*
     * 特定api内调用的服务的入口时间统计,在每次服务调用开始的位置调用
     */
    public static synchronized void startSrvTimer(String key) {
        TimeStatisticsTools.startTimer("srv-" + key);
    }

    /*
     * 特定api内调用的服务的出口时间统计,在每次服务调用结束的位置调用
     */
    public static synchronized long stopSrvTimer(String key) {
        return TimeStatisticsTools.stopTimer("srv-" + key);
    }

    /*
     * 方法的入口时间统计,在执行每次方法开始的位置调用
     */
    public static synchronized void startMethodTimer(String key) {
        TimeStatisticsTools.startTimer("m-" + key);
    }

    /*
     * 方法的出口时间统计,在执行每次方法结束的位置调用
     */
    public static synchronized long stopMethodTimer(String key) {
        return TimeStatisticsTools.stopTimer("m-" + key);
    }


    /*
     * 特定DB操作的入口时间统计,在每次DB操作开始的位置调用（对每次DB操作计时）
     */
    public static synchronized void startDBTimer(String key) {
        TimeStatisticsTools.startTimer("db-" + key);
    }

    /*
     * 特定DB操作的出口时间统计,在每次DB操作结束的位置调用
     */
    public static synchronized long stopDBTimer(String key) {
        return TimeStatisticsTools.stopTimer("db-" + key);
    }


    /*
     * 不可嵌套的时间统计
     */
    public static synchronized void startPrtTimer(String key) {
        // Identical to startTimer, so it shares its key space with the nestable timers.
        TimeStatisticsTools.startTimer(key);
    }

    /*
     * 不可嵌套的时间统计
     */
    public static synchronized long stopPrtTimer(String key) {
        // Differs from stopTimer only by passing false to TimeStatisticsTools.stopTimer.
        return TimeStatisticsTools.stopTimer(key, false);
    }

    /**
     * isSummary becomes the count merge flag. True also prints the long-term totals; false prints
     * the cycle only and leaves it out of the totals.
     */
    public static synchronized String dumpMutilline(boolean isSummary) {
        StringBuilder sb = new StringBuilder();
        sb.append(CountStatisticsTools.dumpMutilLine(isSummary));
        sb.append(TimeStatisticsTools.dumpMutilline());

        return sb.toString();
    }

}
