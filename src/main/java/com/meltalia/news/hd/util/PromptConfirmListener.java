/*
 * Click listener for the prompt dialog's OK button. It reads the EditText's text at click time and
 * confirms the JsPromptResult with it, so the page's prompt call returns that string, or an empty
 * string if the field was cleared.
 */
package com.meltalia.news.hd.util;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class PromptConfirmListener implements DialogInterface.OnClickListener {
	final DialogChromeClient chromeClient;
	final JsPromptResult result;
	final EditText input;

	PromptConfirmListener(DialogChromeClient dialogChromeClient, final JsPromptResult result, final EditText input) {
		this.chromeClient = dialogChromeClient;
		this.result = result;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String value = input.getText().toString();
		result.confirm(value);
	}
}
