/*
 * Drives the two WeChat callback activities the way the WeChat app would: each delivery puts a
 * result code in the launch intent, runs the activity through setup and then drains the main
 * looper. The pay callback is checked for its toasts, and for the success page it opens once the
 * shop server reports the order paid. The share callback is checked for point awards, the daily
 * limit and failure toasts.
 */
package com.norsalia.zt.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.common.XFJYUtils;
import com.norsalia.zt.client.main.wxapi.WXEntryActivity;
import com.norsalia.zt.client.main.wxapi.WXPayEntryActivity;
import com.norsalia.zt.client.main.wxapi.pay.PaySuccessActivity;
import com.norsalia.zt.client.model.PayModel;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WeChatCallbackTest extends ShopServerFixture {

    /** Starts the callback as WeChat would, with its result, and returns it once its work is done. */
    private static Activity deliver(Class<? extends Activity> callback, int errCode) {
        // Clearing toasts first means the latest toast belongs to this delivery only; the null
        // check in the last test depends on this.
        ShadowToast.reset();
        // The WXAPIFactory stub's handleIntent reads this extra and passes it to onResp as
        // errCode. An intent without the extra returns false and nothing is delivered.
        Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        Activity activity = Robolectric.buildActivity(callback, intent).setup().get();
        // The fixture runs AsyncTask work on the calling thread, so the server round trip finishes
        // here. Any toast or activity start it causes is in place before this method returns.
        settle();
        return activity;
    }

    @Test
    public void payResultsToastOrOpenThePaySuccessPage() {
        Activity activity = deliver(WXPayEntryActivity.class, -2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        deliver(WXPayEntryActivity.class, -4);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        deliver(WXPayEntryActivity.class, -1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // S01 has status 2 in the fixture data, so queryPayStatus answers paystatus "0", meaning
        // paid. The fixture's @After resets payModel to null.
        XFJYUtils.payModel = new PayModel("S01");
        activity = deliver(WXPayEntryActivity.class, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("S01", started.getStringExtra("payordercode"));
        assertTrue(activity.isFinishing());

        // P01 has status 1, so paystatus is "1" (unpaid). The test expects the failure toast and
        // no page to be started.
        XFJYUtils.payModel = new PayModel("P01");
        activity = deliver(WXPayEntryActivity.class, 0);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSuccessEarnsPointsUntilTheDaysLimit() {
        // The fixture rule "points|7|5|2" gives 5 points up to 2 times a day per user. The server
        // counts under the key userkey|7|today, so the third share gets resultcode "020012".
        Activity activity = deliver(WXEntryActivity.class, 0);
        assertTrue(activity.isFinishing());
        assertEquals("恭喜您获得了5 个积分", ShadowToast.getTextOfLatestToast());
        deliver(WXEntryActivity.class, 0);
        assertEquals("恭喜您获得了5 个积分", ShadowToast.getTextOfLatestToast());
        deliver(WXEntryActivity.class, 0);
        assertEquals("分享成功，今日积分获取已达上限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFailuresAndPointsFailures() {
        deliver(WXEntryActivity.class, -2);
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        deliver(WXEntryActivity.class, -4);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        deliver(WXEntryActivity.class, -3);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // u9 has no user line in the data, so changePoints falls through and answers resultcode
        // "1".
        CommonApplication.USER_KEY = "u9";
        deliver(WXEntryActivity.class, 0);
        assertEquals("积分获取失败", ShadowToast.getTextOfLatestToast());

        CommonApplication.USER_KEY = "u1";
        // With the server stopped, the request cannot connect, and the test expects the same toast
        // as a rejected request. The fixture's @After calls stop again.
        server.stop(0);
        deliver(WXEntryActivity.class, 0);
        assertEquals("积分获取失败", ShadowToast.getTextOfLatestToast());

        // With an empty user key, the test expects the activity to finish and show no toast at
        // all.
        CommonApplication.USER_KEY = "";
        assertTrue(deliver(WXEntryActivity.class, 0).isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
