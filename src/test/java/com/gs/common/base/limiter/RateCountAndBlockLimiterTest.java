/*
 * Drives two limiters through aligned one-second periods in which a key may make one call. Only
 * the limiter built with 2 in the third argument refuses a key in a later period after two periods
 * in a row went over. The other limiter only counts per period. Keys are counted apart, and the
 * refusal ends once enough time has passed.
 */
package com.gs.common.base.limiter;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class RateCountAndBlockLimiterTest {

    /** waits for the start of the next one-second period */
    private static void nextPeriod() throws InterruptedException {
        // Sleeping 1050 ms minus the current millisecond offset wakes 50 ms into the next second.
        // At offset 300 the sleep is 750 ms, which lands at offset 50 of the following second.
        Thread.sleep(1050 - System.currentTimeMillis() % 1000);
    }

    @Test
    void countsEachPeriodAndBlocksAfterConsecutiveOverruns() throws InterruptedException {
        RateCountAndBlockLimiter blocking = new RateCountAndBlockLimiter("block", 1, 2, 2, 2);
        RateCountAndBlockLimiter countOnly = new RateCountAndBlockLimiter("count", 1, 2, 0, 2);

        nextPeriod();
        assertThat(blocking.isOutOfLimit("k")).isFalse();
        assertThat(blocking.isOutOfLimit("k")).isTrue();
        assertThat(blocking.isOutOfLimit("other")).isFalse();
        assertThat(countOnly.isOutOfLimit("k")).isFalse();
        assertThat(countOnly.isOutOfLimit("k")).isTrue();

        nextPeriod();
        // Marks the start of the second overrun period, from which the wait at the end is
        // measured.
        long blockedAt = System.currentTimeMillis();
        assertThat(blocking.isOutOfLimit("k")).isFalse();
        assertThat(blocking.isOutOfLimit("k")).isTrue();
        assertThat(countOnly.isOutOfLimit("k")).isFalse();
        assertThat(countOnly.isOutOfLimit("k")).isTrue();

        nextPeriod();
        // After two overrun periods, even the first call of k in this period is refused. Another
        // key and the count-only limiter still pass.
        assertThat(blocking.isOutOfLimit("k")).isTrue();
        assertThat(blocking.isOutOfLimit("other")).isFalse();
        assertThat(countOnly.isOutOfLimit("k")).isFalse();

        // Waits until 2300 ms after blockedAt. By then the refusal has ended and the first call of
        // k passes again.
        Thread.sleep(blockedAt + 2300 - System.currentTimeMillis());
        assertThat(blocking.isOutOfLimit("k")).isFalse();
    }
}
