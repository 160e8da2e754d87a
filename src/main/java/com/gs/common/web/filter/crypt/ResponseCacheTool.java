/*
 * Holds response strings for 60 seconds after each write.
 */
package com.gs.common.web.filter.crypt;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

/**
 * 回应的缓存，写入后到期删除
 */
public class ResponseCacheTool {
    public static final int EXPIRE_SECONDS = 60;

    /**
     * Expiry counts from the last put; reads do not extend it.
     */
    private static final Cache<String, String> cache = CacheBuilder.newBuilder()
            .expireAfterWrite(EXPIRE_SECONDS, TimeUnit.SECONDS)
            .build();

    public static void put(String key, String msg) {
        cache.put(key, msg);
    }

    public static String get(String key) {
        // Returns null when the key is absent or has expired.
        return cache.getIfPresent(key);
    }
}
