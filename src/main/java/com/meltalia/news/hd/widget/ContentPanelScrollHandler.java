/*
 * Handles messages for a ContentPanel: a message with what 1 hides the panel, and what 2 starts a
 * 400 ms scroll from the current horizontal offset back to zero.
 */
package com.meltalia.news.hd.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ContentPanelScrollHandler implements Handler.Callback {
	final ContentPanel panel;

	ContentPanelScrollHandler(ContentPanel panel) {
		this.panel = panel;
	}

	/**
	 * Both checks run, so one message can only match one. The result is always true, which marks
	 * every message as handled.
	 */
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			this.panel.setVisibility(View.INVISIBLE);
		}

		if (msg.what == 2) {
			int currentScrollX = this.panel.getScrollX();
			this.panel.scroller.startScroll(currentScrollX, 0, -currentScrollX,
					0, 400);
    		this.panel.invalidate();
    		this.panel.requestLayout();
		}

		return true;
	}
}
