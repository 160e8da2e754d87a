/*
 * Builds the in-memory caches used by the limiters, logging each cache's name and expiry as it is
 * created.
 */
package com.gs.common.base.limiter;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 限制器使用的内存Cache，写入后到期自动删除
 */
public class RateLimiterCacheTools
{
    private final static Logger logger = LoggerFactory.getLogger(RateLimiterCacheTools.class);

    /**
     * @param cacheName Cache名字
     * @param expireSeconds 写入后的过期时间（秒）
     * @return
     */
    public static <K, V> Cache<K, V> createCache(final String cacheName, final int expireSeconds)
    {
        logger.info("[{}]Create cache expire:[{}s]", cacheName, expireSeconds);
        // Expiry counts from the last write and reads do not extend it. With 60, an entry put at
        // t=0 is gone after t=60s.
        return CacheBuilder.newBuilder().expireAfterWrite(expireSeconds, TimeUnit.SECONDS).build();
    }
}
