/*
 * Pins the hex output of the HashTools digest and HMAC helpers, and of the single-argument
 * MD5Tools HMAC helpers, to fixed lowercase strings. Any change in encoding, key handling or hex
 * case fails here.
 */
package com.gs.common.base.encrypt;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

/**
 * Keeps deprecation warnings from the helpers called below out of the build output.
 */
@SuppressWarnings("deprecation")
class HashToolsTest {

    @Test
    void knownDigests() {
        assertThat(HashTools.MD5("abc")).isEqualTo("900150983cd24fb0d6963f7d28e17f72");
        assertThat(HashTools.SHA1("abc")).isEqualTo("a9993e364706816aba3e25717850c26c9cd0d89d");
        // RFC 2202 test case 2
        assertThat(HashTools.HmacMD5("Jefe", "what do ya want for nothing?"))
                .isEqualTo("750c783e6ab0b503eaa86e310a5db738");
        assertThat(HashTools.HmacSHA1("Jefe", "what do ya want for nothing?"))
                .isEqualTo("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79");
        // These take only the message, so the HMAC key they use is fixed inside MD5Tools.
        assertThat(MD5Tools.hmacMd5("abc")).isEqualTo("4f5da9a812d9928e2a8fbda39523bdec");
        assertThat(MD5Tools.hmacSha1("abc")).isEqualTo("9e779c228e5c8091b9c7be56a2fbe227c897f833");
    }
}
