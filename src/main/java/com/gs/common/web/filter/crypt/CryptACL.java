/*
 * Answers per-URL and per-content-type encryption questions from comma-separated lists in the
 * configuration.
 */
package com.gs.common.web.filter.crypt;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.gs.common.config.config.ConfigTools3;

import java.util.List;

/**
 * 加密的访问控制，配置为逗号分隔的列表
 */
public class CryptACL {
    public static final String CONFIG_RESPONSE_CRYPT_DISABLE_URLS = "crypt.response.disable.urls";
    public static final String CONFIG_CRYPT_DISABLE_URLS = "crypt.disable.urls";
    public static final String CONFIG_CRYPT_CONTENT_TYPES = "crypt.content.types";

    /**
     * 回应不做加密处理的url
     */
    public static boolean isResponseCryptDisable(String url) {
        // Exact string match on the URL; no patterns or prefixes.
        return getList(CONFIG_RESPONSE_CRYPT_DISABLE_URLS).contains(url);
    }

    /**
     * url是否可以加密
     */
    public static boolean isCryptEnable(String url) {
        // Encryption is allowed unless the URL is listed, so with no setting every URL is allowed.
        return !getList(CONFIG_CRYPT_DISABLE_URLS).contains(url);
    }

    /**
     * Content-Type以配置中的某一项开头
     */
    public static boolean isContentTypeCrypt(String contentType) {
        // Prefix match, so an entry "application/json" matches "application/json;charset=UTF-8"; a
        // null type gives false.
        return contentType != null && getList(CONFIG_CRYPT_CONTENT_TYPES).stream().anyMatch(contentType::startsWith);
    }

    private static List<String> getList(String configName) {
        // The setting is read and split on every call, so a reload takes effect at once. A missing
        // setting gives an empty list, and blank items are dropped.
        return Splitter.on(',').trimResults().omitEmptyStrings()
                .splitToList(Strings.nullToEmpty(ConfigTools3.getString(configName)));
    }
}
