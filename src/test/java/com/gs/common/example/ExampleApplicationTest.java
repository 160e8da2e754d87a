/*
 * Drives the example application through MockMvc to check the web parts end to end. Without v a
 * response is plain JSON. With v or prot it becomes an envelope whose payload is encrypted with a
 * key from config, and the test decrypts it with AESUtils and recomputes the signature with
 * HashTools. Other tests cover time headers, the answer cache, the version and error handling of
 * @WebApiCall, slow-call logging and counts of @WebApiStatistics, and the address rule of
 * @WebApiAuthorizedIP. Log lines are captured by list appenders attached to the metric logger and
 * the statistics report logger before each test.
 */
package com.gs.common.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import com.google.gson.Gson;
import com.gs.common.base.encrypt.AESUtils;
import com.gs.common.base.encrypt.HashTools;
import com.gs.common.base.stat.StatTools;
import com.gs.common.config.config.ConfigTools3;
import com.gs.common.web.statistics.scheduler.WebApiStatisticsReportTools;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class ExampleApplicationTest {

    /**
     * appVer=100 meets the minimum version on hello, and webApiCall shows lower or missing
     * versions refused.
     */
    private static final String HELLO = "/example/hello?appVer=100";

    @Autowired
    MockMvc mvc;

    /**
     * JUnit makes an instance per test, so each test gets fresh appenders, which captureLogs
     * starts and attaches.
     */
    ListAppender<ILoggingEvent> metricLog = new ListAppender<>();
    ListAppender<ILoggingEvent> slowLog = new ListAppender<>();

    @BeforeEach
    void captureLogs() {
        metricLog.start();
        slowLog.start();
        ((Logger) LoggerFactory.getLogger("metric")).addAppender(metricLog);
        ((Logger) LoggerFactory.getLogger(WebApiStatisticsReportTools.class)).addAppender(slowLog);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> json(MockHttpServletRequestBuilder request) throws Exception {
        // Parses the body into a Map. Gson reads every JSON number as a Double, which is why call
        // is cast to Double below.
        return new Gson().fromJson(mvc.perform(request).andReturn().getResponse().getContentAsString(), Map.class);
    }

    private static List<String> lines(ListAppender<ILoggingEvent> log) {
        return log.list.stream().map(ILoggingEvent::getFormattedMessage).toList();
    }

    @Test
    void responseEncryption() throws Exception {
        String plain = "{\"errCode\":0,\"errMsg\":\"\",\"message\":\"hello\"}";
        // Compared as parsed maps, so the field order of the controller's Map.of does not matter.
        assertThat(json(get(HELLO))).isEqualTo(new Gson().fromJson(plain, Map.class));

        Map<String, Object> crypt = json(get(HELLO + "&v=p1"));
        // With v=p1 the body is an envelope of exactly h, t, v, m and s. m is the AES text of the
        // plain body under crypt.v2.p1.key, and s is the HMAC-SHA1 of m keyed with example-sign.
        assertThat(crypt).containsOnlyKeys("h", "t", "v", "m", "s");
        assertThat(crypt.get("v")).isEqualTo("p1");
        String m = (String) crypt.get("m");
        assertThat(new Gson().fromJson(AESUtils.decrypt(m, ConfigTools3.getString("crypt.v2.p1.key")), Map.class))
                .isEqualTo(new Gson().fromJson(plain, Map.class));
        assertThat(crypt.get("s")).isEqualTo(HashTools.HmacSHA1("example-sign", m));

        // With v=p9 the envelope still appears, but v reads "0", m is the plain JSON text and s is
        // empty.
        Map<String, Object> noKey = json(get(HELLO + "&v=p9"));
        assertThat(noKey.get("v")).isEqualTo("0");
        assertThat(new Gson().fromJson((String) noKey.get("m"), Map.class)).containsEntry("message", "hello");
        assertThat(noKey.get("s")).isEqualTo("");

        // prot selects a different envelope with prot, payload and signature fields. Its payload
        // decrypts under crypt.v2.live1.key.
        Map<String, Object> live = json(get(HELLO + "&prot=live1"));
        assertThat(live).containsOnlyKeys("prot", "payload", "signature");
        assertThat(AESUtils.decrypt((String) live.get("payload"), ConfigTools3.getString("crypt.v2.live1.key")))
                .contains("hello");

        // With text/html accepted the page comes back as bare markup. With the default Accept the
        // same page is encrypted under p1 and decrypts to the same markup.
        mvc.perform(get("/example/page?v=p1").accept(MediaType.TEXT_HTML)).andExpect(content().string("<p>page</p>"));
        assertThat(AESUtils.decrypt((String) json(get("/example/page?v=p1")).get("m"), ConfigTools3.getString("crypt.v2.p1.key")))
                .isEqualTo("<p>page</p>");

        // Each call leaves a metric line with api, serverPort, httpCode and errCode, ending in a
        // numeric duration.
        assertThat(lines(metricLog)).anyMatch(line -> line.contains("api=/example/hello")
                && line.contains("serverPort=80") && line.contains("httpCode=200") && line.contains("errCode=0")
                && line.matches(".*duration=\\d+"));
    }

    @Test
    void timeHeadersPlainUrlAndCache() throws Exception {
        // GetServerTime set to true makes the response carry ServerTimeMS, and the ClientTimeMS
        // sent is echoed back unchanged.
        mvc.perform(get(HELLO + "&v=p1").header("GetServerTime", "true").header("ClientTimeMS", "12345"))
                .andExpect(header().exists("ServerTimeMS"))
                .andExpect(header().string("ClientTimeMS", "12345"));
        // internal stays plain JSON even with v=p1, so jsonPath reads message directly.
        mvc.perform(get("/example/internal?v=p1")).andExpect(jsonPath("$.message").value("internal"));

        // Takes a baseline count from a call without v. The first call with v ran the controller
        // once more, giving call + 1, and the repeat returns that same answer from the cache.
        double call = (Double) json(get("/example/cached")).get("call");
        assertThat(new Gson().fromJson((String) json(get("/example/cached?v=p9")).get("m"), Map.class).get("call"))
                .isEqualTo(call + 1);
        assertThat(new Gson().fromJson((String) json(get("/example/cached?v=p9")).get("m"), Map.class).get("call"))
                .isEqualTo(call + 1);
    }

    @Test
    void webApiCall() throws Exception {
        // Dumping first closes the current statistics cycle, so the count below covers only this
        // test's hello calls.
        StatTools.dumpMutilline(false);
        // appVer 99 is below the minimum of 100 and gets errCode -999999 with Unsupported version.
        // A missing appVer gets the same code.
        mvc.perform(get("/example/hello?appVer=99")).andExpect(jsonPath("$.errCode").value(-999999))
                .andExpect(jsonPath("$.errMsg").value("Unsupported version"));
        mvc.perform(get("/example/hello")).andExpect(jsonPath("$.errCode").value(-999999));
        // The exception's own code and message reach the body.
        mvc.perform(get("/example/fail")).andExpect(jsonPath("$.errCode").value(10001))
                .andExpect(jsonPath("$.errMsg").value("Name taken"));
        // cacheControl = 60 on hello becomes Cache-Control: max-age=60. All three hello calls,
        // including the two refused ones, add up to REQ:3.
        mvc.perform(get(HELLO)).andExpect(header().string("Cache-Control", "max-age=60"))
                .andExpect(jsonPath("$.message").value("hello"));
        assertThat(StatTools.dumpMutilline(false)).containsPattern("example-hello\\s+REQ:3");
    }

    @Test
    void webApiStatistics() throws Exception {
        StatTools.dumpMutilline(false);
        mvc.perform(get("/example/cached"));
        mvc.perform(get("/example/internal"));
        // Neither fast call is logged as slow.
        assertThat(lines(slowLog)).isEmpty();
        // The 150 ms delay makes this call the only one logged, under the name example-cached.
        mvc.perform(get("/example/cached?delay=150"));
        assertThat(lines(slowLog)).singleElement().asString().contains("example-cached");
        String dump = StatTools.dumpMutilline(false);
        // example-cached is counted for both of its calls, and example-internal must not appear in
        // this dump.
        assertThat(dump).containsPattern("example-cached\\s+COUNT:2 ").doesNotContain("example-internal");
    }

    @Test
    void webApiAuthorizedIP() throws Exception {
        mvc.perform(get("/example/internal")).andExpect(jsonPath("$.message").value("internal"));
        mvc.perform(get("/example/internal").with(r -> {
            r.setRemoteAddr("10.1.1.1");
            return r;
        })).andExpect(jsonPath("$.message").value("internal"));
        mvc.perform(get("/example/internal").with(r -> {
            r.setRemoteAddr("10.2.2.2");
            return r;
        })).andExpect(jsonPath("$.errCode").value(-999998));

        // With useProxy the client address is taken from X-PROXY. An unlisted address in that
        // header, or no header at all, is refused.
        mvc.perform(get("/example/proxied").header("X-PROXY", "10.1.1.1")).andExpect(jsonPath("$.message").value("proxied"));
        mvc.perform(get("/example/proxied").header("X-PROXY", "10.2.2.2")).andExpect(jsonPath("$.errCode").value(-999998));
        mvc.perform(get("/example/proxied")).andExpect(jsonPath("$.errCode").value(-999998));
    }
}
