/*
 * Fetches one range of orders for a user and status off the main thread, then hands the parsed
 * list to the listener on the main thread. The range goes to createXML as its last two strings,
 * and MyOrderAnalysis parses the reply. An IOException gives the listener null, while a parse
 * problem gives a list that may be empty or partial. Like any AsyncTask, an instance can be
 * executed only once.
 */
package com.norsalia.zt.client.activity.mainpage.shopping.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.zt.client.activity.mainpage.shopping.analysis.MyOrderAnalysis;
import com.norsalia.zt.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.zt.client.common.CommonApplication;
import com.norsalia.zt.client.common.XFJYUtils;
import com.norsalia.zt.client.common.XmlUtils;
import com.norsalia.zt.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取某一状态的订单列表中第 fromNum 到 toNum 行（从 1 开始，含两端）
 */
public class GetNewOrderListFromNet extends AsyncTask<Void, Void, ArrayList<MyOrderListGoodsModel>> {

    private String userKey;
    private String orderStatus;
    private int fromNum;
    /**
     * For example, the second page of 15 rows uses 16 as fromNum and 30 here.
     */
    private int toNum;
    private GetNewOrderListListener getNewOrderListListener;

    public GetNewOrderListFromNet(Context context, String userKey, String orderStatus, int fromNum, int toNum) {
        this.userKey = userKey;
        this.orderStatus = orderStatus;
        this.fromNum = fromNum;
        this.toNum = toNum;
    }

    public void setGetNewOrderListListener(GetNewOrderListListener getNewOrderListListener) {
        this.getNewOrderListListener = getNewOrderListListener;
    }

    @Override
    protected ArrayList<MyOrderListGoodsModel> doInBackground(Void... params) {
        HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.GET_NEW_ORDER_LIST);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userkey", userKey);
        map.put("orderstatus", orderStatus);
        // The row numbers are sent as decimal strings built from the stored ints.
        String requestStr = XmlUtils.createXML(headModel, map, true, true,
                String.valueOf(fromNum), String.valueOf(toNum));
        try {
            return new MyOrderAnalysis(CommonApplication.getInfo(requestStr, 6)).getShopGoodsMap();
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null rather than an empty list marks a failed request, so a listener can
            // tell it apart from an empty page.
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels) {
        // Without a listener, the result is dropped.
        if (getNewOrderListListener != null) {
            getNewOrderListListener.getNewOrderList(myOrderListGoodsModels);
        }
    }

    public interface GetNewOrderListListener {
        /**
         * @param myOrderListGoodsModels 本页订单；请求失败时为 null
         */
        void getNewOrderList(ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels);
    }
}
