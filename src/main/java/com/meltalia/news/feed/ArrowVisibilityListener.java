/*
 * Shows or hides the left and right scroll arrows after the channel strip stops scrolling, by
 * comparing the screen position and width of channelGroup with those of the visible
 * channelScrollView frame. Each arrow made visible gets a new click listener that scrolls the
 * strip one step in its direction. The reach callbacks do nothing.
 */
package com.meltalia.news.feed;

import android.view.View;
import android.widget.ImageView;

import com.meltalia.news.hd.widget.ScrollStateListener;

class ArrowVisibilityListener implements ScrollStateListener {
    final NewsFragment fragment;
    final View container;

    ArrowVisibilityListener(NewsFragment fragment, View container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onScrollStopped() {
        int[] itemLocation = new int[2]; // [0] left, [1] top
        fragment.channelGroup.getLocationInWindow(itemLocation);
        fragment.channelGroup.getLocationOnScreen(itemLocation);

        int[] frameLocation = new int[2];
        fragment.channelScrollView.getLocationInWindow(frameLocation);
        fragment.channelScrollView.getLocationOnScreen(frameLocation);
        // Frame x minus content x is how far the content is scrolled. For example, frame at 0 and
        // content at -40 gives 40, which meets the 10-pixel margin, so the left arrow shows.
        if (frameLocation[0] - itemLocation[0] >= 10) {
            ImageView imageView = (ImageView) this.container.findViewById(R.id.left_arraw);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new LeftArrowClickListener(this));
        }
        else {
            ImageView imageView = (ImageView) this.container.findViewById(R.id.left_arraw);
            imageView.setVisibility(View.INVISIBLE);
        }
        // This sum is the right edge of the visible window within the content. With offset 40,
        // frame width 300 and content width 400, 340 <= 390, so content still lies to the right.
        if (frameLocation[0] - itemLocation[0] + fragment.channelScrollView.getWidth() <= fragment.channelGroup.getWidth() - 10) {
            ImageView imageView = (ImageView) this.container.findViewById(R.id.right_arraw);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new RightArrowClickListener(this));
        }
        else {
            ImageView imageView = (ImageView) this.container.findViewById(R.id.right_arraw);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onReachRight() {
    }

    @Override
    public void onReachMiddle() {
    }
    @Override
    public void onReachLeft() {
    }
}
