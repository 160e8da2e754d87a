/*
 * Loads key-value settings from properties files in one directory and serves them, with optional
 * environment-variable overrides. load reads every matching file in name order into a new map and
 * then swaps that map in whole. getString checks the environment first when enableEnv(true) has
 * been called, then the map. getBoolean and getAllConfig are built on getString.
 */
package com.gs.common.config.config;

import com.google.common.base.Charsets;
import com.google.common.base.CharMatcher;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本地配置：读取目录中指定扩展名的properties文件，按文件名顺序加载，后加载的覆盖先加载的。
 */
public abstract class AbstractConfigTools {
    private static final Logger logger = LoggerFactory.getLogger(AbstractConfigTools.class);

    public static final String DEFAULT_CONFIG_DIR = "./config";

    public static final Set<String> DEFAULT_EXTS = ImmutableSet.of("properties");

    /**
     * The whole map is replaced on each load, and volatile makes readers see either the old map or
     * the new one, never a half-filled one.
     */
    private static volatile Map<String, String> configMap = Maps.newHashMap();

    private static volatile boolean envEnabled = false;

    /**
     * 打开后，环境变量(key大写，'.'与'-'换成'_')覆盖配置文件中的值
     */
    public static void enableEnv(boolean enable) {
        envEnabled = enable;
    }

    public static void load() {
        load(DEFAULT_CONFIG_DIR);
    }

    public static void load(String dir) {
        load(dir, DEFAULT_EXTS);
    }

    public static void load(String dir, Set<String> exts) {
        Map<String, String> loaded = Maps.newHashMap();
        // listFiles returns null when the path is missing or is not a directory. The extension
        // must match an entry exactly, so "properties" does not match "PROPERTIES".
        File[] files = new File(dir).listFiles(f -> f.isFile() && exts.contains(Files.getFileExtension(f.getName())));
        if (files == null) {
            logger.warn("[Config]Directory[{}] not found", dir);
        } else {
            // The files are sorted by path, so for a.properties with x=1 and b.properties with
            // x=2, x ends up as 2.
            Arrays.sort(files);
            for (File file : files) {
                Properties properties = new Properties();
                try (Reader reader = Files.newReader(file, Charsets.UTF_8)) {
                    properties.load(reader);
                } catch (IOException e) {
                    logger.error("[Config]Load[{}] failed", file, e);
                    // A file that fails to read adds none of its keys, and loading goes on with
                    // the next file.
                    continue;
                }
                properties.stringPropertyNames().forEach(k -> loaded.put(k, properties.getProperty(k)));
                logger.info("[Config]Loaded[{}]", file);
            }
        }
        // A missing directory still replaces the map, leaving the configuration empty.
        configMap = loaded;
    }

    public static String getString(String key) {
        if (envEnabled) {
            // The key is uppercased and '.' and '-' become '_', so "db.max-size" is looked up as
            // DB_MAX_SIZE.
            String value = System.getenv(CharMatcher.anyOf(".-").replaceFrom(key.toUpperCase(), '_'));
            if (value != null) {
                return value;
            }
        }
        return configMap.get(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key);
        // A null or blank value gives the default. Otherwise only "true", in any case, is true, so
        // "yes" gives false.
        return value == null || value.trim().isEmpty() ? defValue : Boolean.parseBoolean(value.trim());
    }

    /**
     * 所有配置，按key排序
     */
    public static Map<String, String> getAllConfig() {
        Map<String, String> all = new TreeMap<>();
        // The keys come only from the loaded files, but the values go through getString, so
        // environment overrides show up.
        configMap.keySet().forEach(k -> all.put(k, getString(k)));
        return all;
    }
}
