/*
 * Shows a paged, pull-to-refresh list of the current user's orders awaiting return or refund.
 * onResume and pull-down both reload from the first page, and scrolling to the end loads the next
 * page. Each load turns currentPage and pageNum into a row range, fetches it through
 * GetNewOrderListFromNet with the value "5", and a callback either creates the adapter or passes
 * the page to it. The callback also toggles the empty view and tells the list whether more rows
 * exist. currentPage and returnListAdapter are state shared by refreshList, its callback and the
 * nested AsyncTask.
 */
package com.norsalia.zt.client.activity.mainpage.shopping;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.zt.client.activity.mainpage.shopping.adapter.WaitReturnListAdapter;
import com.norsalia.zt.client.activity.mainpage.shopping.analysis.MyOrderAnalysis;
import com.norsalia.zt.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.zt.client.activity.mainpage.shopping.net.GetNewOrderListFromNet;
import com.norsalia.zt.client.common.BaseActivity;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.common.XFJYUtils;
import com.norsalia.zt.client.common.XmlUtils;
import com.norsalia.zt.client.main.R;
import com.norsalia.zt.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the orders awaiting return or refund.
 */
public class WaitingReturnActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private LinearLayout loadingLayout;
	private PullToRefreshListView returnRefreshView;
	private ListView returnList;
	private WaitReturnListAdapter returnListAdapter;
	private Dialog loadingDialog;
	/**
	 * fromNum and toNum hold the 1-based inclusive row range of the latest request, pageNum is the
	 * page size and currentPage is the zero-based index of the next page to fetch.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	private int pageNum = 15;
	private int currentPage = 0;
	private LinearLayout emptyLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_return_main);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		loadingDialog = Common.LoadingDialog(this);
		setTitleText("退货/退款");
		showLeftImg(R.drawable.bbs_return);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		returnRefreshView = (PullToRefreshListView) findViewById(R.id.shopping_payment_list);
		returnRefreshView.setOnRefreshListener(this);
		returnRefreshView.setPullLoadEnabled(false);
		returnRefreshView.setScrollLoadEnabled(true);
		returnList = returnRefreshView.getRefreshableView();
		returnList.setDividerHeight(5);
		returnList.setVerticalScrollBarEnabled(false);
		returnList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		returnList.setDivider(ContextCompat.getDrawable(this,
				org.xtwl.xfjy.base.R.drawable.transparent));
		// A transparent cache color hint keeps the list background from being painted over while
		// scrolling.
		returnList.setCacheColorHint(Color.TRANSPARENT);
		returnList.setSelector(org.xtwl.xfjy.base.R.drawable.transparent);
	}
	
	/**
	 * Uses the same range arithmetic as refreshList, for example currentPage 2 gives rows 31 to
	 * 45, and encodes it with the user key and isrefund "0" into an XML request string.
	 */
	private String getWaitReturnRequestStr(){
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY,XFJYUtils.INTERFACE_REFUND_LIST);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("userkey", CommonApplication.USER_KEY);
		dataMap.put("isrefund", "0");
		
		String requestStr = XmlUtils.createXML(headModel, dataMap, true,true,String.valueOf(fromNum),String.valueOf(toNum));
		return requestStr;
	}
	
	public void setLastUpdateTime(PullToRefreshListView paymentRefreshView) {
		String text = CommonApplication.formatDateTime();
		paymentRefreshView.setLastUpdatedLabel(text);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			this.finish();
			break;
		default:break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(false);
	}
	
	/**
	 * A full refresh resets currentPage to 0 and drops the adapter, so the callback builds a new
	 * adapter from the first page instead of handing it to the old one. Page 0 requests rows 1 to
	 * 15, and page 1 requests rows 16 to 30.
	 */
	private void refreshList(boolean isRefresh){
		if(isRefresh){
			currentPage = 0;
			returnListAdapter = null;
		}
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		Tools.showLoadingDialog(loadingDialog);
		
		GetNewOrderListFromNet getNewOrderListFromNet = new GetNewOrderListFromNet(this, CommonApplication.USER_KEY, "5", fromNum, toNum);
		getNewOrderListFromNet.setGetNewOrderListListener(new GetNewOrderListFromNet.GetNewOrderListListener() {
			
			@Override
			public void getNewOrderList(ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
				
				boolean hasMoreData = true;
				
				// Dismissing first closes the dialog on every outcome, including a null or empty
				// result.
				Tools.dismissLoadingDialog(loadingDialog);
				
				if(myOrderListGoodsModels != null && myOrderListGoodsModels.size() > 0){
					emptyLayout.setVisibility(View.GONE);
					if (returnListAdapter == null) {
						returnListAdapter = new WaitReturnListAdapter(
								WaitingReturnActivity.this, myOrderListGoodsModels, 0);
						returnList.setAdapter(returnListAdapter);
					} else {
						returnListAdapter.refreshList(myOrderListGoodsModels);
					}
					
					// Only a full page advances currentPage. A page shorter than 15 rows sets
					// hasMoreData to false for the refresh view and leaves currentPage unchanged.
					if(myOrderListGoodsModels.size() >= pageNum){
						hasMoreData = true;
						currentPage++;
					}else{
						hasMoreData = false;
					}
				}else if(myOrderListGoodsModels != null && returnListAdapter != null){
					// An empty page after shown rows ends the list and keeps the rows.
					hasMoreData = false;
				}else{
					// Reached on a null result, or on an empty result when no rows have been shown
					// yet.
					emptyLayout.setVisibility(View.VISIBLE);
				}
				// Both completion calls are made because the callback does not know whether a
				// pull-down or a scroll load started the request.
				returnRefreshView.onPullDownRefreshComplete();
				returnRefreshView.onPullUpRefreshComplete();
				returnRefreshView.setHasMoreData(hasMoreData);
				setLastUpdateTime(returnRefreshView);
				
			}
		});
		getNewOrderListFromNet.execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows changes made on other screens, but it also discards any
		// pages already loaded.
		refreshList(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity's window.
		loadingDialog.dismiss();
	}
	
	/**
	 * Fetches the request string in params[0] through CommonApplication.getInfo with 6 and parses
	 * it with MyOrderAnalysis. An IOException leaves the result null, which onPostExecute treats
	 * like a failed load.
	 */
	class GetWaitReturnGoods extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>>{

		@Override
		protected ArrayList<MyOrderListGoodsModel> doInBackground(
				String... params) {
			ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
			try {
				String result = CommonApplication.getInfo(params[0], 6);
				MyOrderAnalysis myOrderAnalysis = new MyOrderAnalysis(result);
				shopGoodsMap =   myOrderAnalysis.getShopGoodsMap();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return shopGoodsMap;
		}
		
		@Override
		protected void onPostExecute(
				ArrayList<MyOrderListGoodsModel> result) {
			super.onPostExecute(result);
			
			boolean hasMoreData = true;
			
			if(result != null && result.size() > 0){
				emptyLayout.setVisibility(View.GONE);
				// Unlike the listener in refreshList, this advances currentPage for any non-empty
				// page, before the page size is checked.
				currentPage++;
				if (returnListAdapter == null) {
					returnListAdapter = new WaitReturnListAdapter(
							WaitingReturnActivity.this, result, 0);
					returnList.setAdapter(returnListAdapter);
				} else {
					returnListAdapter.refreshList(result);
				}
				
				if(result.size() >= pageNum){
					hasMoreData = true;
				}else{
					hasMoreData = false;
				}
			}else if(result != null && returnListAdapter != null){
				hasMoreData = false;
			}else{
				emptyLayout.setVisibility(View.VISIBLE);
			}
			returnRefreshView.onPullDownRefreshComplete();
			returnRefreshView.onPullUpRefreshComplete();
			returnRefreshView.setHasMoreData(hasMoreData);
			setLastUpdateTime(returnRefreshView);
			
			// The dialog may not be showing, because onPreExecute shows it only on the first load.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingLayout.setVisibility(View.GONE);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only a load with no adapter yet shows the dialog and the loading layout. Later pages
			// load without them.
			if(returnListAdapter == null){
				loadingDialog.show();
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
