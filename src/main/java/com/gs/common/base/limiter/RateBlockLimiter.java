/*
 * Blocks a key for a fixed time once a block is added, and lifts the block when the cached record
 * expires.
 */
package com.gs.common.base.limiter;

/**
 * 
 * 屏蔽限制器：addBlock后，key在屏蔽时间内被屏蔽，到期自动解除。
 *
 */
public class RateBlockLimiter extends RateCountLimiter
{
    /**
     * @param limiterName 限速器名字
     * @param blockTimeSeconds 屏蔽时间（秒）
     */
    public RateBlockLimiter(final String limiterName, final int blockTimeSeconds)
    {
        // The block time is passed as the count window and the limit is 1, so a single recorded
        // hit puts the key out of limit.
        super(limiterName, blockTimeSeconds, 1);
    }

    /**
     * 屏蔽记录不分周期，由Cache到期删除
     */
    @Override
    public String getKey(final String key)
    {
        // The key is returned unchanged, without the per-period suffix the parent adds, so one
        // record covers the whole block time.
        return key;
    }

    /**
     * 只检查是否被屏蔽，不增加屏蔽
     */
    @Override
    public boolean isOutOfLimit(final String key)
    {
        return isOutOfLimit(key, true);
    }
}
