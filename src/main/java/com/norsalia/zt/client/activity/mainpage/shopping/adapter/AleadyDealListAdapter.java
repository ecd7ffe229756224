/*
 * Binds a list of orders to rows showing order code, payment status text, pay time, user name and
 * amount, and each row holds a nested list of that order's goods. Row views are cached per
 * position in viewMaps instead of being recycled. refreshList appends a further page to the list
 * given at construction. Tapping a goods line opens OrderManageDetailActivity for the order that
 * owns it, which is found through the nested list's tag.
 */
package com.norsalia.zt.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jy.base.view.DefineListView;
import com.norsalia.zt.client.activity.mainpage.shopping.OrderManageDetailActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.model.WaitDealGoodsModel;
import com.norsalia.zt.client.activity.mainpage.shopping.model.WaitDealOrderModel;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AleadyDealListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Maps each position to its inflated row view; each position is inflated once and its view is
	 * kept for the adapter's lifetime, so memory grows with the number of rows shown.
	 */
	private Map<Integer, View> viewMaps;
	private ArrayList<WaitDealOrderModel> orderListGoodsModels = null;

	@SuppressLint("UseSparseArrays")
	public AleadyDealListAdapter(Context c,
			ArrayList<WaitDealOrderModel> orderListGoodsModels) {

		this.context = c;
		mInflater = LayoutInflater.from(context);
		// Kept by reference, so refreshList adds to the caller's list as well.
		this.orderListGoodsModels = orderListGoodsModels;
		viewMaps = new HashMap<Integer, View>();
	}

	/**
	 * Appends the rows in order and redraws; positions already cached keep their views, and new
	 * positions are inflated on first display.
	 */
	public void refreshList(ArrayList<WaitDealOrderModel> tempOrderListGoodsModels) {
		int size = tempOrderListGoodsModels.size();
		for (int i = 0; i < size; i++) {
			orderListGoodsModels.add(tempOrderListGoodsModels.get(i));
		}
		this.notifyDataSetChanged();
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder itemViewHolder;

		// The convertView passed by the ListView is ignored; the cached view for this position is
		// reused, or a new one is inflated.
		if (null == viewMaps.get(position)) {
			itemViewHolder = new ItemViewHolder();

			convertView = mInflater.inflate(R.layout.already_deal_list_main,
					null);
			itemViewHolder.orderNumber = (TextView) convertView.findViewById(R.id.order_number);
			itemViewHolder.payStatus = (TextView) convertView.findViewById(R.id.payment_state);
			itemViewHolder.orderDate = (TextView) convertView.findViewById(R.id.order_date);
			itemViewHolder.nickName = (TextView) convertView.findViewById(R.id.nickname);
			itemViewHolder.payPrice = (TextView) convertView.findViewById(R.id.pay_price);
			itemViewHolder.goodsListView = (DefineListView) convertView.findViewById(R.id.shop_payment_list);
			
			convertView.setTag(itemViewHolder);
			viewMaps.put(position, convertView);
		} else {
			convertView = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}

		WaitDealOrderModel waitDealOrderModel = orderListGoodsModels.get(position);
		String payStatus = waitDealOrderModel.getPaystatus();
		itemViewHolder.orderNumber.setText(waitDealOrderModel.getOrdercode());
		// Status codes 0, 1, 2, 4 and 5 each set a label; any other code leaves the text the row
		// view already had.
		if(payStatus.equals("0")){			
			itemViewHolder.payStatus.setText("待付款");
		}
		if(payStatus.equals("1")){
			itemViewHolder.payStatus.setText("已付款/待发货");
		}
		if(payStatus.equals("2")){
			itemViewHolder.payStatus.setText("已发货");	
		}
		if(payStatus.equals("4")){
			itemViewHolder.payStatus.setText("交易成功");	
		}
		if(payStatus.equals("5")){
			itemViewHolder.payStatus.setText("交易关闭");		
		}
		itemViewHolder.orderDate.setText(waitDealOrderModel.getPaytime());
		itemViewHolder.nickName.setText(waitDealOrderModel.getUsername());
		// The amount follows a yuan sign as appended, so 12.5 shows as ￥12.5.
		itemViewHolder.payPrice.setText(new StringBuilder().append("￥").append(waitDealOrderModel.getTransactionamount()));
		
		ArrayList<WaitDealGoodsModel> goodsModels = waitDealOrderModel.getWaitGoodsModels();
		// The goods adapter is made once per cached row view, so later binds of this position keep
		// the goods list from the first bind.
		if (itemViewHolder.waitDealItemAdapter == null) {
			itemViewHolder.waitDealItemAdapter = new WaitDealItemAdapter(context, goodsModels, waitDealOrderModel);
		} 
		itemViewHolder.goodsListView.setAdapter(itemViewHolder.waitDealItemAdapter);
		itemViewHolder.goodsListView.setOnItemClickListener(new MyOrderGoodsItemClickListener());
		// The tag carries the order to the click listener, which receives only the AdapterView.
		itemViewHolder.goodsListView.setTag(waitDealOrderModel);
		
		return convertView;
	}

	private class ItemViewHolder {
		TextView orderNumber;
		TextView payStatus;
		TextView orderDate;
		TextView nickName;
		TextView payPrice;
		
		DefineListView goodsListView;
		WaitDealItemAdapter waitDealItemAdapter;
	}

	class MyOrderGoodsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {

			WaitDealOrderModel waitDealOrderModel = (WaitDealOrderModel) view.getTag();
			
			// context must be an Activity, since it is cast for startActvityWithAnim; the detail
			// screen gets the order code and payment status as extras.
			Intent intent = new Intent(context,OrderManageDetailActivity.class);
			intent.putExtra("ordercode",waitDealOrderModel.getOrdercode());
			intent.putExtra("orderstatus",waitDealOrderModel.getPaystatus());
			CommonApplication.startActvityWithAnim((Activity) context, intent);
		}

	}
}
