/*
 * Click handler that hides the fragment's tip layout so it takes no space, but only when
 * hasColumns is true; otherwise clicks do nothing.
 */
package com.meltalia.news.feed;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {
    final NewsFragment fragment;

    HideOnClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hasColumns) {

            fragment.tipLayout.setVisibility(View.GONE);
        }
    }
}
