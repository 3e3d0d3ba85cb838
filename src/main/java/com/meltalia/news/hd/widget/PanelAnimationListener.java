/*
 * Keeps the panel's state in step with its slide: ANIMATING while it runs and READY when it ends.
 * At the end it hides the content view if the panel was closing, then calls finishAnimation.
 */
package com.meltalia.news.hd.widget;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {
    final Panel panel;

    PanelAnimationListener(Panel panel) {
        this.panel = panel;
    }

    public void onAnimationEnd(Animation animation) {
        panel.state = PanelState.READY;
        if (panel.closing) {
            panel.contentView.setVisibility(View.GONE);
        }
        panel.finishAnimation();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        panel.state = PanelState.ANIMATING;
    }
}
