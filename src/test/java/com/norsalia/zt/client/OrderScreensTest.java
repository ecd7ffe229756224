package com.norsalia.zt.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.zt.client.activity.mainpage.shopping.MyOrderListActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.OrderManageDetailActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.WaitingAppriseActivity_NEW;
import com.norsalia.zt.client.activity.mainpage.shopping.WaitingPaymentActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.WaitingReceiveActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.WaitingReturnActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.WaitingSendActivity;
import com.norsalia.zt.client.main.R;
import com.norsalia.zt.client.main.wxapi.pay.PaySuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Robolectric tests for the launcher, the awaiting-review list and the order detail screen. The
 * launcher's five entries are clicked in order, and each started intent is matched to its list
 * screen. A click on a review row must open PaySuccessActivity in trade-complete mode. The detail
 * screen must fill the consignee fields for a known order and leave them empty for an unknown one.
 */
public class OrderScreensTest extends ShopServerFixture {

    @Test
    public void launcherEntriesOpenTheirLists() {
        Activity activity = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        // The launcher sets its own title through the title bar.
        assertEquals("我的订单", text(activity.getWindow().getDecorView(), R.id.title_text));
        int[] entries = {R.id.entry_payment, R.id.entry_send, R.id.entry_receive, R.id.entry_apprise, R.id.entry_return};
        Class<?>[] lists = {WaitingPaymentActivity.class, WaitingSendActivity.class, WaitingReceiveActivity.class,
                WaitingAppriseActivity_NEW.class, WaitingReturnActivity.class};
        // Entries and lists are parallel arrays, so entry i must start lists[i].
        // getNextStartedActivity consumes each intent, so each click is checked on its own.
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(lists[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void appriseListShowsStatusFourAndARowOpensTheTradeCompletePage() {
        Activity activity = Robolectric.buildActivity(WaitingAppriseActivity_NEW.class).setup().get();
        settle();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.shopping_payment_list)).getRefreshableView();
        assertEquals(2, rows(list));
        // Clicking position 1 opens the page for order A02 with flag "0", which is the
        // trade-complete mode of PaySuccessActivity.
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("flag"));
        assertEquals("A02", intent.getStringExtra("payordercode"));
    }

    @Test
    public void detailShowsAKnownOrdersConsigneeAndNothingForAnUnknownOne() {
        // orderstatus "1" is shown as 已付款/待发货, and the consignee fields come from the detail reply
        // for S01.
        Intent intent = new Intent().putExtra("ordercode", "S01").putExtra("orderstatus", "1");
        Activity activity = Robolectric.buildActivity(OrderManageDetailActivity.class, intent).setup().get();
        settle();
        android.view.View screen = activity.getWindow().getDecorView();
        assertEquals("S01", text(screen, R.id.order_number));
        assertEquals("已付款/待发货", text(screen, R.id.pay_state));
        assertEquals("收货人S01", text(screen, R.id.receive_name));
        assertEquals("1380000S01", text(screen, R.id.user_number));
        assertEquals("地址S01", text(screen, R.id.receive_address));

        // The same intent with an unknown code gets a detail reply with no consignee, so the
        // fields stay empty.
        intent.putExtra("ordercode", "X99");
        screen = Robolectric.buildActivity(OrderManageDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        settle();
        assertEquals("", text(screen, R.id.receive_name));
        assertEquals("", text(screen, R.id.receive_address));
    }
}
