/*
 * Mutable bean for the protocol, payload and signature of an encrypted live-protocol response.
 */
package com.gs.common.web.filter.crypt.model;

/**
 * live协议的加密回应
 */
public class ApiCryptMsg4Live {
    private String prot;
    private String payload;
    private String signature;

    public String getProt() {
        return prot;
    }

    public void setProt(String prot) {
        this.prot = prot;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
