/*
 * Supplies the string key that a ring node is hashed under.
 */
package com.gs.common.base.consistenthash;

public interface INodeObject
{
    /**
     * 节点key
     * @return
     */
    public String getKey();

}
