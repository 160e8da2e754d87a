/*
 * Looks up country and city for an IP string in the CITY database reader and returns null rather
 * than throwing.
 */
package com.gs.common.ipdb.api.geoip;

import com.google.common.net.InetAddresses;
import com.gs.common.ipdb.model.IPInfo;
import com.maxmind.geoip2.DatabaseReader;
import com.maxmind.geoip2.model.CityResponse;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeoIPService {
    private static final Logger logger = LoggerFactory.getLogger(GeoIPService.class);

    /**
     * @return 没有数据库、没有记录或ip不是IP地址时返回null
     */
    public static IPInfo getIPInfo(String ip) {
        DatabaseReader reader = GeoIPReaderFactory.getReader(EGeoIPDBType.CITY);
        // isInetAddress accepts only IPv4 or IPv6 literals, so a host name is rejected without any
        // DNS lookup.
        if (reader == null || ip == null || !InetAddresses.isInetAddress(ip)) {
            return null;
        }
        try {
            // tryCity gives an empty Optional when the database has no record for the address, and
            // that becomes null.
            Optional<CityResponse> response = reader.tryCity(InetAddresses.forString(ip));
            return response.map(r -> new IPInfo()
                    .setIp(ip)
                    .setCountryCode(r.getCountry().getIsoCode())
                    .setCountry(r.getCountry().getName())
                    .setCity(r.getCity().getName()))
                    .orElse(null);
        } catch (Exception e) {
            // Lookup errors are logged and reported as null, the same as a missing record.
            logger.error("Query ip[{}] failed", ip, e);
            return null;
        }
    }
}
