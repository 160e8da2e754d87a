/*
 * Holds the error fields shared by API responses.
 */
package com.gs.common.base.model;

/**
 * API回应的基础字段
 */
public class ApiBaseResponse {
    /**
     * Defaults to 0 with an empty message unless a setter is called.
     */
    private int errCode = 0;

    private String errMsg = "";

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
