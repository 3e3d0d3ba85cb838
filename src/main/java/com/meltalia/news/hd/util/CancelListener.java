/*
 * Cancel listener shared by the confirm and prompt dialogs: when a dialog is cancelled rather than
 * closed by a button, it cancels the JsResult so the page stops waiting.
 */
package com.meltalia.news.hd.util;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CancelListener implements DialogInterface.OnCancelListener {
	final DialogChromeClient chromeClient;
	final JsResult result;

	CancelListener(DialogChromeClient dialogChromeClient, JsResult result) {
		this.chromeClient = dialogChromeClient;
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		result.cancel();

	}
}
