/*
 * Encrypts, signs and reads protocol flags by building a ConfigCryptProvider for the protocol name
 * on each call.
 */
package com.gs.common.web.filter.crypt;

import com.gs.common.web.filter.crypt.v2.ConfigCryptProvider;
import com.gs.common.web.filter.crypt.v2.ICryptProvider;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.BooleanUtils;

/**
 * 按协议加密与签名消息
 */
public class CryptMsgTools {
    public static final String PROPERTY_LIVE = "live";

    public static boolean isSupportCrypt(String protocol) {
        return getProvider(protocol).isSupportCrypt();
    }

    public static String encryptMsg(String protocol, byte[] data) {
        // The bytes are decoded as UTF-8 before encryption.
        return getProvider(protocol).encrypt(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * @return 协议不支持签名时返回""
     */
    public static String sign(String protocol, String text) {
        ICryptProvider provider = getProvider(protocol);
        // Signing needs a configured sign key; without one the result is an empty string.
        return provider.isSupportSignature() ? provider.signature(text) : "";
    }

    public static boolean isLiveMsg(String protocol) {
        // BooleanUtils.toBoolean treats "true", "yes" and "on" in any case as true, and null or
        // anything else as false.
        return BooleanUtils.toBoolean(getProvider(protocol).getProperty(PROPERTY_LIVE));
    }

    /**
     * 协议来自客户端，provider不做缓存
     */
    private static ICryptProvider getProvider(String protocol) {
        // A new provider per call means every lookup reads the current configuration.
        return new ConfigCryptProvider(protocol);
    }
}
