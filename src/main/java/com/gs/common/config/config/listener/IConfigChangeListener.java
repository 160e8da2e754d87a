/*
 * Interface with no methods.
 */
package com.gs.common.config.config.listener;

public interface IConfigChangeListener {
}
