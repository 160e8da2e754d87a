/*
 * Kinds of GeoIP database to load; the constant name also forms part of the file name.
 */
package com.gs.common.ipdb.api.geoip;

public enum EGeoIPDBType {
    /**
     * GeoLite2-City
     */
    CITY;
}
