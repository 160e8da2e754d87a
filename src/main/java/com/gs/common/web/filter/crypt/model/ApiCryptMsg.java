/*
 * Mutable bean for the fields of an encrypted response, set one by one and read through getters; t
 * holds milliseconds as a long.
 */
package com.gs.common.web.filter.crypt.model;

/**
 * 加密回应：h 主机名MD5，t 服务器时间(ms)，v 协议，m 消息，s 签名
 */
public class ApiCryptMsg {
    private String h;
    private long t;
    private String v;
    private String m;
    private String s;

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }
}
