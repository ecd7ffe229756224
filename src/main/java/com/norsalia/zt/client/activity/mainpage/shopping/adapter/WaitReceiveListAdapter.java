/*
 * Inherits all row drawing and page appending from WaitSendListAdapter; the subclass only forwards
 * the context and the list.
 */
package com.norsalia.zt.client.activity.mainpage.shopping.adapter;

import android.content.Context;
import android.os.Handler;

import com.norsalia.zt.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;

import java.util.ArrayList;

/**
 * 待收货订单列表
 */
public class WaitReceiveListAdapter extends WaitSendListAdapter {

	public WaitReceiveListAdapter(Context context, ArrayList<MyOrderListGoodsModel> orderListGoodsModels, Handler handler) {
		super(context, orderListGoodsModels);
	}
}
