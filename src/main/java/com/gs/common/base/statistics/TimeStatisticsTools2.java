/*
 * Subclass that adds nothing, so the static timing methods and their shared state are also
 * reachable under this name.
 */
package com.gs.common.base.statistics;

import com.gs.common.base.stat.TimeStatisticsTools;

public class TimeStatisticsTools2 extends TimeStatisticsTools {
}
