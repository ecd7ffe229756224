package com.norsalia.zt.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.zt.client.activity.mainpage.shopping.MyOrderListActivity;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test (mvn test skips it): starts the app from its launcher in Robolectric against the shop
 * server at -Dshop.server (default CommonApplication.SERVER_URL), signed in as -Duserkey, prints
 * what the launcher shows, then what each of its entries opens.
 * mvn -q test -Dtest=LaunchApp -Duserkey=u1001
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        CommonApplication.SERVER_URL = System.getProperty("shop.server", CommonApplication.SERVER_URL);
        CommonApplication.USER_KEY = System.getProperty("userkey", "");
        Activity launcher = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        System.out.println("== " + launcher.getClass().getSimpleName());
        print(launcher.getWindow().getDecorView());
        for (int id : new int[] {R.id.entry_payment, R.id.entry_send, R.id.entry_receive,
                R.id.entry_apprise, R.id.entry_return}) {
            launcher.findViewById(id).performClick();
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            // the list's request runs on a background thread; its result lands on the main looper
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).runToEndOfTasks();
                Thread.sleep(20);
            }
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        }
    }

    /** The text of each shown TextView, in screen order. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
