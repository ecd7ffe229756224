/*
 * Shows a paged list of orders waiting to be received, fetched with GetNewOrderListFromNet in
 * pages of 15 and shown through WaitReceiveListAdapter. onCreate and a pull-down load page one,
 * reaching the list end asks for the next page, and a message with what 3 on mHandler reloads from
 * page one. refreshList owns the paging state, and its listener applies the rows, toggles the
 * empty hint and settles the pull-to-refresh footer. getReceiveRequestStr builds an XML request
 * for the same row range, and the inner task GetWaitReceiveGoods posts request text, parses the
 * reply with MyOrderAnalysis and applies the rows with its own paging rule.
 */
package com.norsalia.zt.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.zt.client.activity.mainpage.shopping.adapter.WaitReceiveListAdapter;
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

/**
 * 我的订单（待收货）
 *
 */
public class WaitingReceiveActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private CommonApplication app;
    private PullToRefreshListView paymentRefreshView;
    private ListView paymentList;
    private LinearLayout loadingLayout;// 加载提示（发送请求中）
    private Dialog loadingDialog;
    private LinearLayout emptyLayout;// 界面无数据时的提示：暂时无数据
    private WaitReceiveListAdapter receiveListAdapter;// 待收货适配器

    /**
     * Inclusive, one-based row range shared by refreshList and getReceiveRequestStr; each of them
     * recomputes and overwrites it from currentPage.
     */
    private int fromNum = 0;
    private int toNum = 0;
    /**
     * Rows per page here; a reply shorter than this ends paging.
     */
    private int pageNum = 15;
    /**
     * Zero-based index of the next page; refreshList's listener advances it only after a full
     * page, GetWaitReceiveGoods after any non-empty one.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_receive_main);
        setClickListener(this);
        initBaseView();
        initView();
        // 初次进入获取待收货订单
        refreshList(true);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        loadingDialog = Common.LoadingDialog(this);
        setTitleText("待收货");
        showLeftImg(R.drawable.bbs_return);
        app = (CommonApplication) getApplication();
        // The same mHandler is later handed to the adapter, so a message with what 3 from either
        // holder reloads the list from page one.
        app.setRefreshOrderHandler(mHandler);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        paymentRefreshView = (PullToRefreshListView) findViewById(R.id.shopping_payment_list);
        paymentRefreshView.setOnRefreshListener(this);
        paymentRefreshView.setPullLoadEnabled(false);
        paymentRefreshView.setScrollLoadEnabled(true);
        paymentList = paymentRefreshView.getRefreshableView();
        paymentList.setDividerHeight(5);
        paymentList.setVerticalScrollBarEnabled(false);
        paymentList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        paymentList.setDivider(ContextCompat.getDrawable(this, org.xtwl.xfjy.base.R.drawable.transparent));
        // 设置点击时列表背景
        paymentList.setCacheColorHint(Color.TRANSPARENT);
        paymentList.setSelector(org.xtwl.xfjy.base.R.drawable.transparent);
    }

    /**
     * 获取订单请求
     *
     */
    private String getReceiveRequestStr() {
        // For currentPage 2 with 15 rows per page this gives rows 31 to 45; the fields are written
        // as a side effect.
        fromNum = currentPage * pageNum + 1;
        toNum = fromNum + pageNum - 1;
        // The header names the module and interface from XFJYUtils, the params map carries the
        // user key and order status "2", and createXML gets the row range as strings.
        HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
                XFJYUtils.INTERFACE_RECEIVE_ORDER_LIST);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userkey", CommonApplication.USER_KEY);
        params.put("orderstatus", "2");
        String requestStr = XmlUtils.createXML(headModel, params, true, true,
                String.valueOf(fromNum), String.valueOf(toNum));
        return requestStr;
    }

    /**
     * 设置最后一次刷新时间
     *
     * @param paymentRefreshView
     */
    public void setLastUpdateTime(
            PullToRefreshListView paymentRefreshView) {
        // Called after every reply, so the label moves even when no rows came back.
        String text = CommonApplication.formatDateTime();
        paymentRefreshView.setLastUpdatedLabel(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            default:
                break;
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
     * 刷新列表
     *
     * @param isRefresh true:刷新 false:加载下一页
     */
    private void refreshList(boolean isRefresh) {
        if (isRefresh) {
            // A refresh resets to page one and clears the adapter, so the listener builds a fresh
            // adapter rather than passing the rows to the old one.
            currentPage = 0;
            receiveListAdapter = null;
        }
        // With pageNum 15, page 0 asks for rows 1 to 15 and page 1 for rows 16 to 30.
        fromNum = currentPage * pageNum + 1;
        toNum = fromNum + pageNum - 1;
        Tools.showLoadingDialog(loadingDialog);
        // The user key, the string "3" and the row range go to the request; the listener set next
        // gets the parsed rows.
        GetNewOrderListFromNet getNewOrderListFromNet = new GetNewOrderListFromNet(this, CommonApplication.USER_KEY, "3", fromNum, toNum);
        getNewOrderListFromNet.setGetNewOrderListListener(new GetNewOrderListFromNet.GetNewOrderListListener() {
            @Override
            public void getNewOrderList(ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
                boolean hasMoreData = true;
                Tools.dismissLoadingDialog(loadingDialog);
                // An empty page after shown rows ends the list: the rows stay and loading stops.
                // Else a null or empty list shows the empty hint, and the adapter and page index
                // stay as they were.
                if (myOrderListGoodsModels != null && myOrderListGoodsModels.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    if (receiveListAdapter == null) {
                        receiveListAdapter = new WaitReceiveListAdapter(
                                WaitingReceiveActivity.this, myOrderListGoodsModels, mHandler);
                        paymentList.setAdapter(receiveListAdapter);
                    } else {
                        receiveListAdapter.refreshList(myOrderListGoodsModels);
                    }
                    // A page of 9 rows against 15 ends paging and keeps currentPage; a full 15
                    // moves currentPage on so the next scroll load asks for rows 16 to 30.
                    if (myOrderListGoodsModels.size() < pageNum) {
                        hasMoreData = false;
                    } else {
                        hasMoreData = true;
                        currentPage++;
                    }
                } else if (myOrderListGoodsModels != null && receiveListAdapter != null) {
                    hasMoreData = false;
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // One listener serves pull-down and scroll loads, so both completion calls run;
                // setHasMoreData then turns further scroll loads on or off.
                paymentRefreshView.onPullDownRefreshComplete();
                paymentRefreshView.onPullUpRefreshComplete();
                paymentRefreshView.setHasMoreData(hasMoreData);
                setLastUpdateTime(paymentRefreshView);
            }
        });
        getNewOrderListFromNet.execute();
    }

    /**
     * Acts only on what 3, reloading from page one; other values are ignored. The application and
     * the adapter both hold this handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 3:
                    refreshList(true);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog is not left showing if a request is still pending when the
        // screen closes.
        loadingDialog.dismiss();
        // The application lets go of mHandler, unless a later screen has set its own.
        app.clearRefreshOrderHandler(mHandler);
    }

    /**
     * This task fetches and parses an order list off the main thread. params[0] is the request text
     * it sends. onPostExecute then applies the rows to the list on the main thread.
     */
    class GetWaitReceiveGoods extends
            AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>> {

        @Override
        protected ArrayList<MyOrderListGoodsModel> doInBackground(
                String... params) {
            // Stays null when getInfo throws IOException; onPostExecute then takes its last branch
            // and shows the empty hint.
            ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
            try {
                String result = CommonApplication
                        .getInfo(params[0], 6);
                // The raw reply text is handed to MyOrderAnalysis, whose getShopGoodsMap yields
                // the row list.
                MyOrderAnalysis myOrderAnalysis = new MyOrderAnalysis(result);
                shopGoodsMap = myOrderAnalysis.getShopGoodsMap();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return shopGoodsMap;
        }

        @Override
        protected void onPostExecute(ArrayList<MyOrderListGoodsModel> result) {
            super.onPostExecute(result);
            boolean hasMoreData = true;
            if (result != null && result.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                // Unlike refreshList's listener, this advances currentPage for every non-empty
                // result, a short page included, before the rows are applied.
                currentPage++;
                if (receiveListAdapter == null) {
                    receiveListAdapter = new WaitReceiveListAdapter(
                            WaitingReceiveActivity.this, result, mHandler);
                    paymentList.setAdapter(receiveListAdapter);
                } else {
                    receiveListAdapter.refreshList(result);
                }
                if (result.size() < pageNum) {
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
            } else if (result != null && receiveListAdapter != null) {
                // Reached for an empty, non-null result while an adapter exists: paging ends and
                // the rows on screen stay.
                hasMoreData = false;
            } else {
                // A null result, or an empty one with no adapter yet, shows the empty hint.
                emptyLayout.setVisibility(View.VISIBLE);
            }
            paymentRefreshView.onPullDownRefreshComplete();
            paymentRefreshView.onPullUpRefreshComplete();
            paymentRefreshView.setHasMoreData(hasMoreData);
            setLastUpdateTime(paymentRefreshView);
            // The dialog and loadingLayout are hidden whatever the result, undoing what
            // onPreExecute may have shown.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog and loading layout appear only when no adapter exists yet, as on the
            // first load or after a refresh cleared it.
            if (receiveListAdapter == null) {
                loadingDialog.show();
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
