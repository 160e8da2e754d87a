package com.gs.common.base.sys;

import com.gs.common.base.encrypt.HashTools;

import java.net.InetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemTools {

    private static final Logger logger = LoggerFactory.getLogger(SystemTools.class);

    private static String hostnameMD5 = null;

    /**
     * 本机主机名的MD5
     */
    public static synchronized String getHostnameMD5() {
        if (hostnameMD5 == null) {
            String hostname;
            try {
                hostname = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                logger.warn("Get hostname failed:[{}]", e.toString());
                hostname = "localhost";
            }
            hostnameMD5 = HashTools.MD5(hostname);
        }
        return hostnameMD5;
    }
}
