/*
 * Routes the ijiami LoadMessage debug callback into the slf4j logger, at info level rather than
 * debug.
 */
package com.gs.common.web.filter.crypt.ijiami;

import com.ijiami.LoadMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IJMLogImpl implements LoadMessage {
    private final static Logger logger = LoggerFactory.getLogger(IJMLogImpl.class);
    @Override
    public void debugLoadMsg(String msg) {
        logger.info(msg);
    }


}
