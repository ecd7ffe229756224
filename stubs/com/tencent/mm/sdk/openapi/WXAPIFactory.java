// Stand-in for the old WeChat SDK's factory (com.tencent.mm.sdk). There is no WeChat here: the
// result that WeChat would hand back is the int extra EXTRA_ERR_CODE of the callback activity's
// intent (0 success, -2 cancelled, -4 denied, anything else a failure). handleIntent delivers it
// to onResp; an intent without it is not a WeChat result and is left alone.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static final String EXTRA_ERR_CODE = "wx_err_code";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
