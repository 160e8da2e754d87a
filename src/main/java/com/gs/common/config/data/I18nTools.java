/*
 * Joins a language and a key into one lookup key, so ("en", "title") gives "en.title".
 */
package com.gs.common.config.data;

public class I18nTools {
    /**
     * lang.key
     */
    public static String buildI18nKey(String lang, String key) {
        return lang + "." + key;
    }
}
