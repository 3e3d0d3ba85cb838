/*
 * Key listener for the prompt dialog that logs each key event and returns false, so the event is
 * not consumed and still reaches the dialog and its text field.
 */
package com.meltalia.news.hd.util;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class PromptKeyListener implements DialogInterface.OnKeyListener {
	final DialogChromeClient chromeClient;

	PromptKeyListener(DialogChromeClient dialogChromeClient) {
		this.chromeClient = dialogChromeClient;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
		return false;
	}
}
