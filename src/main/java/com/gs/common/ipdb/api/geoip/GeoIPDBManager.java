/*
 * Passes each database type, in declaration order, to GeoIPReaderFactory.load at startup.
 */
package com.gs.common.ipdb.api.geoip;

public class GeoIPDBManager {
    /**
     * 加载所有类型的数据库
     */
    public static void startup() {
        for (EGeoIPDBType type : EGeoIPDBType.values()) {
            GeoIPReaderFactory.load(type);
        }
    }
}
