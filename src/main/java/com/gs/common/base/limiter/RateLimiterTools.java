/*
 * Derives period identifiers: the current time is floored to a multiple of the period length and
 * written as a UTC yyyyMMddHHmmss number, which can be stepped back one period or appended to a
 * key.
 */
package com.gs.common.base.limiter;

import com.google.common.base.Joiner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RateLimiterTools
{
    /**
     * 获取按单位时间段的起始时间,即下次过限将超过这一时间
     * 
     * @return
     */
    public static long getPeriodStartTime(final long timeUnit)
    {
        long nowTS = System.currentTimeMillis();
        // 起始时间
        long startTS = nowTS - (nowTS % (timeUnit * 1000));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        return Long.valueOf(sdf.format(new Date(startTS)));
    }

    /**
     * 获取给定周期起始时间的前一个周期起始时间，格式同getPeriodStartTime
     */
    static long getPreviousPeriodStartTime(final long periodStartTime, final long timeUnit)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            Date start = sdf.parse(String.valueOf(periodStartTime));
            return Long.valueOf(sdf.format(new Date(start.getTime() - timeUnit * 1000)));
        }
        catch (ParseException e)
        {
            // -1 never matches a real period, so a continuity check against it fails.
            return -1;
        }
    }

    /**
     * 按时间周期组合成新的key，使时间过期后自动消失
     * 前缀_rate_limit_key@yyyyMMddHHmmss
     * 
     * @param strLimitItemKey
     * @return
     */
    public static String getPeriodKey(final String strLimitItemKey, final long timeUnit)
    {
        return Joiner.on("@").join(strLimitItemKey, RateLimiterTools.getPeriodStartTime(timeUnit));
    }

}
