// Stand-in for Umeng's WeChat share callback activity: a plain Activity, since the share service
// is not here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
