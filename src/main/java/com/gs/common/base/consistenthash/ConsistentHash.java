/*
 * Routes string keys to nodes on a hash ring: each node is hashed into virtualNodeCount points of
 * a sorted map, and a lookup picks the first point at or after the key's hash, wrapping round to
 * the lowest point. Nodes are placed by the constructor and by add and taken out by remove. Both
 * must use the same hash function and point count, which the final fields keep fixed.
 */
package com.gs.common.base.consistenthash;

import com.gs.common.base.consistenthash.hashing.NativeHash;

import java.util.Collection;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 一致性HASH算法
 */
public class ConsistentHash<T extends INodeObject>
{
    private final int virtualNodeCount;

    private final IHashFunction hashFunction;
    //节点及虚拟节点，注意这里是有序Map
    //<hash ,node>
    private final SortedMap<Long, T> circle = new TreeMap<>();

    public static final int VIRTUAL_NODE_COUNT = 160;

    public ConsistentHash(final Collection<T> nodes, final int virtualNodeCount, final IHashFunction hashFunction)
    {
        this.virtualNodeCount = virtualNodeCount;
        this.hashFunction = hashFunction;
        // A null collection throws here; null elements are skipped by add.
        nodes.forEach(e -> add(e));
    }

    public ConsistentHash(final Collection<T> nodes, final int virtualNodeCount)
    {
        this(nodes, virtualNodeCount, new NativeHash());
    }

    public ConsistentHash(final Collection<T> nodes)
    {
        this(nodes, VIRTUAL_NODE_COUNT, new NativeHash());
    }

    public void add(final T node)
    {
        if(Objects.nonNull(node))
        {
            for(int i = 0; i < this.virtualNodeCount; i++)
            {
                // Points are keyed by hash, so a colliding point from an earlier node is
                // overwritten by this one.
                circle.put(this.hashFunction.hash(buildVirtualNodeKey(node.getKey(), i)), node);
            }
        }
    }

    public void remove(final T node)
    {
        if(Objects.nonNull(node))
        {
            for(int i = 0; i < this.virtualNodeCount; i++)
            {
                circle.remove(this.hashFunction.hash(buildVirtualNodeKey(node.getKey(), i)));
            }
        }
    }

    public T get(final String key)
    {
        // 如果节点为空，则不进行路由
        if(circle.isEmpty())
        {
            return null;
        }
        long hash = this.hashFunction.hash(key);
        // 如果找到直接返回对应节点
        T node = circle.get(hash);
        if(Objects.nonNull(node))
        {
            return node;
        }
        //找到key hash值的节点或(hash值对应的虚拟节点key)
        final SortedMap<Long, T> tailMap = circle.tailMap(hash);
        //不存在hash值的节点或(hash值对应的虚拟节点key)，选取下一个节点或(hash值对应的虚拟节点key)作为存储节点
        //又形成闭环了
        if(tailMap.isEmpty())
        {
            //选取第一个
            hash = circle.firstKey();
        }
        else
        {
            //第一个
            hash = tailMap.firstKey();
        }
        //存在节点，直接返回对应节点
        node = circle.get(hash);
        return node;
    }

    private String buildVirtualNodeKey(final String key, final int index)
    {
        return String.format("%s.%d", key, index);
    }

}
