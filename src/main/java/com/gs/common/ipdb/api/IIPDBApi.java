/*
 * IP lookup contract whose default query returns null for any address.
 */
package com.gs.common.ipdb.api;

import com.gs.common.ipdb.model.IPInfo;

public interface IIPDBApi {
    default IPInfo query(String ip) {
        return null;
    }
}
