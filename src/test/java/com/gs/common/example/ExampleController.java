/*
 * Example endpoints for the application test, each with its own mix of the web annotations so one
 * feature can be checked per path. JSON answers are maps with errCode and errMsg, and the
 * exception handler gives a thrown ApiException that same shape. One endpoint returns bare text.
 * Another steers the response cache through request attributes and counts its runs in a shared
 * counter, so the test can tell a fresh answer from a cached one.
 */
package com.gs.common.example;

import com.gs.common.base.exception.ApiException;
import com.gs.common.web.webapi.annotation.WebApiAuthorizedIP;
import com.gs.common.web.webapi.annotation.WebApiCall;
import com.gs.common.web.webapi.annotation.WebApiStatistics;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExampleController {

    /**
     * Counts runs of cached across all requests. The controller is a singleton bean, so the
     * AtomicLong keeps increments from concurrent requests apart.
     */
    private final AtomicLong calls = new AtomicLong();

    @GetMapping("/example/hello")
    @WebApiCall(minVersion = 100, cacheControl = 60)
    @WebApiStatistics
    public Map<String, Object> hello(HttpServletRequest request, HttpServletResponse response) throws ApiException {
        // Map.of keeps no fixed order, which is why the test compares parsed maps rather than
        // text.
        return Map.of("errCode", 0, "errMsg", "", "message", "hello");
    }

    @GetMapping("/example/internal")
    @WebApiAuthorizedIP(authIps = "10.1.1.1")
    @WebApiStatistics
    public Map<String, Object> internal(HttpServletRequest request, HttpServletResponse response) throws ApiException {
        return Map.of("errCode", 0, "errMsg", "", "message", "internal");
    }

    /**
     * useProxy makes the check read the client address from a header, X-PROXY in the test, instead
     * of from the remote address.
     */
    @GetMapping("/example/proxied")
    @WebApiAuthorizedIP(authIps = "10.1.1.1", useProxy = true)
    public Map<String, Object> proxied(HttpServletRequest request, HttpServletResponse response) throws ApiException {
        return Map.of("errCode", 0, "errMsg", "", "message", "proxied");
    }

    @GetMapping("/example/fail")
    @WebApiCall
    public Map<String, Object> fail(HttpServletRequest request, HttpServletResponse response) throws ApiException {
        // The test expects errCode 10001 and errMsg Name taken in the body.
        throw new ApiException(10001, "Name taken");
    }

    /** text/html (in crypt.content.types) when asked for, else text/plain: neither is a JSON object */
    @GetMapping("/example/page")
    public String page() {
        return "<p>page</p>";
    }

    /** the answer is cached under CacheKey: the next call with v set gets the cached one, serverTime (last) renewed */
    @GetMapping("/example/cached")
    @WebApiStatistics
    public Map<String, Object> cached(HttpServletRequest request, HttpServletResponse response,
                                      @RequestParam(name = "delay", defaultValue = "0") long delay) throws InterruptedException {
        // delay lets the test push a single call past the slow-call logging of the statistics
        // report.
        Thread.sleep(delay);
        // These attributes are read after the method returns. CacheKey names the cache entry,
        // UseCache turns caching on, and serverTimeField names the field that is renewed on cached
        // answers.
        request.setAttribute("CacheKey", "example-cached");
        request.setAttribute("UseCache", true);
        request.setAttribute("serverTimeField", "serverTime");
        // A TreeMap sorts the keys as call, errCode, errMsg, serverTime, which leaves serverTime
        // last as the comment above requires.
        return new TreeMap<>(Map.of("errCode", 0, "errMsg", "", "call", calls.incrementAndGet(),
                "serverTime", System.currentTimeMillis()));
    }

    @ExceptionHandler(ApiException.class)
    public Map<String, Object> apiException(ApiException e) {
        // Returns errCode and errMsg from the exception in the same map shape as the normal
        // answers.
        return Map.of("errCode", e.getErrCode(), "errMsg", e.getMessage());
    }
}
