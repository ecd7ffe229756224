/*
 * Shared request constants and state: the module and interface names that a HeadModel carries into
 * the request head, and the pay in progress that the status query reads its order code from.
 */
package com.norsalia.zt.client.common;

import com.norsalia.zt.client.model.PayModel;

public class XFJYUtils {

    /**
     * 微信开放平台的应用 ID
     */
    public static String wxappID = "wx_norsalia_client";

    /**
     * 正在进行的支付，由支付流程设置
     */
    public static PayModel payModel;

    // 模块
    public static final String COMMENT_MODULAY = "common";
    public static final String REFUND_MODULAY = "refund";

    // 接口
    public static final String GET_NEW_ORDER_LIST = "getNewOrderList";
    public static final String GET_SEND_GOOD_LIST = "getSendGoodList";
    public static final String INTERFACE_RECEIVE_ORDER_LIST = "getReceiveOrderList";
    public static final String INTERFACE_REFUND_LIST = "getRefundList";
    public static final String ORDER_DETAIL_INFO = "getOrderDetailInfo";
    public static final String QUERY_PAY_STATUS = "queryPayStatus";
    public static final String CHANGE_POINTS = "changePoints";
}
