/*
 * Shows a paged, pull-to-refresh list of orders waiting to be shipped. onCreate wires the views
 * and calls refreshList(true), which asks GetNewOrderListFromNet for one page of rows bounded by
 * fromNum and toNum. Its listener then builds or extends the WaitSendListAdapter and tells the
 * list whether more pages exist. Pull-down restarts from the first page, and scroll loading asks
 * for the next one through onPullUpToRefresh. The application holds mHandler from initView until
 * onDestroy, so a message with what 2 sent there reloads the list from the start.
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
import com.norsalia.zt.client.activity.mainpage.shopping.adapter.WaitSendListAdapter;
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

//商品待发货页面
public class WaitingSendActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Wraps sendListView; pull-down and scroll loading both call back into this activity as its
     * OnRefreshListener.
     */
    private PullToRefreshListView sendRefreshView;
    private ListView sendListView;
    private WaitSendListAdapter sendListAdapter;

    /**
     * 1-based, inclusive row range of the current request, recomputed from currentPage and pageNum
     * before each request.
     */
    private int fromNum = 0;
    private int toNum = 0;
    /**
     * Rows per page; a reply shorter than this marks the last page.
     */
    private int pageNum = 20;
    /**
     * Zero-based index of the next page to request; a full refresh resets it to 0.
     */
    private int currentPage = 0;
    private Dialog loadingDialog;
    private CommonApplication app;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_send_main);
        setClickListener(this);
        initBaseView();
        initView();
        refreshList(true);
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        loadingDialog = Common.LoadingDialog(this);
        setTitleText("待发货");
        showLeftImg(R.drawable.bbs_return);
        app = (CommonApplication) getApplication();
        // Registers mHandler so other screens can ask this list to reload; onDestroy clears it
        // again.
        app.setRefreshOrderHandler(mHandler);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        sendRefreshView = (PullToRefreshListView) findViewById(R.id.shopping_send_list);
        sendRefreshView.setOnRefreshListener(this);
        // More pages come from scroll loading, not from a pull-up gesture.
        sendRefreshView.setPullLoadEnabled(false);
        sendRefreshView.setScrollLoadEnabled(true);

        sendListView = sendRefreshView.getRefreshableView();
        sendListView.setDividerHeight(5);

        //下面两行修改listview滚动时顶端或低端有阴影出现的效果
        sendListView.setVerticalScrollBarEnabled(false);
        sendListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Divider and selector are transparent, so the 5-pixel divider shows only as a gap between
        // rows.
        sendListView.setDivider(ContextCompat.getDrawable(this, org.xtwl.xfjy.base.R.drawable.transparent));
        sendListView.setCacheColorHint(Color.TRANSPARENT);
        sendListView.setSelector(org.xtwl.xfjy.base.R.drawable.transparent);
    }

    /**
     * Builds the XML request for the list named by XFJYUtils.GET_SEND_GOOD_LIST: with currentPage
     * 1 and pageNum 20 it asks for rows 21 to 40 for the current user key.
     */
    private String getWatiSendRequestStr() {
        // Writes the fields too, so the stored range stays in step with currentPage.
        fromNum = currentPage * pageNum + 1;
        toNum = fromNum + pageNum - 1;

        HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.GET_SEND_GOOD_LIST);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userkey", CommonApplication.USER_KEY);

        String requestStr = XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum), String.valueOf(toNum));

        return requestStr;
    }

    /**
     * Stamps the refresh header with the current time as formatted by CommonApplication.
     */
    public void setLastUpdateTime(PullToRefreshListView orderRefreshView) {
        String text = CommonApplication.formatDateTime();
        orderRefreshView.setLastUpdatedLabel(text);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Pull-down drops the loaded rows and starts again at page 0.
        refreshList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Appends the page at currentPage, which advances only after a full page.
        refreshList(false);
    }

    /**
     * Fetches and parses one page off the main thread; params[0] is a request string such as
     * getWatiSendRequestStr builds, and onPostExecute applies the rows on the main thread.
     */
    class GetWaitingSendGoods extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>> {

        @Override
        protected ArrayList<MyOrderListGoodsModel> doInBackground(String... params) {
            ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
            try {
                String result = CommonApplication.getInfo(params[0], 6);
                MyOrderAnalysis myOrderAnalysis = new MyOrderAnalysis(result);
                shopGoodsMap = myOrderAnalysis.getShopGoodsMap();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return shopGoodsMap;
        }

        @Override
        protected void onPostExecute(ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
            super.onPostExecute(myOrderListGoodsModels);

            // A null result, which doInBackground returns after an IOException, shows the empty
            // layout, as does an empty list while no rows are shown.
            boolean hasMoreData = true;
            // Unlike refreshList, this path advances currentPage on any non-empty page, including
            // a short last one.
            if (myOrderListGoodsModels != null && myOrderListGoodsModels.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                currentPage++;
                if (sendListAdapter == null) {
                    sendListAdapter = new WaitSendListAdapter(WaitingSendActivity.this, myOrderListGoodsModels);
                    sendListView.setAdapter(sendListAdapter);
                } else {
                    sendListAdapter.refreshList(myOrderListGoodsModels);
                }
                // A page shorter than pageNum means there are no further rows.
                if (myOrderListGoodsModels.size() < pageNum) {
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
            } else if (myOrderListGoodsModels != null && sendListAdapter != null) {
                hasMoreData = false;
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // Ends both pull states whatever started the load; the dialog and the loading layout
            // are hidden on every outcome.
            sendRefreshView.onPullDownRefreshComplete();
            sendRefreshView.onPullUpRefreshComplete();
            sendRefreshView.setHasMoreData(hasMoreData);
            setLastUpdateTime(sendRefreshView);
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking loading UI shows only for a first load; later pages load behind the
            // rows already shown.
            if (sendListAdapter == null) {
                loadingDialog.show();
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    refreshList(true);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img://返回

                // The title bar's left image acts as back and closes the screen.
                this.finish();
                break;

            default:
                break;
        }

    }

    //刷新列表
    private void refreshList(boolean isRefresh) {
            // A full refresh forgets the adapter, so the next non-empty result installs a new one
            // in place of the old rows instead of appending to them.
            if (isRefresh) {
                currentPage=0;
                sendListAdapter=null;
            }
            // Page 0 asks for rows 1 to 20; after one full page, currentPage 1 asks for rows 21 to
            // 40.
            fromNum = currentPage * pageNum + 1;
            toNum = fromNum + pageNum - 1;
            // Skips the dialog while the activity is finishing.
            if(!isFinishing()) {
                Tools.showLoadingDialog(loadingDialog);
            }
            // Passes the user key, the fixed status string "2" and the row range; the reply
            // arrives through the listener set below.
            GetNewOrderListFromNet getNewOrderListFromNet = new GetNewOrderListFromNet(this, CommonApplication.USER_KEY, "2", fromNum, toNum);
            getNewOrderListFromNet.setGetNewOrderListListener(new GetNewOrderListFromNet.GetNewOrderListListener() {
                @Override
                public void getNewOrderList(ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
                    boolean hasMoreData = true;
                    // The dialog is dismissed first, for every outcome including a null result.
                    Tools.dismissLoadingDialog(loadingDialog);
                    if (myOrderListGoodsModels != null && myOrderListGoodsModels.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        if (sendListAdapter == null) {
                            sendListAdapter = new WaitSendListAdapter(WaitingSendActivity.this, myOrderListGoodsModels);
                            sendListView.setAdapter(sendListAdapter);
                        } else {
                            sendListAdapter.refreshList(myOrderListGoodsModels);
                        }
                        if (myOrderListGoodsModels.size() < pageNum) {
                            hasMoreData = false;
                        } else {
                            hasMoreData = true;
                            // Only a full page advances currentPage; after a short page the range
                            // stays put and loading is marked finished.
                            currentPage++;
                        }
                    } else if (myOrderListGoodsModels != null && sendListAdapter != null) {
                        // An empty page after shown rows ends the list and keeps the rows.
                        hasMoreData = false;
                    } else {
                        // A null result, or an empty one with no rows shown, shows the empty
                        // layout and leaves hasMoreData true.
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    sendRefreshView.onPullDownRefreshComplete();
                    sendRefreshView.onPullUpRefreshComplete();
                    sendRefreshView.setHasMoreData(hasMoreData);
                    setLastUpdateTime(sendRefreshView);
                }
            });
            // Starts the request; refreshList returns before any rows arrive.
            getNewOrderListFromNet.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if a request left it showing.
        loadingDialog.dismiss();
        // The application lets go of mHandler, unless a later screen has set its own.
        app.clearRefreshOrderHandler(mHandler);
    }
}
