/*
 * Counts uses of keys against a per-period maximum held in a Guava cache built from the limiter
 * name and period length. Subclasses decide how a key maps to its cache entry (getKey) and how an
 * entry is read (getCount) and incremented (incAndGetCount). isOutOfLimit and addBlock chain these
 * steps: map the key, fetch any cached state, then read or increment it and compare the result
 * with maxPerTimeUnit.
 */
package com.gs.common.base.limiter;

import com.google.common.cache.Cache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 流量限制器，注意是一个限制器内部包含多个限制项，并不是一个限制像一个Key； <br>
 * 流量限制器的TimeUnit按秒进行计算；<br>
 * 计数保存在内存Cache中，到期自动删除。<br>
 * 
 */
public abstract class AbstractRateLimiter<K, V>
{
    private final static Logger logger = LoggerFactory.getLogger(AbstractRateLimiter.class);
    
    /** 内存Cache */
    protected Cache<K, V> limitCache = null;
    
    /** 限速器名字 */
    protected String limiterName = "";
    
    /** 单位时间（秒） */
    protected int timeUnitSeconds = 0;
    
    /** 单位时间的最大处理量 */
    protected int maxPerTimeUnit = 0;
    
    /**
     * 
     * @param limiterName 限速器名字
     * @param timeUnitSeconds 单位时间（秒）
     * @param maxPerTimeUnit 最大处理量
     */
    public AbstractRateLimiter(final String limiterName, final int timeUnitSeconds, final int maxPerTimeUnit)
    {
        super();
        this.limiterName = limiterName;
        this.timeUnitSeconds = timeUnitSeconds;
        this.maxPerTimeUnit = maxPerTimeUnit;
        
        this.limitCache = RateLimiterCacheTools.createCache(limiterName, timeUnitSeconds);
        
        logger.info("[{}]Create limiter TimeUnit:[{}] Limit:[{}]", limiterName, timeUnitSeconds, maxPerTimeUnit);
    }
    
    /**
     * 自增key值，并返回结果
     * @param key
     * @param defValue
     * @return
     */
    public abstract long incAndGetCount(K key, V defValue);
    
    /**
     * 返回限制Key
     * @return
     */
    public abstract K getKey(K key);
    
    /**
     * 获取当前计数
     * @param value
     * @return
     */
    public abstract long getCount(V value);
    
    /**
     * <pre>
     * 增加屏蔽的记录
     * </pre>
     * 
     * @param key
     * @param limitBlockStat 缓存中无记录时使用的初始值
     * @return 返回屏蔽的总量
     */
    public long addBlock(final K key, final V limitBlockStat)
    {
        K limitKey = getKey(key);
        // Missing entries fall back to the caller's initial state, so a key's first block starts
        // from limitBlockStat.
        V blockState = limitCache.getIfPresent(limitKey);
        if (blockState == null)
        {
            blockState = limitBlockStat;
        }
        
        long currentCount = incAndGetCount(key, blockState);
        logger.info("[{}]Add key[{}] count[{}]", limiterName, key, currentCount);
        
        return currentCount;
    }
    
    /**
     * <pre>
     * 检查是否超出限制
     * </pre>
     * 
     * @param key
     * @param justCheck 只检查是否超限，不做计数
     * @return
     */
    public boolean isOutOfLimit(final K key, final boolean justCheck)
    {
        K limitKey = getKey(key);
        // May be null when nothing is cached for the key; getCount and incAndGetCount must accept
        // null.
        V blockState = limitCache.getIfPresent(limitKey);
        
        long currentCount = 0;
        if (justCheck)
        {
            // Reads without incrementing, so a key exactly at the limit is still reported out of
            // limit.
            currentCount = getCount(blockState);
        }
        else
        {
            currentCount = incAndGetCount(limitKey, blockState);
        }
        
        //超限了：
        if (currentCount >= maxPerTimeUnit)
        {
            if (currentCount == maxPerTimeUnit) //第1条屏蔽打印
            {
                logger.info("[{}]OOL.key[{}] Limit[{}]", limiterName, key, maxPerTimeUnit);
            }
            if (justCheck)
            {
                // A check-only call that finds the key over the limit still adds one, so rejected
                // checks keep counting.
                incAndGetCount(limitKey, blockState);//只检查时，计数做修正
            }
            return true;
        }
        return false;
    }
    
    /**
     * <pre>
     * 检查是否超出限制，并计数
     * </pre>
     * 
     * @param key
     * @return
     */
    public boolean isOutOfLimit(final K key)
    {
        return isOutOfLimit(key, false);
    }
    
}
