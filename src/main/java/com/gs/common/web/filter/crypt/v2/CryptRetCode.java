/*
 * Error codes for encryption failures: module code -999, plus -99910 when no provider is found and
 * -99911 when signing fails.
 */
package com.gs.common.web.filter.crypt.v2;

public class CryptRetCode {
    /////////////////////////////////
    /////// Crypt
    /////////////////////////////////
    public static final int CRYPT_MOD = -999;                       //加密错误
    public static final int CRYPT_ERR_NO_PROVIDER = -99910;      //没有找到加密provider
    public static final int CRYPT_ERR_SIGNATURE_FAILED = -99911;    //签名失败
}
