/*
 * Serializable type with no fields.
 */
package com.gs.common.config.model;

import java.io.Serializable;

public class ConfigFileDTO implements Serializable {
}
