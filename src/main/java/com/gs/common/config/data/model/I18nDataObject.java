/*
 * Mutable record of one localized property: a language, a key, its value, an update timestamp and
 * a status in which 0 marks deletion. Setters return this, so a record can be built in one chained
 * expression. Its map key comes from I18nTools.buildI18nKey applied to the language and key, the
 * same call II18nDataListener makes, so both resolve a record to the same map entry.
 */
package com.gs.common.config.data.model;

import com.gs.common.config.data.I18nTools;
import com.gs.common.config.data.IPropertyData;

@Deprecated
public class I18nDataObject implements IPropertyData {
    private String lang;
    private String key;
    private String value;
    private long updateTimestamp;
    private int status;

    public String getLang() {
        return lang;
    }

    public I18nDataObject setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public String getKey() {
        return key;
    }

    public I18nDataObject setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public String getValue() {
        return value;
    }

    public I18nDataObject setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public I18nDataObject setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
        return this;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public I18nDataObject setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String buildKey() {
        return I18nTools.buildI18nKey(lang, key);
    }
}
