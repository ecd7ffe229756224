/*
 * Passes the context and the list up to WaitSendListAdapter, which does all row drawing and
 * paging.
 */
package com.norsalia.zt.client.activity.mainpage.shopping.adapter;

import android.content.Context;

import com.norsalia.zt.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;

import java.util.ArrayList;

/**
 * 退货/退款订单列表
 */
public class WaitReturnListAdapter extends WaitSendListAdapter {

	public WaitReturnListAdapter(Context context, ArrayList<MyOrderListGoodsModel> orderListGoodsModels, int type) {
		super(context, orderListGoodsModels);
	}
}
