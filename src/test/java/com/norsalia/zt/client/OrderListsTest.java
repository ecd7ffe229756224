package com.norsalia.zt.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.zt.client.activity.mainpage.shopping.WaitingAppriseActivity_NEW;
import com.norsalia.zt.client.activity.mainpage.shopping.WaitingPaymentActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.WaitingReceiveActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.WaitingReturnActivity;
import com.norsalia.zt.client.activity.mainpage.shopping.WaitingSendActivity;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Robolectric tests for the five order list screens, run against the fixture server. They cover
 * page sizes and when reaching the end loads another page. They cover reloads from page one on
 * pull-down, on a refresh message through CommonApplication's handler, and on resume. They also
 * cover the empty layout and the release of the refresh handler on destroy. Each action that
 * starts a request is followed by settle() before rows are counted. USER_KEY selects which answers
 * the tests expect: u2 has no orders, and u3 gives full pages followed by an empty one.
 */
public class OrderListsTest extends ShopServerFixture {

    private static ListView list(Activity activity, int id) {
        // Each screen wraps its ListView in a PullToRefreshListView, and rows are counted on the
        // inner view.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static void scrollToEnd(ListView list) {
        // Selecting the last row makes the list load its next page, e.g. row 19 of 20.
        list.setSelection(rows(list) - 1);
        settle();
    }

    private static void pullDown(View view) {
        // A down, move and up gesture that drags 290 px, from y=10 to y=300, within 100 ms, which
        // triggers the pull-to-refresh reload.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        settle();
    }

    private static void sendRefreshMessage(Activity activity, int what) {
        ((CommonApplication) activity.getApplication()).getRefreshOrderHandler().sendEmptyMessage(what);
        settle();
    }

    @Test
    public void paymentListPagesOnlyAfterFullPagesAndReloadsFromPageOne() {
        Activity activity = Robolectric.buildActivity(WaitingPaymentActivity.class).setup().get();
        settle();
        ListView list = list(activity, R.id.shopping_payment_list);
        assertEquals(20, rows(list));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("P01", text(first, R.id.order_number));
        assertEquals("商品P01 ×1", text(first, R.id.order_goods));
        assertEquals("￥1.00", text(first, R.id.pay_price));

        // A full first page of 20 lets the end load page two, which holds 3 rows, for 23 in all.
        scrollToEnd(list);
        assertEquals(23, rows(list));
        // the short page was the last: reaching its end loads nothing more
        scrollToEnd(list);
        assertEquals(23, rows(list));
        // Rows are shown, so the empty layout stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());

        // PaySuccessActivity's back key sends 0 through the application
        sendRefreshMessage(activity, 0);
        // The reload starts again at page one, replacing the 23 rows with 20.
        assertEquals(20, rows(list));
        scrollToEnd(list);
        assertEquals(23, rows(list));
        // Returns to the first row so that the pull gesture starts from the top.
        list.setSelection(0);
        settle();
        pullDown(activity.findViewById(R.id.shopping_payment_list));
        assertEquals(20, rows(list));

        // The title bar's left button finishes the screen.
        activity.findViewById(R.id.title_left_img).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendListShowsStatusTwoAndReloadsOnMessageTwo() {
        Activity activity = Robolectric.buildActivity(WaitingSendActivity.class).setup().get();
        settle();
        ListView list = list(activity, R.id.shopping_send_list);
        // Two orders, checked by the code S02 on the second row.
        assertEquals(2, rows(list));
        assertEquals("S02", ((com.norsalia.zt.client.activity.mainpage.shopping.model.MyOrderListGoodsModel)
                list.getItemAtPosition(1)).getOrdercode());
        ListAdapter before = list.getAdapter();
        sendRefreshMessage(activity, 2);
        // A reload installs a new adapter instead of refreshing the old one, so comparing identity
        // shows that it happened.
        assertNotSame(before, list.getAdapter());
        assertEquals(2, rows(list));
    }

    @Test
    public void receiveListTakesFifteenAPageAndReloadsOnMessageThree() {
        Activity activity = Robolectric.buildActivity(WaitingReceiveActivity.class).setup().get();
        settle();
        ListView list = list(activity, R.id.shopping_payment_list);
        // This list pages by 15: a full page of 15 lets the end load one more row, for 16.
        assertEquals(15, rows(list));
        scrollToEnd(list);
        assertEquals(16, rows(list));
        sendRefreshMessage(activity, 3);
        assertEquals(15, rows(list));
    }

    @Test
    public void returnListShowsStatusFiveAndReloadsOnResume() {
        ActivityController<WaitingReturnActivity> controller = Robolectric.buildActivity(WaitingReturnActivity.class).setup();
        settle();
        ListView list = list(controller.get(), R.id.shopping_payment_list);
        assertEquals(1, rows(list));
        ListAdapter before = list.getAdapter();
        // Pause followed by resume alone reloads the list, shown by the new adapter.
        controller.pause().resume();
        settle();
        assertNotSame(before, list.getAdapter());
        assertEquals(1, rows(list));
    }

    @Test
    public void anEmptyPageAfterFullOnesEndsLoadingAndAClosedListLetsGoOfTheRefreshHandler() {
        // With u3, every list returns full pages and then an empty one.
        CommonApplication.USER_KEY = "u3";
        Class<?>[] screens = {WaitingPaymentActivity.class, WaitingSendActivity.class,
                WaitingReceiveActivity.class, WaitingAppriseActivity_NEW.class, WaitingReturnActivity.class};
        for (Class<?> screen : screens) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            settle();
            Activity activity = controller.get();
            ListView list = list(activity, screen == WaitingSendActivity.class
                    ? R.id.shopping_send_list : R.id.shopping_payment_list);
            int full = rows(list);
            scrollToEnd(list);
            // After full pages, an empty next page adds no rows; the message names the screen that
            // failed.
            assertEquals(screen.getSimpleName(), full, rows(list));
            assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
            // The row after the last order is a footer TextView that reads 没有更多了.
            assertEquals("没有更多了", ((TextView) list.getAdapter().getView(full, null, list)).getText().toString());
            // Destroying the screen must clear the application's refresh handler, because this
            // screen was the last to register one.
            controller.destroy();
            assertNull(((CommonApplication) activity.getApplication()).getRefreshOrderHandler());
        }
    }

    @Test
    public void noOrdersOrNoServerShowsTheEmptyLayout() {
        // u2 has no orders, so the list has zero rows and the empty layout is visible.
        CommonApplication.USER_KEY = "u2";
        Activity activity = Robolectric.buildActivity(WaitingPaymentActivity.class).setup().get();
        settle();
        assertEquals(0, rows(list(activity, R.id.shopping_payment_list)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());

        CommonApplication.USER_KEY = "u1";
        // With the server stopped the request fails, and the screen shows the empty layout just as
        // it does for no orders.
        server.stop(0);
        activity = Robolectric.buildActivity(WaitingSendActivity.class).setup().get();
        settle();
        assertEquals(0, rows(list(activity, R.id.shopping_send_list)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
    }
}
