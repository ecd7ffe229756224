/*
 * Adapts one order's goods list into rows, each a reused wait_deal_item view filled with the goods
 * name, the price prefixed with ￥ and the count prefixed with ×. The list is held by reference, so
 * changes to it appear after notifyDataSetChanged.
 */
package com.norsalia.zt.client.activity.mainpage.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.zt.client.activity.mainpage.shopping.model.WaitDealGoodsModel;
import com.norsalia.zt.client.activity.mainpage.shopping.model.WaitDealOrderModel;
import com.norsalia.zt.client.main.R;

import java.util.ArrayList;

/**
 * 一个订单的商品：每行商品名、价格和数量
 */
public class WaitDealItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<WaitDealGoodsModel> goodsModels;

	public WaitDealItemAdapter(Context context, ArrayList<WaitDealGoodsModel> goodsModels,
			WaitDealOrderModel orderModel) {
		mInflater = LayoutInflater.from(context);
		this.goodsModels = goodsModels;
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows; goodsModels must not be null.
		return goodsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ids are positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no view to recycle; attachToRoot is false because
		// the ListView adds the row itself.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wait_deal_item, parent, false);
		}
		// Every field is set on each call, so a recycled row keeps nothing from its previous item.
		WaitDealGoodsModel goodsModel = goodsModels.get(position);
		((TextView) convertView.findViewById(R.id.goods_name)).setText(goodsModel.getGoodsname());
		((TextView) convertView.findViewById(R.id.goods_price)).setText("￥" + goodsModel.getGoodsprice());
		((TextView) convertView.findViewById(R.id.goods_count)).setText("×" + goodsModel.getGoodscount());
		return convertView;
	}
}
