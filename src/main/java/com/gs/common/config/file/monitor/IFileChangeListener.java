/*
 * Commons IO file-alteration listener that can also be told whether to back up after processing.
 */
package com.gs.common.config.file.monitor;

import org.apache.commons.io.monitor.FileAlterationListener;

public interface IFileChangeListener extends FileAlterationListener {
    void setBackupAfterProcess(boolean backupAfterProcess);
}
