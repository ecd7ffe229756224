package com.norsalia.zt.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norsalia.jy.base.view.DefineListView;
import com.norsalia.zt.client.activity.mainpage.shopping.MyOrderListActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.OrderManageDetailActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.adapter.AleadyDealListAdapter;
import com.norsalia.zt.client.activity.mainpage.shopping.model.WaitDealGoodsModel;
import com.norsalia.zt.client.activity.mainpage.shopping.model.WaitDealOrderModel;
import com.norsalia.zt.client.common.view.UserSendDialog;
import com.norsalia.zt.client.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric tests for the handled-orders adapter and the ship dialog, each using a
 * MyOrderListActivity as the host context. The first test builds orders with a helper and renders
 * rows through the adapter. It checks status labels, field formatting, the nested goods rows, what
 * refreshList adds, and the intent that a goods click starts. The second test drives the dialog's
 * buttons and records the listener calls in the order they happen.
 */
public class HandledOrdersTest extends ShopServerFixture {

    /**
     * Each status string becomes an order whose code, time, buyer and amount all embed it, plus
     * two goods: 商品1 at 1.50 ×1 and 商品2 at 2.50 ×2. For example, status "4" gives code H4, buyer
     * 买家4 and amount 40.00.
     */
    private static ArrayList<WaitDealOrderModel> orders(String... statuses) {
        ArrayList<WaitDealOrderModel> orders = new ArrayList<WaitDealOrderModel>();
        for (String status : statuses) {
            WaitDealOrderModel order = new WaitDealOrderModel();
            order.setOrdercode("H" + status);
            order.setPaystatus(status);
            order.setPaytime("2026-12-0" + status);
            order.setUsername("买家" + status);
            order.setTransactionamount(status + "0.00");
            for (int i = 1; i <= 2; i++) {
                WaitDealGoodsModel goods = new WaitDealGoodsModel();
                goods.setGoodsname("商品" + i);
                goods.setGoodsprice(i + ".50");
                goods.setGoodscount(String.valueOf(i));
                order.getWaitGoodsModels().add(goods);
            }
            orders.add(order);
        }
        return orders;
    }

    @Test
    public void adapterShowsOrdersAndTheirGoodsAndAGoodsClickOpensTheDetail() {
        Activity activity = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        ListView list = new ListView(activity);
        AleadyDealListAdapter adapter = new AleadyDealListAdapter(activity, orders("0", "1", "2", "4", "5"));
        list.setAdapter(adapter);
        List<String> states = Arrays.asList("待付款", "已付款/待发货", "已发货", "交易成功", "交易关闭");
        // Statuses 0, 1, 2, 4 and 5 map in order to the five labels; status 3 is not given.
        for (int i = 0; i < states.size(); i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(states.get(i), text(row, R.id.payment_state));
        }
        View row = adapter.getView(3, null, list);
        assertEquals("H4", text(row, R.id.order_number));
        assertEquals("2026-12-04", text(row, R.id.order_date));
        assertEquals("买家4", text(row, R.id.nickname));
        // The adapter puts ￥ before the raw amount, which was 40.00 for status 4.
        assertEquals("￥40.00", text(row, R.id.pay_price));
        DefineListView goods = (DefineListView) row.findViewById(R.id.shop_payment_list);
        // The nested goods list has one row for each goods model that orders() added, two here.
        assertEquals(2, goods.getCount());
        View goodsRow = goods.getAdapter().getView(1, null, goods);
        assertEquals("商品2", text(goodsRow, R.id.goods_name));
        assertEquals("￥2.50", text(goodsRow, R.id.goods_price));
        // Price gets ￥ and count gets ×, taken from goods 2 at 2.50 with count 2.
        assertEquals("×2", text(goodsRow, R.id.goods_count));

        adapter.refreshList(orders("1", "2"));
        // refreshList appends rather than replaces: five orders plus two gives 7 rows.
        assertEquals(7, list.getCount());

        // Clicking goods row 0 of order H4 opens the detail screen with the enclosing order's code
        // and status.
        shadowOf(goods).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderManageDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("H4", intent.getStringExtra("ordercode"));
        assertEquals("4", intent.getStringExtra("orderstatus"));
    }

    @Test
    public void sendDialogHandsOnTheFieldsAndCancelClosesFirst() {
        Activity activity = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        final UserSendDialog dialog = new UserSendDialog(activity, 0);
        final List<String> calls = new ArrayList<String>();
        dialog.setToDoSendListener(new UserSendDialog.ToDoSendListener() {
            @Override
            public void toSendResult(String company, String number) {
                calls.add(company + "/" + number);
            }
        });
        dialog.setCancelListener(new UserSendDialog.CancelReturnListener() {
            @Override
            public void doCloseDialog() {
                calls.add("closed, showing " + dialog.isShowing());
            }
        });
        dialog.show();
        // OK with both fields empty still calls toSendResult with empty strings, which are
        // recorded as "/".
        dialog.findViewById(R.id.okBtn).performClick();
        ((EditText) dialog.findViewById(R.id.express_company)).setText("顺丰");
        ((EditText) dialog.findViewById(R.id.express_numbers)).setText("SF123");
        dialog.findViewById(R.id.okBtn).performClick();
        // OK leaves the dialog open; only cancel closes it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
        // Cancel dismisses the dialog before it calls doCloseDialog, so the listener sees
        // isShowing as false.
        assertEquals(Arrays.asList("/", "顺丰/SF123", "closed, showing false"), calls);
    }
}
