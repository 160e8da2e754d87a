package com.gs.common.base.consistenthash.hashing;

import com.gs.common.base.consistenthash.IHashFunction;

/**
 * 使用String.hashCode的hash函数
 */
public final class NativeHash implements IHashFunction
{

	@Override
	public long hash(final String key)
	{
		return key.hashCode();
	}

}
