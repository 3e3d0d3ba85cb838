package com.meltalia.news.feed;

import android.widget.RadioGroup;

class TypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final NewsFragment fragment;

    TypeCheckedListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * checkedId 0 loads the full list and sets allColumns; any other id loads by sccId.
     * needRefresh makes the response replace the current items.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.allColumns = false;
        fragment.sccId = checkedId;
        fragment.needRefresh = true;
        if (checkedId != 0) {
            fragment.newsListAdapter.setSelectedPosition(-1);
            fragment.newsListAdapter.notifyDataSetInvalidated();
            fragment.loadNewsBySccId("");
        }
        else {
            fragment.allColumns = true;
            fragment.loadNewsList("", fragment.getActivity());
        }
    }
}
