/*
 * Null-safe emptiness check for maps.
 */
package com.gs.common.base.type;

import java.util.Map;

public class CollectionUtils {

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
