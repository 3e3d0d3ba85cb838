/*
 * On a tap, optionally raises the panel to the front, then posts the slide animation if
 * prepareAnimation returns true.
 */
package com.meltalia.news.hd.widget;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final Panel panel;

    PanelClickListener(Panel panel) {
        this.panel = panel;
    }

    public void onClick(View v) {
        if (panel.raiseOnTouch) {
            panel.bringToFront();
        }
        if (panel.prepareAnimation()) {
            panel.post(panel.animationRunnable);
        }
    }
}
