package com.norsalia.zt.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.norsalia.zt.client.activity.mainpage.shopping.MyOrderListActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.WaitingAppriseActivity_NEW;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.common.XFJYUtils;
import com.norsalia.zt.client.main.R;
import com.norsalia.zt.client.main.wxapi.pay.PaySuccessActivity;
import com.norsalia.zt.client.model.PayModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric tests for PaySuccessActivity in its two modes. Without a flag it is the paid page:
 * it shows the consignee, and its back key sends refresh message 0 to the handler registered on
 * the application. Its button opens the order list. With flag "0" it is the trade-complete page,
 * whose button opens the review list.
 */
public class PaySuccessPageTest extends ShopServerFixture {

    @Test
    public void paidPageShowsTheConsigneeAndItsButtonAndBackKey() {
        // The paid page is given a pay in progress for order S02, the same code as in the intent.
        XFJYUtils.payModel = new PayModel("S02");
        Activity activity = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent().putExtra("payordercode", "S02")).setup().get();
        settle();
        View screen = activity.getWindow().getDecorView();
        assertEquals("支付成功", text(screen, R.id.title_text));
        assertEquals("已支付", text(screen, R.id.pay_state));
        assertEquals("收货人S02", text(screen, R.id.receive_name));
        assertEquals("1380000S02", text(screen, R.id.user_number));
        assertEquals("地址S02", text(screen, R.id.receive_address));

        final List<Integer> messages = new ArrayList<Integer>();
        ((CommonApplication) activity.getApplication()).setRefreshOrderHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
        // The back key goes straight to onKeyDown, and the message is delivered on the main
        // looper, so settle() runs before the check.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        // Exactly one message arrives, with what 0, the value that the payment list reloads on.
        assertEquals("[0]", messages.toString());

        activity.findViewById(R.id.review_order).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), intent.getComponent().getClassName());
        // A result of -1 would mean the intentflag extra was missing.
        assertEquals(0, intent.getIntExtra("intentflag", -1));
    }

    @Test
    public void tradeCompletePageOpensTheAppriseList() {
        Activity activity = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent().putExtra("flag", "0").putExtra("payordercode", "A01")).setup().get();
        settle();
        View screen = activity.getWindow().getDecorView();
        assertEquals("交易完成", text(screen, R.id.title_text));
        assertEquals("待评价", text(screen, R.id.pay_state));
        assertEquals("收货人A01", text(screen, R.id.receive_name));
        assertEquals("去评价", text(screen, R.id.review_order));
        // In this mode the success image's background is built from R.drawable.trade_success.
        assertEquals(R.drawable.trade_success,
                shadowOf(activity.findViewById(R.id.success_img).getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.review_order).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaitingAppriseActivity_NEW.class.getName(), intent.getComponent().getClassName());
        // The review list is opened with flag "0" passed on.
        assertEquals("0", intent.getStringExtra("flag"));
    }
}
