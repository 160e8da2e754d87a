/*
 * Stores the time a request arrived as a request attribute, before the rest of the filter chain
 * runs.
 */
package com.gs.common.web.filter;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 记录请求到达时间(request属性RequestArrivalTime)，供ResponseCryptFilter统计耗时；注册在它之前。
 */
public class RequestArrivalTimeFilter extends OncePerRequestFilter {

    public static final String ATTRIBUTE_REQUEST_ARRIVAL_TIME = "RequestArrivalTime";

    @Override
    protected void doFilterInternal(HttpServletRequest request,
                                    HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        // Stored as a Long in epoch ms. It is set before doFilter so that every later filter and
        // handler can read it.
        request.setAttribute(ATTRIBUTE_REQUEST_ARRIVAL_TIME, System.currentTimeMillis());
        filterChain.doFilter(request, response);
    }
}
