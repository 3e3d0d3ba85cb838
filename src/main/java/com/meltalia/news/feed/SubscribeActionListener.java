/*
 * Both callbacks clear the row selection and set needRefresh, true to replace the list and false
 * to append to it. When hasColumns is true they request news; without a network they notify the
 * adapter and report a failure code to the list instead. With no columns they show a toast.
 */
package com.meltalia.news.feed;

import android.widget.Toast;

import com.meltalia.news.hd.util.CommonUtils;
import com.meltalia.news.hd.widget.RefreshListener;

/**
 * Pull-to-refresh and load-more handler; allColumns picks loadNewsList or loadNewsBySccId,
 * matching the last type choice.
 */
class SubscribeActionListener implements RefreshListener {
    final NewsFragment fragment;

    SubscribeActionListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.newsListAdapter.setSelectedPosition(-1);
        fragment.newsListAdapter.notifyDataSetInvalidated();
        // False makes NewsListCallback add to newsItems without clearing it.
        fragment.needRefresh = false;
        if (fragment.hasColumns) {
            if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
                if (fragment.allColumns) {
                    // Load-more continues from lastNewsKey, the newskey of the last loaded item.
                    fragment.loadNewsList(fragment.lastNewsKey, fragment.getActivity());
                }
                else {
                    fragment.loadNewsBySccId(fragment.lastNewsKey);
                }
            }
            else {
                fragment.newsListAdapter.notifyDataSetChanged();
                // Load-more reports failure code 4, while onRefresh reports 3.
                fragment.newsListView.loadFailed(4);
            }
        }
        else {
            Toast.makeText(fragment.getActivity(), "没有订阅任何产品", 5).show();
        }
    }

    @Override
    public void onRefresh() {
        fragment.newsListAdapter.setSelectedPosition(-1);
        fragment.newsListAdapter.notifyDataSetInvalidated();
        fragment.needRefresh = true;
        // Here the network check sits inside each branch, but both branches fail the same way.
        if (fragment.hasColumns) {
            if (fragment.allColumns) {
                if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
                    // An empty key starts the list over, unlike load-more, which passes
                    // lastNewsKey.
                    fragment.loadNewsList("", fragment.getActivity());
                }
                else {
                    fragment.newsListAdapter.notifyDataSetChanged();
                    fragment.newsListView.loadFailed(3);
                }
            }
            else {
                if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
                    fragment.loadNewsBySccId("");
                }
                else {
                    fragment.newsListAdapter.notifyDataSetChanged();
                    fragment.newsListView.loadFailed(3);
                }
            }
        }
        else {
            Toast.makeText(fragment.getActivity(), "没有订阅任何产品", 5).show();
        }
    }
}
