// Stand-in for the old WeChat SDK's API handle (com.tencent.mm.sdk): only handleIntent, which the
// callback activities call.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
