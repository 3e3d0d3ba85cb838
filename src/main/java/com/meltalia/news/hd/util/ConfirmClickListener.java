/*
 * Click listener for the confirm dialog's OK button; confirming the JsResult makes the page's
 * confirm call return true.
 */
package com.meltalia.news.hd.util;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final DialogChromeClient chromeClient;
	final JsResult result;

	ConfirmClickListener(DialogChromeClient dialogChromeClient, JsResult result) {
		this.chromeClient = dialogChromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
