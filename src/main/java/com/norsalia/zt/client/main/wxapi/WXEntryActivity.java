/*
 * Receives the WeChat SDK callback after a share. It shows a toast for denial, cancellation or any
 * other error, and on success it awards points through ChangePointsAsyncTask when a user key is
 * set. onCreate builds the IWXAPI with the app ID and hands the launching intent to handleIntent,
 * which calls back onResp on this activity. onResp finishes the activity right after starting the
 * task, so the points result is shown later through a ChangePointsToast that is created once and
 * reused.
 */
package com.norsalia.zt.client.main.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.norsalia.zt.client.activity.mainpage.bbs.ChangePointsToast;
import com.norsalia.zt.client.activity.mainpage.bbs.net.ChangePointsAsyncTask;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.common.XFJYUtils;
import com.norsalia.zt.client.model.SourceModel;

public class WXEntryActivity extends WXCallbackActivity implements
		IWXAPIEventHandler, ChangePointsAsyncTask.ChangePointsListener {

	private IWXAPI api;
	
	private ChangePointsToast changePointsToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		api = WXAPIFactory.createWXAPI(this, XFJYUtils.wxappID, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "分享已取消", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// Points are requested only for a non-empty user key; without one, a successful share
			// ends with no message.
			if(CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")){
				changePoints();
			}	
			break;
		default:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		}
		finish();
	}
	
	private void changePoints() {
		ChangePointsAsyncTask changePointsAsyncTask = new ChangePointsAsyncTask(
				"7", CommonApplication.USER_KEY,
				"3","1", CommonApplication.SECRER_KEY, true);
		changePointsAsyncTask.setChangePointsListener(this);
		// The task gets all of its parameters through the constructor, so execute is passed a
		// single null element.
		changePointsAsyncTask.execute(new Void[] { null });
	}
	
	private void showPointsDialog(String showStr){
		// The toast is created lazily on first use, and later calls only replace its text.
		if(changePointsToast == null){
			changePointsToast = new ChangePointsToast(this);
		}
		
		changePointsToast.setContentText(showStr);
		changePointsToast.show();
	}
	
	/**
	 * 积分获取回调函数
	 */
	@Override
	public void changePointsResult(SourceModel sourceModel,boolean isShowNotice) {
		String resultCode = sourceModel.getResultcode();
		showPointsDialog(resultCode + "");
		// Result code "0" carries the awarded points, and "020012" gets the daily-limit message.
		// Any other code, including null, gets the generic failure message.
		if(resultCode != null && resultCode.equals("0")){
			String points = sourceModel.getPoints();
			showPointsDialog("恭喜您获得了" + points + " 个积分");
		}else{
			if("020012".equals(resultCode)){
				showPointsDialog("分享成功，今日积分获取已达上限");
			}else{
				showPointsDialog("积分获取失败");
			}			
		}
	}


}
