/*
 * Shows a paged list of orders awaiting payment, fetched with GetNewOrderListFromNet in pages of
 * 20 and shown through WaitPaymentListAdapter_New. onCreate and a pull-down load page one,
 * reaching the list end asks for the next page, and two handlers let other code ask for a reload
 * from page one: mHandler is registered with the application and handler is given to the adapter.
 * refreshList owns the paging state, and its listener applies the rows, toggles the empty hint and
 * settles the pull-to-refresh footer.
 */
package com.norsalia.zt.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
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
import com.norsalia.zt.client.activity.mainpage.shopping.adapter.WaitPaymentListAdapter_New;
import com.norsalia.zt.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.zt.client.activity.mainpage.shopping.net.GetNewOrderListFromNet;
import com.norsalia.zt.client.common.BaseActivity;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.main.R;

import java.util.ArrayList;

/**
 * 待付款子集订单列表
 * 
 */
public class WaitingPaymentActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private CommonApplication app;
    private PullToRefreshListView paymentRefreshView;
    private ListView paymentList;
    private LinearLayout loadingLayout;// 加载提示（发送请求中）
    private Dialog loadingDialog;
    private LinearLayout emptyLayout;// 界面无数据时的提示：暂时无数据
    private WaitPaymentListAdapter_New paymentListAdapter;// 待付款适配器

    /**
     * Inclusive, one-based row range of the current request, recomputed from currentPage on every
     * call to refreshList.
     */
    private int fromNum = 0;
    private int toNum = 0;
    /**
     * Rows asked for per request; a reply with fewer rows than this is taken as the last page.
     */
    private int pageNum = 20;
    /**
     * Zero-based index of the next page to fetch; it goes back to 0 on a refresh and moves up only
     * after a full page arrives.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_payment_main);
        setClickListener(this);
        initBaseView();
        initView();
        // 初次进入获取待付款订单
        refreshList(true);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The dialog is created once here, shown and hidden around each request, and dismissed in
        // onDestroy.
        loadingDialog = Common.LoadingDialog(this);
        setTitleText("待付款");
        showLeftImg(R.drawable.bbs_return);
        app = (CommonApplication) getApplication();
        // The application keeps mHandler, so a message with what 0 sent through it (PaySuccessActivity's
        // back key) reloads this list from the first page. The adapter gets handler, which takes 1.
        app.setRefreshOrderHandler(mHandler);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        paymentRefreshView = (PullToRefreshListView) findViewById(R.id.shopping_payment_list);
        paymentRefreshView.setOnRefreshListener(this);
        // Pull-up gesture loading is off and scroll loading is on; onPullUpToRefresh then asks for
        // the next page.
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
     * 设置最后一次刷新时间
     *
     * @param paymentRefreshView
     */
    public void setLastUpdateTime(
            PullToRefreshListView paymentRefreshView) {
        // The label takes whatever text CommonApplication.formatDateTime returns; it is set after
        // every reply, empty or not.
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
            // A refresh restarts at page one and drops the adapter, so the listener builds a new
            // adapter with the fresh rows instead of handing them to the old one.
            currentPage = 0;
            paymentListAdapter = null;
        }
        // With pageNum 20, page 0 asks for rows 1 to 20 and page 1 for rows 21 to 40.
        fromNum = currentPage * pageNum + 1;
        toNum = fromNum + pageNum - 1;
        Tools.showLoadingDialog(loadingDialog);
        // The user key, the string "1" and the row range go to the request; the listener set next
        // receives the parsed rows.
        GetNewOrderListFromNet getNewOrderListFromNet = new GetNewOrderListFromNet(this, CommonApplication.USER_KEY, "1", fromNum, toNum);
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
                    if (paymentListAdapter == null) {
                        paymentListAdapter = new WaitPaymentListAdapter_New(WaitingPaymentActivity.this,
                                myOrderListGoodsModels, handler);
                        paymentList.setAdapter(paymentListAdapter);
                    } else {
                        paymentListAdapter.refreshList(myOrderListGoodsModels);
                    }
                    // A short page, say 7 rows against 20, ends paging and keeps currentPage; a
                    // full page of 20 moves currentPage on so the next scroll load asks for rows
                    // 21 to 40.
                    if (myOrderListGoodsModels.size() < pageNum) {
                        hasMoreData = false;
                    } else {
                        hasMoreData = true;
                        currentPage++;
                    }
                } else if (myOrderListGoodsModels != null && paymentListAdapter != null) {
                    hasMoreData = false;
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // Both completion calls run because one listener serves pull-down and scroll loads
                // alike; setHasMoreData then turns further scroll loads on or off.
                paymentRefreshView.onPullDownRefreshComplete();
                paymentRefreshView.onPullUpRefreshComplete();
                paymentRefreshView.setHasMoreData(hasMoreData);
                setLastUpdateTime(paymentRefreshView);
            }
        });
        getNewOrderListFromNet.execute();

    }

    /**
     * Reload trigger kept by the application; any message other than what 0 is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    refreshList(true);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handler given to the adapter; it acts only on what 1 and ignores other messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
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
        // The loading dialog is dismissed here so it is not left showing if a request is still
        // pending when the screen closes.
        loadingDialog.dismiss();
        // The application lets go of mHandler, unless a later screen has set its own.
        app.clearRefreshOrderHandler(mHandler);
    }
}
