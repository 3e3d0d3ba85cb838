/*
 * Callback interface with one method to refresh and one to load more.
 */
package com.meltalia.news.hd.widget;

public interface RefreshListener {
    public void onRefresh();
    public void onLoadMore();
}
