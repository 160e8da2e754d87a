/*
 * Static helpers that return lowercase hex digests of a UTF-8 string: HMAC-MD5 and HMAC-SHA1 under
 * a caller key, or plain MD5 and SHA-1.
 */
package com.gs.common.base.encrypt;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

/**
 * HASH类加密算法
 *
 */
public class HashTools
{
    public static String HmacMD5(final String HMAC, final String s)
    {
        // The key is encoded with the platform default charset, unlike the message.
        return Hashing.hmacMd5(HMAC.getBytes()).hashString(s, Charsets.UTF_8).toString();
    }

    public static String HmacSHA1(final String HMAC, final String s)
    {
        return Hashing.hmacSha1(HMAC.getBytes()).hashString(s, Charsets.UTF_8).toString();
    }

    public static String MD5(final String s)
    {
        return Hashing.md5().hashString(s, Charsets.UTF_8).toString();
    }

    public static String SHA1(final String s)
    {
        return Hashing.sha1().hashString(s, Charsets.UTF_8).toString();
    }
}
