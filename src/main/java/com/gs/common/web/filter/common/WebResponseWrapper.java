/*
 * Captures the whole response body in memory instead of sending it. Both getOutputStream and
 * getWriter write into one byte buffer, which getData returns after flushing the writer.
 * Content-Length set by the chain is dropped, so the code that writes the final body decides the
 * length.
 */
package com.gs.common.web.filter.common;

import com.google.common.net.HttpHeaders;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.WriteListener;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpServletResponseWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * 保存过滤链写出的全部内容(stream与writer)，由getData()取出；过滤链的Content-Length不写到真实的response。
 */
public class WebResponseWrapper extends HttpServletResponseWrapper {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * Writes go straight into the buffer, so the stream is always ready and a write listener is
     * never called.
     */
    private final ServletOutputStream outputStream = new ServletOutputStream() {
        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void setWriteListener(WriteListener writeListener) {
        }

        @Override
        public void write(int b) {
            buffer.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            buffer.write(b, off, len);
        }
    };

    private PrintWriter writer = null;

    public WebResponseWrapper(HttpServletResponse response) {
        super(response);
    }

    @Override
    public ServletOutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public PrintWriter getWriter() throws IOException {
        if (writer == null) {
            // The writer is created once and uses the response's character encoding as it is at
            // that moment.
            writer = new PrintWriter(new OutputStreamWriter(buffer, getCharacterEncoding()));
        }
        return writer;
    }

    @Override
    public void flushBuffer() {
        // Flushes only the writer into the buffer; nothing is sent to the real response.
        if (writer != null) {
            writer.flush();
        }
    }

    @Override
    public void resetBuffer() {
        // Flushing first stops buffered writer text from landing in the buffer after the reset.
        flushBuffer();
        buffer.reset();
    }

    @Override
    public void reset() {
        // Clears the wrapped response's status and headers, then the captured body.
        super.reset();
        resetBuffer();
    }

    /**
     * Dropped, along with the header forms below, so a length for the captured body never reaches
     * the client when a different body is written later.
     */
    @Override
    public void setContentLength(int len) {
    }

    @Override
    public void setContentLengthLong(long len) {
    }

    @Override
    public void setHeader(String name, String value) {
        if (!HttpHeaders.CONTENT_LENGTH.equalsIgnoreCase(name)) {
            super.setHeader(name, value);
        }
    }

    @Override
    public void addHeader(String name, String value) {
        if (!HttpHeaders.CONTENT_LENGTH.equalsIgnoreCase(name)) {
            super.addHeader(name, value);
        }
    }

    public byte[] getData() {
        // Flushing makes text written through getWriter part of the returned bytes.
        flushBuffer();
        return buffer.toByteArray();
    }
}
