/*
 * Declares an empty subclass of AbstractConfigTools that adds no members of its own.
 */
package com.gs.common.config.config;

@Deprecated
public class ConfigTools2 extends AbstractConfigTools {
}
