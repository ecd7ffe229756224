/*
 * Shows the order-status entries and, when one is tapped, opens the matching order list with the
 * app's transition. Entry ids and activity classes are paired by index, so the two arrays must
 * keep the same length and the same order.
 */
package com.norsalia.zt.client.activity.mainpage.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsalia.zt.client.common.BaseActivity;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.main.R;

/**
 * 我的订单：各订单列表的入口
 */
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] ENTRY_IDS = {R.id.entry_payment, R.id.entry_send,
            R.id.entry_receive, R.id.entry_apprise, R.id.entry_return};
    private static final Class<?>[] ENTRY_ACTIVITIES = {WaitingPaymentActivity.class,
            WaitingSendActivity.class, WaitingReceiveActivity.class,
            WaitingAppriseActivity_NEW.class, WaitingReturnActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_list_main);
        setClickListener(this);
        initBaseView();
        setTitleText("我的订单");
        // Every id must exist in my_order_list_main: findViewById returns null for a missing id,
        // and this line would then throw.
        for (int id : ENTRY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            if (v.getId() == ENTRY_IDS[i]) {
                // There is no break after a match, but the R ids are distinct, so at most one
                // entry opens.
                CommonApplication.startActvityWithAnim(this, new Intent(this, ENTRY_ACTIVITIES[i]));
            }
        }
    }
}
