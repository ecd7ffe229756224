/*
 * Builds a title-less loading dialog holding a progress spinner and a "加载中" label side by side in
 * a padded horizontal row; callers show and dismiss it themselves, for example through Tools.
 */
package com.norsalia.jy.base.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Common {

	/**
	 * 加载中对话框：进度条和“加载中”
	 */
	public static Dialog LoadingDialog(Context context) {
		Dialog dialog = new Dialog(context);
		// requestWindowFeature must run before setContentView, because the platform rejects
		// feature requests once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中");
		text.setPadding(20, 0, 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		return dialog;
	}
}
