/*
 * Checks in the background whether the pay in XFJYUtils.payModel has been paid. doInBackground
 * builds a queryPayStatus request with the user key, order code and pay type, sends it through
 * getInfo with a 6-second timeout and parses the reply. onPostExecute then passes the status and
 * pay order code to the listener on the main thread.
 */
package com.norsalia.zt.client.main.wxapi.pay.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.common.XFJYUtils;
import com.norsalia.zt.client.common.XmlUtils;
import com.norsalia.zt.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器查询正在进行的支付（XFJYUtils.payModel）的订单是否已支付。
 * 状态："0" 已支付，"1" 未支付；查询失败也按 "1"。
 */
public class QueryWeChatPayStatusAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

	private int payType;
	private GetPayStatusListener getPayStatusListener;

	/**
	 * @param payType 支付方式，随请求发送
	 */
	public QueryWeChatPayStatusAsyncTask(Context context, int payType, boolean isShowNotice, String remark) {
		this.payType = payType;
	}

	public void setGetPayStatusListener(GetPayStatusListener getPayStatusListener) {
		this.getPayStatusListener = getPayStatusListener;
	}

	@Override
	protected Map<String, String> doInBackground(Void... params) {
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.QUERY_PAY_STATUS);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userkey", CommonApplication.USER_KEY);
		// payModel must be set before execute, because it is read here on the background thread.
		map.put("ordercode", XFJYUtils.payModel.getOrderValue());
		map.put("paytype", payType);
		try {
			return XmlUtils.parseXML(CommonApplication.getInfo(XmlUtils.createXML(headModel, map, true, true, null, null), 6));
		} catch (IOException e) {
			e.printStackTrace();
			// A network or HTTP failure becomes an empty map, which onPostExecute reports as
			// status "1".
			return new HashMap<String, String>();
		}
	}

	@Override
	protected void onPostExecute(Map<String, String> values) {
		String status = values.get("paystatus");
		if (getPayStatusListener != null) {
			// A missing paystatus defaults to "1", while payordercode may be null. With no
			// listener set, the result is dropped.
			getPayStatusListener.getPayResult(status == null ? "1" : status, values.get("payordercode"));
		}
	}

	public interface GetPayStatusListener {
		void getPayResult(String status, String payOrderCode);
	}
}
