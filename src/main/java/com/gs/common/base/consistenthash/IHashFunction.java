package com.gs.common.base.consistenthash;

/**
 * Must be deterministic, or add, remove and get disagree on positions.
 */
public interface IHashFunction
{
	/**
	 * hash function
	 * @param key
	 * @return
	 */
	public long hash(String key);
}
