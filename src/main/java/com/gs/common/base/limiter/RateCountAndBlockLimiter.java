/*
 * Adds blocking on top of per-period counting: a key rejected by the counter in blockLimit
 * consecutive periods is handed to a separate block limiter, which then rejects it before any
 * counting. Continuity is tracked per key in a second cache holding a period and a run length.
 * Blocking is on only when both blockTimeSeconds and blockLimit are positive; otherwise only the
 * inherited counting applies.
 */
package com.gs.common.base.limiter;

import com.google.common.cache.Cache;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 按单位时间计数限制，连续超限达到次数后进行屏蔽。
 *
 */
public class RateCountAndBlockLimiter extends RateCountLimiter
{
    private final static Logger logger = LoggerFactory.getLogger(RateCountAndBlockLimiter.class);
    
    /** 最近的超限状态 */
    private Cache<String, RateLimiterContinuousStat> lastOOLCache = null;

    private RateBlockLimiter blockLimiter = null;

    private boolean isSupportBlock = false;

    private int blockLimit = 0;
    
    public RateCountAndBlockLimiter(final String limiterName, final int timeUnitSeconds, final int countLimit,
            final int blockTimeSeconds, final int blockLimit)
    {
        //每个单位时间允许计数
        super(limiterName + "-COUNT", timeUnitSeconds, countLimit);
        this.blockLimit = blockLimit;

        //屏蔽设置了超时时间，且设置了超限次数
        if ((blockTimeSeconds > 0) && (blockLimit > 0))
        {
            //记录最近的超限状态
            this.lastOOLCache =
                    RateLimiterCacheTools.createCache(limiterName + "-STAT",
                            (blockLimit + 1) * timeUnitSeconds);

            //根据连续超限情况屏蔽
            this.blockLimiter = new RateBlockLimiter(limiterName + "-BLOCK", blockTimeSeconds);

            this.isSupportBlock = true;
        }
    }

    @Override
    public boolean isOutOfLimit(final String key)
    {
        if (blockLimiter != null)
        {
            // Blocked keys return here without reaching the counter, so blocked calls do not add
            // to the per-period count.
            boolean isOutOfLimit = blockLimiter.isOutOfLimit(key);
            if (isOutOfLimit)//先检查是否被屏蔽了:
            {
                return true;
            }
        }

        boolean isOutOfLimit = super.isOutOfLimit(key);
        if (isOutOfLimit)//超限
        {
            if (this.isSupportBlock)
            {
                // Called only after a rejection, so the run grows only in periods where the key
                // went over.
                int count = getContinuousCount(key);

                if (count >= blockLimit)
                {
                    // Each block starts from a fresh zero counter when no block entry is cached.
                    this.blockLimiter.addBlock(key, new AtomicLong(0));//需要开始屏蔽
                }
            }
            return true;//回应超限错误
        }
        else
        {
            return false;
        }
    }
    
    /**
     * 连续超限次数。
     * 
     * @param strKey
     * @return
     */
    public int getContinuousCount(final String strKey)
    {
        if (!isSupportBlock)
        {
            return 0;
        }
        
        long currentPeriod = RateLimiterTools.getPeriodStartTime(this.timeUnitSeconds);

        RateLimiterContinuousStat lockOutStat = this.lastOOLCache.getIfPresent(strKey);

        // Repeat rejections in the same period return the stored run unchanged, so each period
        // counts once.
        if ((lockOutStat != null) && (lockOutStat.getLastCycle() == currentPeriod))
        {
            return lockOutStat.getCount();
        }
        
        if (lockOutStat == null)
        {
            lockOutStat = new RateLimiterContinuousStat(currentPeriod, 1);
        }
        
        int count = 1;
        
        //上一次超限发生在紧邻的前一个周期
        if (lockOutStat.getLastCycle() == RateLimiterTools.getPreviousPeriodStartTime(currentPeriod, timeUnitSeconds))
        {
            count = lockOutStat.getCount() + 1;//累加计数            
        }

        lockOutStat.setLastCycle(currentPeriod);//当前周期
        lockOutStat.setCount(count);//连续次数
        this.lastOOLCache.put(strKey, lockOutStat);//保存状态
        
        return lockOutStat.getCount();
    }


}
