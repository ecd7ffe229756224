package com.norsalia.zt.client.activity.mainpage.user.model;

/**
 * 消息，发货对话框只保存它供调用者取回
 */
public class MessageModel {
}
