/*
 * Computes the MD5 of the local host name once, when the class loads, and serves it through
 * getHostnameMD5.
 */
package com.gs.common.base.sys;

import com.gs.common.base.encrypt.HashTools;

import java.net.InetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemTools {

    private static final Logger logger = LoggerFactory.getLogger(SystemTools.class);

    /**
     * Computed at class initialization, so the host name is looked up only once per class loader.
     */
    private static final String hostnameMD5 = HashTools.MD5(getHostname());

    /**
     * 本机主机名的MD5
     */
    public static String getHostnameMD5() {
        return hostnameMD5;
    }

    private static String getHostname() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            logger.warn("Get hostname failed:[{}]", e.toString());
            // On a lookup failure the value "localhost" is hashed, so class initialization goes
            // on.
            return "localhost";
        }
    }
}
