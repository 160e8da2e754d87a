/*
 * Wraps responses so that, when the request names a protocol in parameter v (or prot), the body
 * produced downstream is buffered, optionally taken from a per-key cache, and rewritten into a
 * signed JSON envelope whose payload is encrypted when the URL and protocol allow it. Requests
 * without a protocol, or whose URL is excluded, pass straight through. Request attributes set
 * earlier in the chain (RequestArrivalTime, CacheKey, UseCache, serverTimeField) steer caching and
 * timing. A finally block reports per-API statistics from the parsed body.
 */
package com.gs.common.web.filter.crypt.filter;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gs.common.base.statistics.ApiQpsStatisticsTools;
import com.gs.common.base.sys.SystemTools;
import com.gs.common.config.config.ConfigTools3;
import com.gs.common.web.filter.common.WebResponseWrapper;
import com.gs.common.web.filter.crypt.CryptACL;
import com.gs.common.web.filter.crypt.CryptMsgTools;
import com.gs.common.web.filter.crypt.ResponseCacheTool;
import com.gs.common.web.filter.crypt.model.ApiCryptMsg;
import com.gs.common.web.filter.crypt.model.ApiCryptMsg4Live;
import com.gs.common.web.http.HttpTools;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.filter.OncePerRequestFilter;

public class ResponseCryptFilter extends OncePerRequestFilter {

    private static final Logger logger = LoggerFactory.getLogger(ResponseCryptFilter.class);

    /**
     * Shared by all requests for parsing bodies into maps and serializing envelopes; Gson
     * instances are thread-safe.
     */
    private Gson gson = new Gson();

    @Override
    protected void doFilterInternal(HttpServletRequest request,
                                    HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        Long requestArrivalTime = null;
        // Starts as an empty map so the statistics block finds no errCode (counted as 0) when the
        // body is never parsed; toMap can replace it with null.
        Map responseMap = new ConcurrentHashMap();
        Object obj = request.getAttribute("RequestArrivalTime");
        try {
            // A missing attribute leaves null, and a value of another type throws
            // ClassCastException, which is swallowed; either way statistics are skipped.
            requestArrivalTime = (Long) obj;
        } catch (Throwable t) {
        }
        try {
            String v = request.getParameter("v");
            if (Strings.isNullOrEmpty(v)) {
                // prot is read only when v is absent or empty.
                v = request.getParameter("prot");
            }
            // BooleanUtils.toBoolean accepts values such as true, yes or on in any case; anything
            // else, or a missing header, is false.
            boolean isGetServerTime = BooleanUtils.toBoolean(request.getHeader("GetServerTime"));
            if (isGetServerTime) {
                response.addHeader("ServerTimeMS", Long.toString(System.currentTimeMillis()));
            }
            // The client timestamp is echoed back only when it parses to a positive long; a
            // missing or malformed header becomes 0 and is dropped.
            long clientTime = NumberUtils.toLong(request.getHeader("ClientTimeMS"), 0);
            if (clientTime > 0) {
                response.addHeader("ClientTimeMS", Long.toString(clientTime));
            }
            String url = HttpTools.getRequestURI(request);
            if (Strings.isNullOrEmpty(v) || CryptACL.isResponseCryptDisable(url)) {
                filterChain.doFilter(request, response);
                return;
            }
            // The real stream is taken before wrapping, so the final bytes reach the client while
            // downstream output is held in the wrapper.
            OutputStream out = response.getOutputStream();
            WebResponseWrapper wrapper = new WebResponseWrapper(response);
            filterChain.doFilter(request, wrapper);
            // For content types listed in CryptACL the buffered body is copied out unchanged, with
            // no envelope and no cache.
            if (CryptACL.isContentTypeCrypt(wrapper.getContentType())) {
                responseMap = toMap(new String(wrapper.getData()));
                out.write(wrapper.getData());
            } else {
                byte[] data = getData(wrapper, request, response, isGetServerTime,
                        url, v);
                if (Objects.nonNull(data)) {
                    responseMap = toMap(new String(data));
                }
                String cryptMsg = encryptMsg(url, v, data);
                data = cryptMsg.getBytes("utf-8");
                out.write(data);
            }
        } finally {
            // Runs even when the chain throws, but only if an arrival time was found and
            // statistics.qps.report is enabled (default false).
            if (requestArrivalTime != null
                    && ConfigTools3.getBoolean("statistics.qps.report", false)) {
                String apiName = request.getRequestURI();
                String serverAddress = request.getLocalAddr();
                String serverPort = String.valueOf(request.getLocalPort());
                String httpResponseCode = String.valueOf(response.getStatus());
                // responses passed through unencrypted leave the map empty
                Object errCodeValue = responseMap == null ? null : responseMap.get("errCode");
                // Gson reads JSON numbers in a Map as Double, so an errCode of 3 arrives as 3.0
                // and is rounded back to 3.
                int errCode = errCodeValue == null ? 0 : (int) Math.round(Double.parseDouble(errCodeValue.toString()));
                String errMsg = String.valueOf(responseMap == null ? null : responseMap.get("errMsg"));
                long duration = System.currentTimeMillis() - requestArrivalTime;
                ApiQpsStatisticsTools.statisticRequests(apiName, serverAddress, serverPort, httpResponseCode, errCode, errMsg, duration);
            }
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Returns the body to wrap. On a cache hit, the GetServerTime case returns the cached text
     * unchanged, while the other case first rewrites its server time field. On a miss, the
     * buffered body is used and stored under the key when one exists; storing needs only a
     * non-empty key, while reading also needs UseCache.
     */
    private byte[] getData(WebResponseWrapper wrapper,
                           HttpServletRequest request, HttpServletResponse response,
                           boolean isGetServerTime, String url, String v) throws IOException {
        String key = getKey(request);
        String msg = getCache(request, key);
        byte[] data;
        if (isGetServerTime) {
            if (StringUtils.isNotEmpty(msg)) {
                data = msg.getBytes("utf-8");
            } else {
                data = wrapper.getData();
                if (StringUtils.isNotEmpty(key)) {
                    ResponseCacheTool.put(key, new String(data, "utf-8"));
                }
            }
        } else {
            if (StringUtils.isEmpty(msg)) {
                data = wrapper.getData();
                msg = new String(data, "utf-8");
                if (StringUtils.isNotEmpty(key)) {
                    ResponseCacheTool.put(key, msg);
                }
            } else {
                msg = updateServerTime(request, msg);
                data = msg.getBytes();
            }
        }
        return data;
    }

    /**
     * 统计用：回应不是JSON对象(如HTML、数组)时返回null
     */
    private Map toMap(String data) {
        try {
            return gson.fromJson(data, Map.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private String getKey(HttpServletRequest request) {
        Object obj = request.getAttribute("CacheKey");
        return obj == null ? "" : obj.toString();
    }

    /**
     * Reads the cache only when attribute UseCache reads as "true" in any case and a key exists;
     * returns the trimmed text, or an empty string on a miss.
     */
    private String getCache(HttpServletRequest request, String key) {
        Object obj = request.getAttribute("UseCache");
        boolean isUseCache = (obj != null) && Boolean.parseBoolean(obj.toString());
        String msg = "";
        if (isUseCache && !StringUtils.isEmpty(key)) {
            msg = StringUtils.trimToEmpty(ResponseCacheTool.get(key));
        }
        return msg;
    }

    /**
     * CryptMsgTools.isLiveMsg picks between the live envelope (prot, payload, signature) and the
     * standard one (h, t, v, m, s).
     */
    private String encryptMsg(String url, String v, byte[] data)
            throws IOException {
        String cryptMsg = "";
        if (CryptMsgTools.isLiveMsg(v)) {
            cryptMsg = getCryptMessage4Live(url, v, data);
        } else {
            cryptMsg = getCryptMessage(url, v, data);
        }
        return cryptMsg;
    }

    /**
     * Without a serverTimeField attribute the cached text is returned as is.
     */
    private String updateServerTime(HttpServletRequest request, String msg) {
        Object obj = request.getAttribute("serverTimeField");
        String serverTimeField = obj == null ? "" : obj.toString();
        if (StringUtils.isNotEmpty(serverTimeField)) {
            return updateServerTime(msg, serverTimeField);
        }
        return msg;
    }

    /**
     * Rewrites the text directly, without parsing JSON. It finds the first occurrence of
     * fieldName, keeps everything through the following colon, inserts the current millis, then
     * resumes at the next comma or closing brace. Example: {"a":1,"ts":5,"b":2} with field ts
     * becomes {"a":1,"ts":<now>,"b":2}.
     */
    private String updateServerTime(String json, String fieldName) {
        int pos = StringUtils.indexOf(json, fieldName);
        if (pos < 0) {
            return json;
        }
        StringBuilder builder = new StringBuilder();
        while (json.charAt(pos) != ':') {
            pos++;
        }
        builder.append(json, 0, pos + 1);
        builder.append(System.currentTimeMillis());
        while (json.charAt(pos) != ',' && json.charAt(pos) != '}') {
            pos++;
        }
        builder.append(json, pos, json.length());
        return builder.toString();
    }

    /**
     * When the URL has crypt enabled and the protocol is supported, v carries the protocol and m
     * the ciphertext; otherwise v is "0" and m is the plain UTF-8 body. In both cases the
     * signature is computed over m with the requested protocol.
     */
    private String getCryptMessage(String url, String protocol, byte[] data)
            throws IOException {
        boolean cryptEnable = CryptACL.isCryptEnable(url);
        ApiCryptMsg msg = new ApiCryptMsg();
        msg.setH(SystemTools.getHostnameMD5());
        msg.setT(System.currentTimeMillis());
        if (cryptEnable && CryptMsgTools.isSupportCrypt(protocol)) {
            msg.setV(protocol);
            msg.setM(CryptMsgTools.encryptMsg(protocol, data));
        } else {
            msg.setV("0");
            msg.setM(new String(data, "UTF-8"));
        }
        msg.setS(CryptMsgTools.sign(protocol, msg.getM()));
        return gson.toJson(msg);
    }

    /**
     * Makes the same choice as getCryptMessage, but fills the prot, payload and signature fields
     * and sets no host or time fields.
     */
    private String getCryptMessage4Live(String url, String prot, byte[] data)
            throws IOException {
        boolean cryptEnable = CryptACL.isCryptEnable(url);
        ApiCryptMsg4Live msg = new ApiCryptMsg4Live();
        if (cryptEnable && CryptMsgTools.isSupportCrypt(prot)) {
            msg.setProt(prot);
            msg.setPayload(CryptMsgTools.encryptMsg(prot, data));
        } else {
            msg.setProt("0");
            msg.setPayload(new String(data, "UTF-8"));
        }
        msg.setSignature(CryptMsgTools.sign(prot, msg.getPayload()));
        return gson.toJson(msg);
    }

}
