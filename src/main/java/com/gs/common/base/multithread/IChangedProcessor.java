/*
 * Callback contract for one object: a readiness test and start, change, error and end hooks.
 */
package com.gs.common.base.multithread;

public interface IChangedProcessor {
    boolean isReady(Object o);

    void onStart(Object o);

    void onChanged(Object o);

    void onError(Object o, Exception e);

    void onEnd(Object o);
}
