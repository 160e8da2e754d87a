/*
 * Concrete subclass through which the rest of the code calls the static configuration methods.
 */
package com.gs.common.config.config;

public class ConfigTools3 extends AbstractConfigTools {
}
