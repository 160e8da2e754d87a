/*
 * Result of an IP lookup. Its setters return this so that calls can be chained, as GeoIPService
 * does.
 */
package com.gs.common.ipdb.model;

import com.google.common.base.MoreObjects;

public class IPInfo {
    private String ip;
    private String countryCode;
    private String country;
    private String city;

    public String getIp() {
        return ip;
    }

    public IPInfo setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public IPInfo setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public IPInfo setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getCity() {
        return city;
    }

    public IPInfo setCity(String city) {
        this.city = city;
        return this;
    }

    @Override
    public String toString() {
        // Prints all four fields, including those that are null.
        return MoreObjects.toStringHelper(this).add("ip", ip).add("countryCode", countryCode)
                .add("country", country).add("city", city).toString();
    }
}
