/*
 * A Runnable with no members beyond run(), used as a named runner type.
 */
package com.gs.common.base.multithread;

public interface IChangedRunner extends Runnable {
}
