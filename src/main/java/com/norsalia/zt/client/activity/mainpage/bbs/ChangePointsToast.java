/*
 * Wraps a single long-duration toast created with empty text; setContentText replaces its text and
 * show displays it, so one instance can be reused for every message.
 */
package com.norsalia.zt.client.activity.mainpage.bbs;

import android.content.Context;
import android.widget.Toast;

/**
 * 积分提示
 */
public class ChangePointsToast {

	private Toast toast;

	public ChangePointsToast(Context context) {
		toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
	}

	public void setContentText(String text) {
		toast.setText(text);
	}

	public void show() {
		toast.show();
	}
}
