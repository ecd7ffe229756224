/*
 * A plain holder filled by GetOrderDetailInfoAnalysis and read by OrderManageDetailActivity. A
 * field is null when the reply lacked that tag, and a TextView shows that as empty.
 */
package com.norsalia.zt.client.activity.mainpage.shopping.model;

/**
 * 订单详情：收货人、联系电话和收货地址
 */
public class ShoppingOrderDetailModel {

	private String consigneename;
	private String consigneetel;
	private String consigneeaddress;

	public String getConsigneename() {
		return consigneename;
	}

	public void setConsigneename(String consigneename) {
		this.consigneename = consigneename;
	}

	public String getConsigneetel() {
		return consigneetel;
	}

	public void setConsigneetel(String consigneetel) {
		this.consigneetel = consigneetel;
	}

	public String getConsigneeaddress() {
		return consigneeaddress;
	}

	public void setConsigneeaddress(String consigneeaddress) {
		this.consigneeaddress = consigneeaddress;
	}
}
