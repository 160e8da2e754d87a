/*
 * Resolves GeoIP database file names from configuration and gives the backup and upgrade names
 * that sit next to them.
 */
package com.gs.common.ipdb.api.geoip;

import com.google.common.base.MoreObjects;
import com.gs.common.config.config.ConfigTools3;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;

public class GeoIPConfig {
    public static final String CONFIG_DB_DIR = "geoip.db.dir";
    public static final String DEFAULT_DB_DIR = "./geoip";

    /**
     * ${geoip.db.dir}/GeoLite2-City.mmdb
     */
    public static String dbFilename(EGeoIPDBType type) {
        // A missing setting falls back to "./geoip", so CITY resolves to
        // "./geoip/GeoLite2-City.mmdb".
        String dir = MoreObjects.firstNonNull(ConfigTools3.getString(CONFIG_DB_DIR), DEFAULT_DB_DIR);
        return dir + "/GeoLite2-" + StringUtils.capitalize(type.name().toLowerCase()) + ".mmdb";
    }

    public static String getFilenameBackup(String filename) {
        // For example, "x.mmdb" becomes "x.mmdb.bak".
        return filename + ".bak";
    }

    public static String getFilenameUpgrade(String filename) {
        // For example, "x.mmdb" becomes "x.mmdb.new".
        return filename + ".new";
    }

    public static boolean isOsWindows() {
        return SystemUtils.IS_OS_WINDOWS;
    }
}
