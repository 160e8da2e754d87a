/*
 * Feeds the key's String.hashCode through 32-bit murmur3; the signed int result widens to long, so
 * ring positions stay within int range.
 */
package com.gs.common.base.consistenthash.hashing;

import com.google.common.hash.Hashing;
import com.gs.common.base.consistenthash.IHashFunction;

/**
 * 使用String.hashCode的hash函数，经murmur3打散：只差末尾序号的虚拟节点不会挤在一起
 */
public final class NativeHash implements IHashFunction
{

	@Override
	public long hash(final String key)
	{
		return Hashing.murmur3_32_fixed().hashInt(key.hashCode()).asInt();
	}

}
