/*
 * Reads the request URI, the client address and numeric parameters from a servlet request.
 */
package com.gs.common.web.http;

import com.google.common.primitives.Longs;

import jakarta.servlet.http.HttpServletRequest;

public class HttpTools {

    public static String getRequestURI(HttpServletRequest request) {
        return request.getRequestURI();
    }

    /**
     * 客户端地址
     */
    public static String getRemoteHost(HttpServletRequest request) {
        // This is the peer address of the connection, so behind a proxy it is the proxy's address.
        return request.getRemoteAddr();
    }

    /**
     * @return 参数不存在或不是数字时返回null
     */
    public static Long getLongParameter(HttpServletRequest request, String name) {
        String value = request.getParameter(name);
        // The value is trimmed before parsing, so " 42 " gives 42. "4.2" or a value beyond the
        // long range gives null.
        return value == null ? null : Longs.tryParse(value.trim());
    }
}
