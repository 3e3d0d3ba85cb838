/*
 * Key listener for the alert dialog. It logs each key event and returns true, consuming every key,
 * so keys such as back do not act on the alert.
 */
package com.meltalia.news.hd.util;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class AlertKeyListener implements DialogInterface.OnKeyListener {
	final DialogChromeClient chromeClient;

	AlertKeyListener(DialogChromeClient dialogChromeClient) {
		this.chromeClient = dialogChromeClient;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
		return true;
	}

}
