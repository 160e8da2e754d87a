/*
 * Hashes a ring key with HMAC-MD5 under a fixed key over its UTF-8 bytes, keeping the first eight
 * digest bytes as a little-endian long.
 */
package com.gs.common.base.consistenthash.hashing;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.gs.common.base.consistenthash.IHashFunction;

/**
 * 基于HmacMD5的一致性hash函数
 */
public final class MD5Hash implements IHashFunction
{

	@Override
	public long hash(final String key)
	{
		return Hashing.hmacMd5("00000".getBytes()).hashString(key, Charsets.UTF_8).asLong();
	}

}
