/*
 * A mutable order holder filled by MyOrderAnalysis, with every value kept as the reply's string.
 * The goods list is created with the object and filled through the live list that
 * getWaitGoodsModels returns.
 */
package com.norsalia.zt.client.activity.mainpage.shopping.model;

import java.util.ArrayList;

/**
 * 订单：订单号、状态、时间、买家、金额和商品
 */
public class WaitDealOrderModel {

	private String ordercode;
	/**
	 * Holds the reply's orderstatus value, which MyOrderAnalysis sets here.
	 */
	private String paystatus;
	private String paytime;
	private String username;
	private String transactionamount;
	/**
	 * Never null: it is created here and has no setter, so adapters can loop over it without a
	 * check.
	 */
	private ArrayList<WaitDealGoodsModel> waitGoodsModels = new ArrayList<WaitDealGoodsModel>();

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTransactionamount() {
		return transactionamount;
	}

	public void setTransactionamount(String transactionamount) {
		this.transactionamount = transactionamount;
	}

	public ArrayList<WaitDealGoodsModel> getWaitGoodsModels() {
		return waitGoodsModels;
	}
}
