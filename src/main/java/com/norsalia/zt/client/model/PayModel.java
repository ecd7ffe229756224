/*
 * Holds only the order code that the pay status query sends as ordercode.
 */
package com.norsalia.zt.client.model;

/**
 * 正在进行的支付
 */
public class PayModel {

    private String orderValue;// 订单号

    public PayModel(String orderValue) {
        this.orderValue = orderValue;
    }

    public String getOrderValue() {
        return orderValue;
    }
}
