package com.gs.common.config.file.monitor;

import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * The return value like:   File.accept(file)
 * Changed files : true
 * Exclude files : false
 */
public interface IFileChangedFilter extends IOFileFilter {
}
