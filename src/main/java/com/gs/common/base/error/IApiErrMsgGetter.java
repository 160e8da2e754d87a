/*
 * Looks up an API error message by return code, API code and optional error code.
 */
package com.gs.common.base.error;

/**
 * 根据返回码与错误码获取API错误信息
 *
 */
public interface IApiErrMsgGetter
{
	public String get(final int ret, final String apiCode, final String defValue);

	public String get(final int ret,final int errCode, final String apiCode, final String defValue);
}
