/*
 * Checks a consistent-hash ring under both hash functions. 1000 keys spread over three nodes with
 * more than 250 keys each, and repeated lookups return the same node. Removing one node moves only
 * that node's keys while every other key keeps its node. A ring built from an empty node list
 * returns null for any key.
 */
package com.gs.common.base.consistenthash;

import static org.assertj.core.api.Assertions.assertThat;

import com.gs.common.base.consistenthash.hashing.MD5Hash;
import com.gs.common.base.consistenthash.hashing.NativeHash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ConsistentHashTest {

    /**
     * The component is named getKey, so the generated accessor is getKey().
     */
    record Node(String getKey) implements INodeObject {
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void keysStayAndOnlyRemovedNodesKeysMove(boolean md5) {
        IHashFunction function = md5 ? new MD5Hash() : new NativeHash();
        List<Node> nodes = List.of(new Node("10.0.0.1"), new Node("10.0.0.2"), new Node("10.0.0.3"));
        ConsistentHash<Node> ring = new ConsistentHash<>(nodes, ConsistentHash.VIRTUAL_NODE_COUNT, function);

        Map<String, Node> before = new HashMap<>();
        for (int i = 0; i < 1000; i++) {
            before.put("user" + i, ring.get("user" + i));
        }
        // With 1000 keys over three nodes an even share is about 333. The bound of 250 leaves room
        // for uneven placement of virtual nodes.
        nodes.forEach(node -> assertThat(before.values()).filteredOn(node::equals).hasSizeGreaterThan(250));
        before.forEach((key, node) -> assertThat(ring.get(key)).isSameAs(node));

        ring.remove(nodes.get(1));
        before.forEach((key, node) -> {
            // Comparing by identity works because the ring hands back the same Node instances it
            // was built with.
            if (node != nodes.get(1)) {
                assertThat(ring.get(key)).isSameAs(node);
            } else {
                assertThat(ring.get(key)).isNotSameAs(node);
            }
        });

        // This ring has 10 virtual nodes per node but no nodes, so it has nothing to return.
        assertThat(new ConsistentHash<Node>(new ArrayList<>(), 10, function).get("user1")).isNull();
    }
}
