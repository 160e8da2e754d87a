package com.gs.common.config.configcenter.common;

/**
 * Plain int codes rather than an enum, so nothing here rejects a value outside 1 to 3.
 */
public class RunMode {

    /**
     * Local mode, using the local config
     */
    public static final int LOCAL = 1;

    /**
     * Server mode, using the config from config server
     */
    public static final int SERVER = 2;

    /**
     * Mix mode, using both server and local config
     */
    public static final int MIX = 3;
}
