/*
 * Sends the five constructor values as a points request on a background thread and parses the XML
 * reply into a SourceModel with the result code and points. It then hands that model, together
 * with the caller's notice flag, to the listener on the main thread. An IOException is printed and
 * the model is still delivered with neither field set.
 */
package com.norsalia.zt.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;

import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.common.XFJYUtils;
import com.norsalia.zt.client.common.XmlUtils;
import com.norsalia.zt.client.model.HeadModel;
import com.norsalia.zt.client.model.SourceModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取积分：请求失败时结果没有 resultcode
 */
public class ChangePointsAsyncTask extends AsyncTask<Void, Void, SourceModel> {

	/**
	 * The request fields, filled once in the constructor and passed to createXML along with the
	 * request head.
	 */
	private HashMap<String, Object> params = new HashMap<String, Object>();
	private boolean isShowNotice;
	/**
	 * Optional; if none is set, the result is dropped.
	 */
	private ChangePointsListener changePointsListener;

	/**
	 * @param pointsType 获取积分的行为（如分享）
	 * @param platform   行为发生的平台
	 * @param count      次数
	 * @param isShowNotice 原样交回监听
	 */
	public ChangePointsAsyncTask(String pointsType, String userKey, String platform, String count,
			String secretKey, boolean isShowNotice) {
		params.put("pointstype", pointsType);
		params.put("userkey", userKey);
		params.put("platform", platform);
		params.put("count", count);
		params.put("secretkey", secretKey);
		this.isShowNotice = isShowNotice;
	}

	public void setChangePointsListener(ChangePointsListener changePointsListener) {
		this.changePointsListener = changePointsListener;
	}

	@Override
	protected SourceModel doInBackground(Void... unused) {
		SourceModel sourceModel = new SourceModel();
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.CHANGE_POINTS);
		// Both fields are set only after the request and parse finish, so an IOException leaves
		// both of them null.
		try {
			Map<String, String> values = XmlUtils.parseXML(CommonApplication.getInfo(
					XmlUtils.createXML(headModel, params, true, true, null, null), 6));
			sourceModel.setResultcode(values.get("resultcode"));
			sourceModel.setPoints(values.get("points"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Never null on return, so the listener can read the model without a null check.
		return sourceModel;
	}

	@Override
	protected void onPostExecute(SourceModel sourceModel) {
		// onPostExecute runs on the main thread, so the listener may update views directly.
		if (changePointsListener != null) {
			changePointsListener.changePointsResult(sourceModel, isShowNotice);
		}
	}

	public interface ChangePointsListener {
		void changePointsResult(SourceModel sourceModel, boolean isShowNotice);
	}
}
