/*
 * Deprecated web-layer subtype of ApiBaseResponse that adds no members.
 */
package com.gs.common.web.http.model.response;

import com.gs.common.base.model.ApiBaseResponse;

@Deprecated
public class WebApiBaseResponse extends ApiBaseResponse {
}
