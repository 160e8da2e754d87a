/*
 * Provides encryption and signing for one protocol name, reading its settings on every call. The
 * key setting drives encrypt, decrypt and isSupportCrypt through AESUtils, and the sign key drives
 * signature, checkSignature and isSupportSignature.
 */
package com.gs.common.web.filter.crypt.v2;

import com.google.common.base.Strings;
import com.gs.common.base.encrypt.AESUtils;
import com.gs.common.base.encrypt.HashTools;
import com.gs.common.config.config.ConfigTools3;

/**
 * 由配置 crypt.v2.${protocol}.* 定义的协议：key(AES密钥，见AESUtils)，sign.key(HMAC签名密钥)，live
 */
public class ConfigCryptProvider implements ICryptProvider {
    public static final String PROPERTY_KEY = "key";
    public static final String PROPERTY_SIGN_KEY = "sign.key";

    private final String protocol;

    public ConfigCryptProvider(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String getProtocol() {
        return protocol;
    }

    @Override
    public String getProperty(String property) {
        // For example, protocol "p1" and property "sign.key" read "crypt.v2.p1.sign.key".
        return ConfigTools3.getString(String.format("crypt.v2.%s.%s", protocol, property));
    }

    @Override
    public boolean isSupportCrypt() {
        // A protocol supports encryption only when its key setting is non-empty.
        return !Strings.isNullOrEmpty(getProperty(PROPERTY_KEY));
    }

    @Override
    public boolean isSupportSignature() {
        return !Strings.isNullOrEmpty(getProperty(PROPERTY_SIGN_KEY));
    }

    @Override
    public String encrypt(String plain) {
        try {
            return AESUtils.encrypt(plain, getProperty(PROPERTY_KEY));
        } catch (Exception e) {
            // Checked exceptions are wrapped in an unchecked one that names the protocol.
            throw new IllegalStateException("Encrypt failed, protocol:" + protocol, e);
        }
    }

    @Override
    public String decrypt(String cipherText) {
        try {
            return AESUtils.decrypt(cipherText, getProperty(PROPERTY_KEY));
        } catch (Exception e) {
            throw new IllegalStateException("Decrypt failed, protocol:" + protocol, e);
        }
    }

    @Override
    public String signature(String plain) {
        // Delegates to HashTools.HmacSHA1 with the protocol's sign key.
        return HashTools.HmacSHA1(getProperty(PROPERTY_SIGN_KEY), plain);
    }

    @Override
    public boolean checkSignature(String plainText, String signature) {
        // Recomputes the signature and compares it with String.equals, so a null signature gives
        // false.
        return signature(plainText).equals(signature);
    }
}
