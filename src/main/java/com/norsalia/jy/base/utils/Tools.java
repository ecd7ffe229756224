/*
 * Shows or dismisses a dialog only when its showing state needs to change, so repeated calls do
 * nothing.
 */
package com.norsalia.jy.base.utils;

import android.app.Dialog;

public class Tools {

	public static void showLoadingDialog(Dialog dialog) {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void dismissLoadingDialog(Dialog dialog) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
