/*
 * Renders each order as one reused order_list_item row showing its code, its goods as one name and
 * count per line, and its amount prefixed with ￥. The adapter keeps the caller's list and grows it
 * in place through refreshList, so the first page's list object ends up holding every loaded page.
 */
package com.norsalia.zt.client.activity.mainpage.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.zt.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.zt.client.activity.mainpage.shopping.model.WaitDealGoodsModel;
import com.norsalia.zt.client.main.R;

import java.util.ArrayList;

/**
 * 订单列表：每行一个订单的订单号、商品和金额
 */
public class WaitSendListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The same object the caller passed in; refreshList changes it in place, so the caller sees
	 * the appended rows too.
	 */
	private ArrayList<MyOrderListGoodsModel> orderListGoodsModels;

	public WaitSendListAdapter(Context context, ArrayList<MyOrderListGoodsModel> orderListGoodsModels) {
		mInflater = LayoutInflater.from(context);
		this.orderListGoodsModels = orderListGoodsModels;
	}

	/**
	 * 追加一页订单
	 */
	public void refreshList(ArrayList<MyOrderListGoodsModel> tempOrderListGoodsModels) {
		// Views re-read the list only after notifyDataSetChanged, and both steps must run on the
		// main thread.
		orderListGoodsModels.addAll(tempOrderListGoodsModels);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderListGoodsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return orderListGoodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_list_item, parent, false);
		}
		MyOrderListGoodsModel order = orderListGoodsModels.get(position);
		// A newline goes before every name except the first: two goods give "A ×2\nB ×1" with no
		// trailing newline, and an order with no goods gives an empty text.
		StringBuilder goods = new StringBuilder();
		for (WaitDealGoodsModel goodsModel : order.getWaitGoodsModels()) {
			if (goods.length() > 0) {
				goods.append('\n');
			}
			goods.append(goodsModel.getGoodsname()).append(" ×").append(goodsModel.getGoodscount());
		}
		((TextView) convertView.findViewById(R.id.order_number)).setText(order.getOrdercode());
		((TextView) convertView.findViewById(R.id.order_goods)).setText(goods);
		((TextView) convertView.findViewById(R.id.pay_price)).setText("￥" + order.getTransactionamount());
		return convertView;
	}
}
