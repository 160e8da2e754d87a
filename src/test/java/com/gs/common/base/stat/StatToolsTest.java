/*
 * Exercises the shared static counters and timers of StatTools. Request, response and error counts
 * per name appear in a text dump. A dump with true also shows totals since start, and each dump
 * starts a new cycle for the per-cycle section. Timers with the same name nest, and a second start
 * of the Prt timer does not reset it. Named timers show up under prefixed names such as srv-s and
 * db-d. With reporting on, entries are also written to the metric logger, with - turned into _.
 */
package com.gs.common.base.stat;

import static org.assertj.core.api.Assertions.assertThat;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class StatToolsTest {

    @Test
    void countsShowPerCycleAndFromStart() {
        StatTools.addReq("api-a");
        StatTools.addReq("api-a");
        StatTools.addRsp("api-a");
        StatTools.addErr("api-a");
        // The per-cycle section lists 2 requests, 1 response and 1 error for api-a.
        assertThat(StatTools.dumpMutilline(true)).contains("Count:[").containsPattern("api-a\\s+REQ:2\\s+RSP:1\\s+ERROR:1");
        // The dump just before closed the cycle, so this one shows nothing for api-a.
        assertThat(StatTools.dumpMutilline(false)).doesNotContain("api-a");

        StatTools.addReq("api-a");
        String summary = StatTools.dumpMutilline(true);
        // From start adds both cycles, 2 + 1 = 3 requests. The cycle section holds only the one
        // request made since the last dump.
        assertThat(summary).contains("Count(From Start):[").containsPattern("api-a\\s+REQ:3\\s+RSP:1")
                .containsPattern("Count:\\[.*\\]\\s+api-a\\s+REQ:1\\s+RSP:0");
    }

    @Test
    void timersNestAndReportToMetricLog() throws InterruptedException {
        ListAppender<ILoggingEvent> metric = new ListAppender<>();
        metric.start();
        ((Logger) LoggerFactory.getLogger("metric")).addAppender(metric);
        // Turns reporting on, so entries also reach the metric appender attached just above.
        StatTools.report2Remote(true, true);

        StatTools.startTimer("outer");
        // A second start under the same name nests. The first stop ends the inner run and the
        // second stop ends the outer run, which has lasted at least 20 ms longer.
        StatTools.startTimer("outer");
        Thread.sleep(20);
        long inner = StatTools.stopTimer("outer");
        Thread.sleep(20);
        assertThat(StatTools.stopTimer("outer")).isGreaterThanOrEqualTo(inner + 20);

        StatTools.startPrtTimer("prt");
        Thread.sleep(20);
        // This second start does not reset the first, so the stop still measures at least the 20
        // ms since the first start. The next stop finds nothing pending and returns 0.
        StatTools.startPrtTimer("prt");
        assertThat(StatTools.stopPrtTimer("prt")).isGreaterThanOrEqualTo(20);
        assertThat(StatTools.stopPrtTimer("prt")).isZero();

        StatTools.startApiTimer("a");
        StatTools.stopApiTimer("a");
        StatTools.startSrvTimer("s");
        StatTools.stopSrvTimer("s");
        StatTools.startMethodTimer("m");
        StatTools.stopMethodTimer("m");
        StatTools.startDBTimer("d");
        StatTools.stopDBTimer("d");
        StatTools.addReq("api-b");

        String dump = StatTools.dumpMutilline(false);
        // outer counts both nested runs, while prt counts only the one stop that had a start
        // pending.
        assertThat(dump).containsPattern("outer\\s+COUNT:2 ").containsPattern("prt\\s+COUNT:1 ")
                .contains("api-a", "srv-s", "m-m", "db-d", "api-b");
        // In the metric line, api-b is reported as api_b.
        assertThat(metric.list).extracting(ILoggingEvent::getFormattedMessage)
                .anyMatch(line -> line.startsWith("outer COUNT=2 TOTAL="))
                .anyMatch(line -> line.equals("api_b REQ=1"));
    }
}
