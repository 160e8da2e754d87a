/*
 * Counts hits per key within a time window, using an AtomicLong in the parent's limitCache. getKey
 * turns a caller key into a key for the current period, so each period counts from zero.
 */
package com.gs.common.base.limiter;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 
 * 按单位时间计数限制，每个周期重新计数。
 *
 */
public class RateCountLimiter extends AbstractRateLimiter<String, AtomicLong>
{
    public RateCountLimiter(final String limiterName, final int timeUnitSeconds, final int countLimit)
    {
        super(limiterName, timeUnitSeconds, countLimit);
    }

    @Override
    public long incAndGetCount(final String key, final AtomicLong defValue)
    {
        //缓存中无记录时保存新的计数（已有记录时不重写，不改变其过期时间）
        AtomicLong newCount = defValue == null ? new AtomicLong(0) : defValue;
        // putIfAbsent makes concurrent first hits share one counter; the thread that loses the
        // race drops its own newCount. An existing entry is not rewritten, so its write-based
        // expiry is not extended.
        AtomicLong count = limitCache.asMap().putIfAbsent(key, newCount);
        // On an empty cache the first call returns 1 and the next call returns 2.
        return (count == null ? newCount : count).incrementAndGet();
    }

    /**
     * 当前周期的限制Key
     */
    @Override
    public String getKey(final String key)
    {
        return RateLimiterTools.getPeriodKey(key, timeUnitSeconds);
    }

    @Override
    public long getCount(final AtomicLong value)
    {
        // A missing record counts as 0 hits.
        return value == null ? 0 : value.get();
    }
}
