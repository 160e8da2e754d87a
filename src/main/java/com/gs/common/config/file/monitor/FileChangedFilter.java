package com.gs.common.config.file.monitor;

import org.apache.commons.io.filefilter.AbstractFileFilter;

/**
 * The return value like:   File.accept(file)
 * Changed files : true
 * Exclude files : false
 */
public class FileChangedFilter extends AbstractFileFilter implements IFileChangedFilter {
}
