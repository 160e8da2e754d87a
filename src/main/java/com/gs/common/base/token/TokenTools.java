/*
 * Builds and checks encrypted tokens: a TokenObject is serialized and AES-encrypted with a key
 * derived from the caller's key string, and decoding reverses this. checkToken validates a decoded
 * token's expiry and its values against an expected map, and raises ApiException with one of the
 * codes below on failure. An empty derived key makes encodeToken return "" and decodeToken return
 * null, which the string overload of checkToken reports as false.
 */
package com.gs.common.base.token;

import com.google.common.base.Strings;
import com.gs.common.base.encrypt.AESUtils;
import com.gs.common.base.exception.ApiException;

import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenTools {

    private static final Logger logger = LoggerFactory.getLogger(TokenTools.class);

    private static final int ERR_TOKEN_ILLEGAL = 10201;
    private static final int ERR_TOKEN_EXPIRE = 10202;
    private static final int ERR_TOKEN_VALUE_MISMATCH = 10203;
    private static final int ERR_TOKEN_VALUE_MISSING = 10204;

    public static String encodeToken(String key, TokenObject tokenObject) {

        // Serialization runs outside the try, so its exceptions reach the caller instead of
        // becoming an empty result.
        String tokenStr = tokenObject.serialization();

        try {
            String encodeKey = AESUtils.generateKey(key);
            if (Strings.isNullOrEmpty(encodeKey)) {
                return "";
            }
            return AESUtils.encrypt(tokenStr, encodeKey);
        } catch (Exception e) {
            logger.error("[TokenTools] build exception[{}]",
                    tokenObject,
                    e);
        }

        // Reached only after a caught failure; the empty string is the same result an empty
        // derived key gives.
        return "";
    }


    public static TokenObject decodeToken(String key, String tokenStr) throws ApiException {

        // Any exception from key generation, decryption or deserialization is logged and rethrown
        // as TOKEN_ILLEGAL.
        try {
            String encodeKey = AESUtils.generateKey(key);
            if (Strings.isNullOrEmpty(encodeKey)) {
                return null;
            }
            String decodeStr = AESUtils.decrypt(tokenStr, encodeKey);

            TokenObject tokenObject = new TokenObject();
            return tokenObject.deserialization(decodeStr);

        } catch (Exception e) {
            logger.error("[TOKEN]TOKEN_ILLEGAL:[{}]",
                    tokenStr,
                    e);
            throw new ApiException(ERR_TOKEN_ILLEGAL, "TOKEN_ILLEGAL");
        }
    }


    public static boolean checkToken(String key, String tokenStr, Map<String, Object> checkValueMap) throws ApiException {
        TokenObject tokenObject = decodeToken(key, tokenStr);

        if (tokenObject == null) {
            return false;
        }

        return checkToken(tokenObject, checkValueMap);
    }

    public static boolean checkToken(TokenObject tokenObject, Map<String, Object> checkValueMap) throws ApiException {

        long tokenExpireTime = tokenObject.getExpireTime();
        // An expire time of zero or less means the token never expires; expire time 1000 checked
        // at time 2000 throws TOKEN_EXPIRE.
        if (tokenExpireTime > 0 && tokenExpireTime < System.currentTimeMillis()) {
            logger.error("[TOKEN]TOKEN_EXPIRE:[{}]",
                    tokenObject.toString());
            throw new ApiException(ERR_TOKEN_EXPIRE, "TOKEN_EXPIRE");
        }

        // An empty map passes once expiry is checked, and entries with null expected values are
        // skipped.
        for (String key : checkValueMap.keySet()) {
            Object value = checkValueMap.get(key);
            if (Objects.isNull(value)) {
                continue;
            }
            Object tokenValue = tokenObject.getValue(key);
            if (Objects.isNull(tokenValue)) {
                logger.error("[TOKEN]TOKEN_VALUE_MISSING:[{}] key[{}]",
                        tokenObject.toString(),
                        key);
                throw new ApiException(ERR_TOKEN_VALUE_MISSING, "TOKEN_VALUE_MISSING");
            }

            // Classes must match exactly, so an expected Integer 5 against a token Long 5 fails as
            // a mismatch.
            if (value.getClass() != tokenValue.getClass()) {
                logger.error("[TOKEN]TOKEN_VALUE_MISMATCH:[{}] key[{}][{}<>{}]",
                        tokenObject.toString(),
                        key,
                        value.getClass(),
                        tokenValue.getClass());
                throw new ApiException(ERR_TOKEN_VALUE_MISMATCH, "TOKEN_VALUE_MISMATCH");
            }

            // Longs compare numerically, Strings by content and anything else through equals; this
            // method never returns false, because every failure throws.
            boolean checkValue = false;
            if (value instanceof Long) {
                if (((Long) value).compareTo((Long) tokenValue) == 0) {
                    checkValue = true;
                }
            } else if (value instanceof String) {
                if (((String) value).contentEquals((String) tokenValue)) {
                    checkValue = true;
                }
            } else {
                if (value.equals(tokenValue)) {
                    checkValue = true;
                }
            }

            if (!checkValue) {
                logger.error("[TOKEN]TOKEN_VALUE_MISMATCH:[{}] key[{}][{}<>{}]",
                        tokenObject.toString(),
                        key,
                        value,
                        tokenValue);
                throw new ApiException(ERR_TOKEN_VALUE_MISMATCH, "TOKEN_VALUE_MISMATCH");
            }

        }

        return true;
    }

}
