/*
 * Default change handler that applies one I18nDataObject to a property map, keyed by the
 * language-plus-key string built by I18nTools.
 */
package com.gs.common.config.data;

import com.google.common.base.Strings;
import com.gs.common.config.data.model.I18nDataObject;

import java.util.Map;

@Deprecated
public interface II18nDataListener extends IDataChangeListener<I18nDataObject> {
    @Override
    default void processData(I18nDataObject object, Map<String, String> properties) {
        String key = I18nTools.buildI18nKey(object.getLang(), object.getKey());
        String value = properties.get(key);
        // Status 0 means delete, and the key is removed only when it currently maps to a non-empty
        // value, so deleting an absent key does nothing. Any other status stores the new value,
        // overwriting the old one.
        if (object.getStatus() == 0) {
            if (!Strings.isNullOrEmpty(value)) {
                properties.remove(key);
                logger.info("[DataLoader][Delete][{}.{}]=[{}]", object.getLang(), object.getKey(), object.getValue());
            }
        } else {
            properties.put(key, object.getValue());
            logger.info("[DataLoader][Update][{}]=[{}->{}]", object.getKey(), value, object.getValue());
        }
    }
}
