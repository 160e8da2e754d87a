/*
 * Checked exception carrying a return code and an error code, both 0 unless set, plus a deprecated
 * URL that defaults to empty.
 */
package com.gs.common.base.exception;

import com.google.common.base.MoreObjects;

/**
 * API(SDK) 中常用的异常类
 * 
 */
public class ApiException extends Exception
{
    private int errCode = 0;
    
    private int retCode = 0;
    
    @Deprecated
    private String url = "";
    
    public ApiException()
    {
        super();
    }
    
    public ApiException(final int errCode, final String message)
    {
        super(message);
        this.errCode = errCode;
    }
    
    public ApiException(final int retCode, final int errCode, final String url,final String message)
    {
        super(message);
        this.retCode = retCode;
        this.errCode = errCode;
        this.url = url;
    }
    
    public ApiException(final int retCode, final int errCode,final String message)
    {
        // Passes an empty URL, so getUrl returns an empty string for exceptions built here.
        this(retCode, errCode,"", message);
    }
    
    public int getRetCode()
    {
        return retCode;
    }
    
    public int getErrCode()
    {
        return errCode;
    }
    
    public String getUrl()
    {
        return url;
    }
    
    @Override
    public String toString()
    {
        // Shows only the class name and errCode; message, return code and URL are left out.
        return MoreObjects.toStringHelper(this).add("errCode", errCode).toString();
    }
}
