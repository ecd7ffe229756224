/*
 * Lists orders with status "4" page by page, 15 per page, in a pull-to-refresh list. Opening the
 * screen or pulling down reloads from the first row, and scrolling to the end appends the next
 * page. Each request shows a loading dialog. Its reply callback hides the dialog, installs or
 * appends the rows, decides whether more pages exist, and releases both refresh flags so the list
 * can ask again. Tapping an order opens the payment-success screen with flag "0" and that order's
 * code.
 */
package com.norsalia.zt.client.activity.mainpage.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.zt.client.activity.mainpage.shopping.adapter.WaitSendListAdapter;
import com.norsalia.zt.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.zt.client.activity.mainpage.shopping.net.GetNewOrderListFromNet;
import com.norsalia.zt.client.common.BaseActivity;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.main.R;
import com.norsalia.zt.client.main.wxapi.pay.PaySuccessActivity;

import java.util.ArrayList;

/**
 * 待评价订单列表，点击订单进入评价（交易完成页）
 */
public class WaitingAppriseActivity_NEW extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private PullToRefreshListView appriseRefreshView;
    private ListView appriseList;
    private Dialog loadingDialog;
    private LinearLayout emptyLayout;// 界面无数据时的提示：暂时无数据
    /**
     * Null means no rows have arrived yet in this refresh cycle, so the next non-empty reply
     * builds a new adapter instead of appending.
     */
    private WaitSendListAdapter appriseListAdapter;
    /**
     * Page size in rows: it sets each request's range and is also the full-page threshold used for
     * hasMoreData.
     */
    private int pageNum = 15;
    /**
     * Zero-based index of the next page to fetch; it advances only after a full page arrives, and
     * a refresh resets it to 0.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_apprise_main);
        setClickListener(this);
        initBaseView();
        initView();
        // The first load takes the same path as a pull down.
        refreshList(true);
    }

    private void initView() {
        loadingDialog = Common.LoadingDialog(this);
        setTitleText("待评价");
        showLeftImg(R.drawable.bbs_return);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        appriseRefreshView = (PullToRefreshListView) findViewById(R.id.shopping_payment_list);
        appriseRefreshView.setOnRefreshListener(this);
        // The pull-up gesture is off, so the next page loads only through scroll load, and setting
        // that up also adds the footer row.
        appriseRefreshView.setPullLoadEnabled(false);
        appriseRefreshView.setScrollLoadEnabled(true);
        appriseList = appriseRefreshView.getRefreshableView();
        appriseList.setDividerHeight(5);
        appriseList.setDivider(ContextCompat.getDrawable(this, org.xtwl.xfjy.base.R.drawable.transparent));
        appriseList.setSelector(org.xtwl.xfjy.base.R.drawable.transparent);
        appriseList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_img) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because the footer is not selectable, a tap on it never reaches here, and
        // getItemAtPosition maps the list position to the adapter's order.
        MyOrderListGoodsModel order = (MyOrderListGoodsModel) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("flag", "0");
        intent.putExtra("payordercode", order.getOrdercode());
        CommonApplication.startActvityWithAnim(this, intent);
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
     * @param isRefresh true:从第一页刷新 false:加载下一页
     */
    private void refreshList(boolean isRefresh) {
        // A refresh restarts at the first page and drops the adapter, so its reply replaces the
        // rows instead of being appended to them.
        if (isRefresh) {
            currentPage = 0;
            appriseListAdapter = null;
        }
        // Rows are numbered from 1 and both ends are inclusive: page 0 asks for rows 1 to 15, and
        // page 1 asks for rows 16 to 30.
        int fromNum = currentPage * pageNum + 1;
        // Tools skips show if the dialog is already up, so a second request while one is pending
        // leaves the dialog as it is.
        Tools.showLoadingDialog(loadingDialog);
        GetNewOrderListFromNet getNewOrderListFromNet = new GetNewOrderListFromNet(this,
                CommonApplication.USER_KEY, "4", fromNum, fromNum + pageNum - 1);
        getNewOrderListFromNet.setGetNewOrderListListener(new GetNewOrderListFromNet.GetNewOrderListListener() {
            @Override
            public void getNewOrderList(ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
                // Defaults to true, so a failed request (a null list) keeps scroll loading
                // allowed.
                boolean hasMoreData = true;
                Tools.dismissLoadingDialog(loadingDialog);
                if (myOrderListGoodsModels != null && myOrderListGoodsModels.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    if (appriseListAdapter == null) {
                        appriseListAdapter = new WaitSendListAdapter(WaitingAppriseActivity_NEW.this,
                                myOrderListGoodsModels);
                        appriseList.setAdapter(appriseListAdapter);
                    } else {
                        // Appends to the adapter's own list, which is the ArrayList that arrived
                        // in the first reply of this refresh cycle.
                        appriseListAdapter.refreshList(myOrderListGoodsModels);
                    }
                    // 满一页才可能还有下一页
                    hasMoreData = myOrderListGoodsModels.size() >= pageNum;
                    // With 15 rows, currentPage goes from 0 to 1 and the next request asks for
                    // rows 16 to 30. With 9 rows the page stays, more-data turns off, and the
                    // footer shows its no-more text.
                    if (hasMoreData) {
                        currentPage++;
                    }
                } else if (myOrderListGoodsModels != null && appriseListAdapter != null) {
                    hasMoreData = false;
                } else {
                    // Reached for a failed request or an empty first page; hasMoreData is still
                    // true in this case.
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // Both flags are released whatever the request was, because the reply cannot tell
                // a pull down from a load-more.
                appriseRefreshView.onPullDownRefreshComplete();
                appriseRefreshView.onPullUpRefreshComplete();
                // After a refresh with a full first page this sets more-data back to true, which
                // re-enables scroll load after an earlier end.
                appriseRefreshView.setHasMoreData(hasMoreData);
                appriseRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
            }
        });
        getNewOrderListFromNet.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed leaks its window; dismissing a
        // dialog that is not showing does nothing.
        loadingDialog.dismiss();
    }
}
