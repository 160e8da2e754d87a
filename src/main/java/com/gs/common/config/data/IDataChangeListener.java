/*
 * Applies one changed data record to a string property map and logs each change.
 */
package com.gs.common.config.data;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface IDataChangeListener<T extends IPropertyData> {
    /**
     * Interface fields are implicitly static and final, so all implementations share this logger.
     */
    Logger logger = LoggerFactory.getLogger(IDataChangeListener.class);

    /**
     * status 0: 删除，其它: 更新
     */
    default void processData(T object, Map<String, String> properties) {
        String key = object.buildKey();
        // Status 0 removes the record's key; any other status puts the record's value, so the map
        // is changed in place.
        if (object.getStatus() == 0) {
            String value = properties.remove(key);
            logger.info("[DataLoader][Delete][{}]=[{}]", key, value);
        } else {
            // put returns the previous value, or null for a new key, which is logged as old->new.
            String value = properties.put(key, object.getValue());
            logger.info("[DataLoader][Update][{}]=[{}->{}]", key, value, object.getValue());
        }
    }
}
