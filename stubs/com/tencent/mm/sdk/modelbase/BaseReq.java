// Stand-in for the old WeChat SDK's request type (com.tencent.mm.sdk): the app only receives it in onReq.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
