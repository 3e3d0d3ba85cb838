/*
 * When an animation on a keywords text view ends, this removes the view's click listener, leaves
 * it clickable and hides it; animation start and repeat do nothing.
 */
package com.meltalia.news.hd.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class KeywordsAnimationListener implements Animation.AnimationListener {
    final KeywordsView keywordsView;
    final TextView textView;

    KeywordsAnimationListener(KeywordsView keywordsView, TextView textView) {
        this.keywordsView = keywordsView;
        this.textView = textView;
    }

    public void onAnimationEnd(Animation animation) {
        textView.setOnClickListener(null);
        textView.setClickable(true);
        // GONE also frees the layout space the view took, which INVISIBLE would keep.
        textView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
