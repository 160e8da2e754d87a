/*
 * Contract for a property record that exposes its key, value, status and update time.
 */
package com.gs.common.config.data;

public interface IPropertyData {
    String buildKey();

    String getValue();

    /**
     * 0: delete
     * other: normal
     */
    int getStatus();

    long getUpdateTimestamp();
}
