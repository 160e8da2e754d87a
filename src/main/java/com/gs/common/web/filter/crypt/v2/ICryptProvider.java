/*
 * Contract for a crypt provider bound to one protocol: it reports whether it can encrypt and sign,
 * converts between plain and cipher text as strings, and creates and checks signatures.
 * getProperty exposes provider settings by name.
 */
package com.gs.common.web.filter.crypt.v2;

public interface ICryptProvider {
    String getProtocol();                                               //返回协议
    String getProperty(String property);

    boolean isSupportCrypt();                                           //是否支持加密
    boolean isSupportSignature();                                       //是否支持签名
    String encrypt(String plain);                                       //加密
    String decrypt(String cipherText);                                  //解密
    String signature(String plain);                                     //签名
    boolean checkSignature(String plainText, String signature);         //验证签名
}
