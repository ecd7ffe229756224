package com.norsalia.zt.client;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.common.XFJYUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import shopserver.ShopServer;

/**
 * Runs each test against the shop server stand-in on a free port, with user u1 (secret s1) signed
 * in. Its orders: 23 in status 1 (P01..P23), 2 in 2 (S01, S02), 16 in 3 (R01..R16), 2 in 4 (A01,
 * A02), 1 in 5 (F01); sharing (action 7) gives 5 points twice a day. User u3 has full pages only: 20 in
 * status 1, 20 in 2, 15 in 3, 15 in 4 and 15 in 5. Tasks run on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopServerFixture {

    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        List<String> data = new ArrayList<String>();
        data.add("user|u1|s1");
        data.add("points|7|5|2");
        addOrders(data, "u1", "P", "1", 23);
        addOrders(data, "u1", "S", "2", 2);
        addOrders(data, "u1", "R", "3", 16);
        addOrders(data, "u1", "A", "4", 2);
        addOrders(data, "u1", "F", "5", 1);
        for (int status = 1; status <= 5; status++) {
            addOrders(data, "u3", "U" + status, String.valueOf(status), status <= 2 ? 20 : 15);
        }
        File file = File.createTempFile("shop", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), data, StandardCharsets.UTF_8);
        server = ShopServer.start(file.getPath(), 0);
        CommonApplication.SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        CommonApplication.USER_KEY = "u1";
        CommonApplication.SECRER_KEY = "s1";
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    private static void addOrders(List<String> data, String user, String prefix, String status, int count) {
        for (int i = 1; i <= count; i++) {
            String code = String.format("%s%02d", prefix, i);
            data.add("order|" + code + "|" + user + "|" + status + "|2026-12-01 10:00|小林|" + i + ".00|收货人" + code
                    + "|1380000" + code + "|地址" + code);
            data.add("goods|" + code + "|商品" + code + "|" + i + ".00|1");
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
        CommonApplication.USER_KEY = "";
        CommonApplication.SECRER_KEY = "";
        XFJYUtils.payModel = null;
    }

    /** Runs what the main looper has, frames and layout included. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** The order rows a list shows, without its footer. */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
    }

    protected static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
