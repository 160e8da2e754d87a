/*
 * Mutable record of the last period a key was rejected in, and how many consecutive periods that
 * run spans.
 */
package com.gs.common.base.limiter;

/**
 * RateCountAndBlockLimiter 连续超限次数与周期
 *
 */
public class RateLimiterContinuousStat 
{
    /**
     * Holds the yyyyMMddHHmmss number from RateLimiterTools, not epoch millis.
     */
    private long lastCycle;
    //key当前连续的超限次数，最新的一次是连续的，否则当前值置为1；
    private int count;
    
    public RateLimiterContinuousStat(final long lastCycle, final int count)
    {
        super();
        this.lastCycle = lastCycle;
        this.count = count;
    }
    
    /**
     * 最新一次超限的周期
     * Key relative Cycle
     * @return
     */
    public long getLastCycle()
    {
        return lastCycle;
    }
    public void setLastCycle(final long lastCycle)
    {
        this.lastCycle = lastCycle;
    }
    /**
     * 当前连续超限
     * @return
     */
    public int getCount()
    {
        return count;
    }
    public void setCount(final int count)
    {
        this.count = count;
    }
    

}
