/*
 * Drives pull-to-refresh and load-more for SubscribeFragment, choosing loadPublicNews or loadNews
 * by isPublicTab and setting needRefresh for the response handlers. A refresh sends an empty
 * cursor; a load-more sends newsId, the cursor saved from the previous page.
 */
package com.meltalia.news.feed;

import android.view.View;

import com.meltalia.news.hd.util.CommonUtils;
import com.meltalia.news.hd.widget.RefreshListener;

class NewsRefreshListener implements RefreshListener {
    final SubscribeFragment fragment;

    NewsRefreshListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.adapter.setSelectedPosition(-1);
        fragment.adapter.notifyDataSetChanged();
        fragment.needRefresh = true;
        if(CommonUtils.isNetworkConnected(fragment.getActivity())){
            if(fragment.isPublicTab) {
                fragment.loadPublicNews("", fragment.getActivity());
            } else {
                // tipView is hidden only on the non-public tab, where NewsResponseHandler may show
                // it after a failed reply.
                fragment.tipView.setVisibility(View.GONE);
                fragment.loadNews("");
            }
        }else{
            // When offline, no request is made; the list is redrawn and marked failed with 3 for a
            // refresh or 4 for a load-more.
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.loadFailed(3);
        }
    }

    @Override
    public void onLoadMore() {
        fragment.adapter.setSelectedPosition(-1);
        fragment.adapter.notifyDataSetChanged();
        fragment.needRefresh = false;
        if(CommonUtils.isNetworkConnected(fragment.getActivity())){
            if(fragment.isPublicTab) {
                fragment.loadPublicNews(fragment.newsId, fragment.getActivity());
            } else {
                fragment.tipView.setVisibility(View.GONE);
                fragment.loadNews(fragment.newsId);
            }
        }else{
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.loadFailed(4);
        }
    }
}
