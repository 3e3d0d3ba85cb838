/*
 * Replaces the WebView's JavaScript alert, confirm and prompt popups with native AlertDialogs.
 * Each of these three handlers builds a dialog, attaches listeners from this package and returns
 * true, so the WebView shows no dialog of its own. Confirm and prompt leave the page waiting until
 * a button or a cancellation settles the result, while alert settles it at once. The other
 * overrides only pass through to WebChromeClient.
 */
package com.meltalia.news.hd.util;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

public class DialogChromeClient extends WebChromeClient {

	@Override
	public void onCloseWindow(WebView window) {

		super.onCloseWindow(window);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
		return super.onCreateWindow(view, dialog, userGesture, resultMsg);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		// The OK button has no listener, so a click only closes the dialog.
		builder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
		builder.setOnKeyListener(new AlertKeyListener(this));
		// Not cancelable, so only OK closes the alert.
		builder.setCancelable(false);
		builder.create().show();

		// The result is confirmed right after show, so the script continues without waiting for
		// the user to press OK.
		result.confirm();

		// Returning true tells the WebView that this client handled the alert.
		return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);

	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		// Cancel uses the neutral button slot; OK and cancel each settle the same JsResult.
		builder.setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new ConfirmClickListener(this, result))
				.setNeutralButton("取消", new CancelClickListener(this, result));
		// Covers a dismissal without any button press, so the JsResult is still settled.
		builder.setOnCancelListener(new CancelListener(this, result));

		builder.setOnKeyListener(new ConfirmKeyListener(this));
		builder.create().show();

		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			final JsPromptResult result) {

		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle("提示").setMessage(message);

		// Single-line field prefilled with the page's default value; PromptConfirmListener reads
		// its text when OK is pressed.
		final EditText editText = new EditText(view.getContext());
		editText.setSingleLine();
		editText.setText(defaultValue);
		builder.setView(editText).setPositiveButton("确定", new PromptConfirmListener(this, result, editText))
				.setNeutralButton("取消", new PromptCancelListener(this, result));
		// JsPromptResult is a JsResult, so the shared cancel listener works here too.
		builder.setOnCancelListener(new CancelListener(this, result));

		// Unlike the confirm dialog's key listener, this one returns false, so keys reach the text
		// field and the back key can still cancel the dialog.
		builder.setOnKeyListener(new PromptKeyListener(this));
		builder.create().show();

		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}
}
