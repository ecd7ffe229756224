/*
 * Turns one order-detail reply into a model holding the consignee's name, phone and address.
 * Parsing happens on each GetOrderDetail call, not in the constructor.
 */
package com.norsalia.zt.client.activity.mainpage.shopping.analysis;

import com.norsalia.zt.client.activity.mainpage.shopping.model.ShoppingOrderDetailModel;
import com.norsalia.zt.client.common.XmlUtils;

import java.util.Map;

/**
 * 解析订单详情应答
 */
public class GetOrderDetailInfoAnalysis {

	private String result;

	public GetOrderDetailInfoAnalysis(String result) {
		this.result = result;
	}

	/**
	 * @return 订单详情；应答没有该订单时为 null
	 */
	public ShoppingOrderDetailModel GetOrderDetail() {
		Map<String, String> values = XmlUtils.parseXML(result);
		// Calling equals on the constant means a reply without resultcode also returns null
		// instead of throwing; only "0" counts as success.
		if (!"0".equals(values.get("resultcode"))) {
			return null;
		}
		ShoppingOrderDetailModel shoppingOrderDetailModel = new ShoppingOrderDetailModel();
		shoppingOrderDetailModel.setConsigneename(values.get("consigneename"));
		shoppingOrderDetailModel.setConsigneetel(values.get("consigneetel"));
		shoppingOrderDetailModel.setConsigneeaddress(values.get("consigneeaddress"));
		return shoppingOrderDetailModel;
	}
}
