/*
 * Walks the reply with a pull parser while tracking the current order and the current goods item.
 * Each order start tag begins a new order and clears the current goods, and each goods start tag
 * adds an item to the current order. Other known tags set a field on whichever of the two is
 * current. Parse errors are printed and the orders read so far are returned, so the caller gets a
 * list that may be partial, not null.
 */
package com.norsalia.zt.client.activity.mainpage.shopping.analysis;

import android.util.Xml;

import com.norsalia.zt.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.zt.client.activity.mainpage.shopping.model.WaitDealGoodsModel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * 解析订单列表应答：每个 order 节点一个订单，其中每个 goods 节点一件商品
 */
public class MyOrderAnalysis {

	private String result;

	public MyOrderAnalysis(String result) {
		this.result = result;
	}

	public ArrayList<MyOrderListGoodsModel> getShopGoodsMap() {
		ArrayList<MyOrderListGoodsModel> orders = new ArrayList<MyOrderListGoodsModel>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(result));
			MyOrderListGoodsModel order = null;
			WaitDealGoodsModel goods = null;
			// Only start tags matter here; nextText reads an element's text and leaves the parser
			// on its end tag, and next() then moves past it.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if (tag.equals("order")) {
					order = new MyOrderListGoodsModel();
					orders.add(order);
					goods = null;
				} else if (tag.equals("goods") && order != null) {
					goods = new WaitDealGoodsModel();
					order.getWaitGoodsModels().add(goods);
				} else if (goods != null && tag.equals("goodsname")) {
					goods.setGoodsname(parser.nextText());
				} else if (goods != null && tag.equals("goodsprice")) {
					goods.setGoodsprice(parser.nextText());
				} else if (goods != null && tag.equals("goodscount")) {
					goods.setGoodscount(parser.nextText());
				} else if (order != null && tag.equals("ordercode")) {
					order.setOrdercode(parser.nextText());
				} else if (order != null && tag.equals("orderstatus")) {
					// The reply's orderstatus tag fills the paystatus field.
					order.setPaystatus(parser.nextText());
				} else if (order != null && tag.equals("paytime")) {
					order.setPaytime(parser.nextText());
				} else if (order != null && tag.equals("username")) {
					order.setUsername(parser.nextText());
				} else if (order != null && tag.equals("transactionamount")) {
					order.setTransactionamount(parser.nextText());
				}
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		return orders;
	}
}
