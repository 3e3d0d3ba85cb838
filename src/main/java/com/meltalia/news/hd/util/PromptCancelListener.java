/*
 * Click listener for the prompt dialog's cancel button; cancelling the JsPromptResult makes the
 * page's prompt call return null.
 */
package com.meltalia.news.hd.util;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class PromptCancelListener implements DialogInterface.OnClickListener {
	final DialogChromeClient chromeClient;
	final JsPromptResult result;

	PromptCancelListener(DialogChromeClient dialogChromeClient, JsPromptResult result) {
		this.chromeClient = dialogChromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
