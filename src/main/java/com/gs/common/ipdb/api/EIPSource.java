/*
 * Lists the three IP lookup sources as enum constants.
 */
package com.gs.common.ipdb.api;

public enum EIPSource {
    /**
     * GEOIP
     */
    GEOIP,
    /**
     * IPINFOIO
     */
    IPINFOIO,
    /**
     * IPHUB
     */
    IPHUB;
}
