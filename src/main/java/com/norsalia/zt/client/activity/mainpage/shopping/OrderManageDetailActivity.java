/*
 * Shows one order's number and status from the starting intent straight away. It then fetches the
 * consignee's name, phone and address on a background thread and fills them in when the reply
 * arrives. The status text is chosen by matching the intent's status string against each array
 * index. The detail request carries the current user key, the order code and an empty goods key.
 */
package com.norsalia.zt.client.activity.mainpage.shopping;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsalia.zt.client.activity.mainpage.shopping.analysis.GetOrderDetailInfoAnalysis;
import com.norsalia.zt.client.activity.mainpage.shopping.model.ShoppingOrderDetailModel;
import com.norsalia.zt.client.common.BaseActivity;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.common.XFJYUtils;
import com.norsalia.zt.client.common.XmlUtils;
import com.norsalia.zt.client.main.R;
import com.norsalia.zt.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;

/**
 * 订单详情：订单号、状态和收货人信息
 */
public class OrderManageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 订单状态文字，下标为状态码（同已处理订单列表）
     */
    private static final String[] PAY_STATES = {"待付款", "已付款/待发货", "已发货", "", "交易成功", "交易关闭"};

    /**
     * Kept as fields so the background task's onPostExecute can fill them after onCreate has
     * returned.
     */
    private TextView receiveUserName, userPhoneText, receiveAddressTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_manage_detail);
        setClickListener(this);
        initBaseView();
        setTitleText("订单详情");
        showLeftImg(R.drawable.bbs_return);
        // Either extra may be absent. A null order code leaves the number blank and goes into the
        // request map as null, and a null status matches no index.
        String orderCode = getIntent().getStringExtra("ordercode");
        String orderStatus = getIntent().getStringExtra("orderstatus");
        ((TextView) findViewById(R.id.order_number)).setText(orderCode);
        for (int i = 0; i < PAY_STATES.length; i++) {
            // Comparing strings instead of parsing means a non-numeric or out-of-range status
            // leaves pay_state as it was instead of throwing; for example, "4" selects
            // PAY_STATES[4].
            if (String.valueOf(i).equals(orderStatus)) {
                ((TextView) findViewById(R.id.pay_state)).setText(PAY_STATES[i]);
            }
        }
        receiveUserName = (TextView) findViewById(R.id.receive_name);
        userPhoneText = (TextView) findViewById(R.id.user_number);
        receiveAddressTxt = (TextView) findViewById(R.id.receive_address);

        HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.ORDER_DETAIL_INFO);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userkey", CommonApplication.USER_KEY);
        map.put("ordercode", orderCode);
        map.put("goodskey", "");
        // The request string is built here on the main thread; only the network call and the
        // parsing run in the background.
        new GetOrderDetailInfo().execute(XmlUtils.createXML(headModel, map, true, true, null, null));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_img) {
            finish();
        }
    }

    /**
     * 获取收货人信息；没有该订单或请求失败时不显示
     */
    class GetOrderDetailInfo extends AsyncTask<String, Void, ShoppingOrderDetailModel> {

        @Override
        protected ShoppingOrderDetailModel doInBackground(String... params) {
            try {
                // params[0] is the single request string that onCreate passed to execute.
                return new GetOrderDetailInfoAnalysis(CommonApplication.getInfo(params[0], 6)).GetOrderDetail();
            } catch (IOException e) {
                e.printStackTrace();
                // This null and a null from GetOrderDetail reach onPostExecute in the same way and
                // leave the fields empty.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ShoppingOrderDetailModel shoppingOrderDetailModel) {
            if (shoppingOrderDetailModel != null) {
                receiveUserName.setText(shoppingOrderDetailModel.getConsigneename());
                userPhoneText.setText(shoppingOrderDetailModel.getConsigneetel());
                receiveAddressTxt.setText(shoppingOrderDetailModel.getConsigneeaddress());
            }
        }
    }
}
