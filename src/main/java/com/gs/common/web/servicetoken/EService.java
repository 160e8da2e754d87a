/*
 * Service identifiers; only MFC and TVE are defined.
 */
package com.gs.common.web.servicetoken;

public enum EService {
    //服务ID
    MFC,
    TVE,
}
