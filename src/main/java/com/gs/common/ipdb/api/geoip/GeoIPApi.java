/*
 * Queries delegate to GeoIPService, and GeoIPDBManager starts once, when the class initializes.
 */
package com.gs.common.ipdb.api.geoip;

import com.gs.common.ipdb.api.IIPDBApi;
import com.gs.common.ipdb.model.IPInfo;

public class GeoIPApi implements IIPDBApi {
    static {
        GeoIPDBManager.startup();
    }

    @Override
    public IPInfo query(String ip) {
        return GeoIPService.getIPInfo(ip);
    }
}
