/*
 * Mutable record of one plain property: key, value, update timestamp and status, with 0 marking
 * deletion. Its map key is the raw key, with no language part. Most setters return this for
 * chaining, but setKey returns void and cannot sit inside a chain. The four-argument constructor
 * sets every field at once.
 */
package com.gs.common.config.data.model;

import com.gs.common.config.data.IPropertyData;

@Deprecated
public class PropertyDataObject implements IPropertyData {
    private String key;
    private String value;
    private long updateTimestamp;
    private int status;

    public PropertyDataObject(String key, String value, long updateTimestamp, int status) {
        this.key = key;
        this.value = value;
        this.updateTimestamp = updateTimestamp;
        this.status = status;
    }

    /**
     * The fields keep their Java defaults here, so a new instance has status 0, which
     * IPropertyData defines as delete, until setStatus is called.
     */
    public PropertyDataObject() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getValue() {
        return value;
    }

    public PropertyDataObject setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public PropertyDataObject setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
        return this;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public PropertyDataObject setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String buildKey() {
        return key;
    }
}
