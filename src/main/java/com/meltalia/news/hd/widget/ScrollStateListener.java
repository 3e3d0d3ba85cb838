/*
 * Callbacks for a scroll stopping and for where it stopped.
 */
package com.meltalia.news.hd.widget;

public interface ScrollStateListener {

    public void onScrollStopped();

    public void onReachLeft();

    public void onReachRight();

    public void onReachMiddle();
}
