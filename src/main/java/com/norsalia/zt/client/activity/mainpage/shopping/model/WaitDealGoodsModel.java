/*
 * A mutable holder for one goods entry, filled tag by tag by MyOrderAnalysis. Price and count stay
 * as the reply's text and are shown without parsing.
 */
package com.norsalia.zt.client.activity.mainpage.shopping.model;

/**
 * 订单中的一件商品
 */
public class WaitDealGoodsModel {

	private String goodsname;
	private String goodsprice;
	private String goodscount;

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

	public String getGoodscount() {
		return goodscount;
	}

	public void setGoodscount(String goodscount) {
		this.goodscount = goodscount;
	}
}
