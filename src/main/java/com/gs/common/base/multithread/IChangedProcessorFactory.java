/*
 * Supplies an IChangedProcessor through getProcessor; whether instances are shared depends on the
 * implementation.
 */
package com.gs.common.base.multithread;

public interface IChangedProcessorFactory {
    IChangedProcessor getProcessor();
}
