// Stand-in for the old WeChat SDK's result type (com.tencent.mm.sdk): WXAPIFactory's handleIntent
// fills errCode from the intent that WeChat would send.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
