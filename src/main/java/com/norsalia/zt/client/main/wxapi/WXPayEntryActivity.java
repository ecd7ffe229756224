/*
 * Receives the WeChat SDK payment result and, on success, confirms it with the server before
 * showing the success page. onCreate and onNewIntent both hand the intent to handleIntent, which
 * calls onResp. onNewIntent also calls setIntent so that later getIntent calls return the newest
 * launch. Denial, cancellation and other error codes show a toast and finish at once. ERR_OK
 * instead shows the loading dialog and starts QueryWeChatPayStatusAsyncTask, whose listener hides
 * the dialog and acts on the returned status.
 */
package com.norsalia.zt.client.main.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.common.XFJYUtils;
import com.norsalia.zt.client.main.wxapi.pay.PaySuccessActivity;
import com.norsalia.zt.client.main.wxapi.pay.net.QueryWeChatPayStatusAsyncTask;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
	private Dialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// One Dialog is kept for the activity's lifetime, so queryPayStatus and its callback show
		// and dismiss the same instance.
		loadingDialog = new Dialog(this);
    	
    	api = WXAPIFactory.createWXAPI(this, XFJYUtils.wxappID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
			this.finish();			
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "支付取消", Toast.LENGTH_LONG).show();
			this.finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// The activity is not finished here; it stays open until the status query reports
			// back.
			queryPayStatus();
			break;
		default:
			Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
			this.finish();
			break;
		}
	}
	
	private void queryPayStatus(){
		Tools.showLoadingDialog(loadingDialog);
		QueryWeChatPayStatusAsyncTask queryWeChatPayStatusAsyncTask = new QueryWeChatPayStatusAsyncTask(
				this, 3, false, "");
		queryWeChatPayStatusAsyncTask.setGetPayStatusListener(new QueryWeChatPayStatusAsyncTask.GetPayStatusListener() {
			
			@Override
			public void getPayResult(String status, String payOrderCode) {
				Tools.dismissLoadingDialog(loadingDialog);
				// The status must be a numeric string. Status 0 opens the success page and
				// finishes, status 1 shows a failure toast and finishes, and any other value falls
				// through the switch and leaves the activity open.
				int payFlag = Integer.parseInt(status);
				switch(payFlag){
                case 0:
                	Intent paySuccessIntent = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                	// PaySuccessActivity reads the code back under this same "payordercode" key.
                	paySuccessIntent.putExtra("payordercode", payOrderCode);
                    CommonApplication.startActvityWithAnim(WXPayEntryActivity.this,
                            paySuccessIntent);
                    finish();
                    break;
                case 1:
                	Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_LONG).show();
        			finish();
                    break;
                }
			}
		});
		queryWeChatPayStatusAsyncTask.execute(new Void[] { null });
	}

}
