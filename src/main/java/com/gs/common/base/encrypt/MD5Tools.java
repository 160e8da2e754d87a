/*
 * Deprecated helpers giving lowercase hex HMAC-MD5 and HMAC-SHA1 of UTF-8 text under the fixed
 * HMAC constant; each matches the HashTools method of the same algorithm called with that
 * constant.
 */
package com.gs.common.base.encrypt;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

/**
 * Please use HashTools instead
 * 
 * @see HashTools
 *
 */
@Deprecated
public class MD5Tools
{
    public static final String HMAC = "MFC";

    public static String hmacMd5(final String info)
    {
        return Hashing.hmacMd5(HMAC.getBytes()).hashString(info, Charsets.UTF_8).toString();
    }

    public static String hmacSha1(final String info)
    {
        return Hashing.hmacSha1(HMAC.getBytes()).hashString(info, Charsets.UTF_8).toString();
    }
}
