package com.norsalia.zt.client.activity.mainpage.shopping.model;

/**
 * 我的订单列表中的一个订单及其商品
 */
public class MyOrderListGoodsModel extends WaitDealOrderModel {
}
