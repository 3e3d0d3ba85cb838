/*
 * Drives pull-to-refresh and load-more for the cloud favorites fragment by setting needRefresh and
 * calling loadCollectList; the response handler later reads needRefresh. Both paths clear the
 * selected row first. When offline, they reset check states and mark the list failed with code 3
 * for a refresh or 4 for a load-more.
 */
package com.meltalia.news.feed;

import android.view.View;

import com.meltalia.news.hd.util.CommonUtils;
import com.meltalia.news.hd.widget.RefreshListener;

/**
 * Pull-to-refresh and load-more for cloud favorites. needRefresh = true makes the response handler
 * clear articles before appending.
 */
class FavoritesRefreshListener implements RefreshListener {
    final CloudFavFragment fragment;

    FavoritesRefreshListener(CloudFavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.adapter.setSelectedPosition(-1);
        fragment.adapter.notifyDataSetChanged();
        fragment.needRefresh = true;
        if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
            fragment.emptyHint.setVisibility(View.GONE);
            // visibleLoaded is set so that a later code 1011 in FavoritesResponseHandler may show
            // the re-login dialog.
            fragment.visibleLoaded = true;
            fragment.loadCollectList("");
        } else {
            fragment.adapter.initCheckStates();
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.loadFailed(3);
        }
    }

    @Override
    public void onLoadMore() {
        fragment.adapter.setSelectedPosition(-1);
        fragment.adapter.notifyDataSetChanged();
        fragment.needRefresh = false;
        if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
            fragment.emptyHint.setVisibility(View.GONE);
            fragment.visibleLoaded = true;
            // lastCollectId is the id of the last loaded favorite, used as the load-more cursor.
            fragment.loadCollectList(fragment.lastCollectId);
        } else {
            fragment.adapter.initCheckStates();
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.loadFailed(4);
        }
    }
}
