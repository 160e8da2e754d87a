/*
 * Returns the currently changed items as a raw BlockingQueue, given a maxNum argument.
 */
package com.gs.common.base.multithread;

import java.util.concurrent.BlockingQueue;

public interface IChangedScanner {

    BlockingQueue getChanged(int maxNum);
}
