/*
 * Parses one page of search results into SearchFragment's resultItems and updates its list view. A
 * blank reply shows a toast and puts the list into a failed state. A reply with code 0 fills the
 * items, shows the list in place of the keywords view, ends the refresh or load-more and records
 * the page. Any other code changes nothing.
 */
package com.meltalia.news.feed;

import android.view.View;
import android.widget.Toast;

import com.meltalia.news.feed.model.ArticleDetail;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of search results. Page 0 replaces the results, later pages append. Each result keeps
 * newskey in title, title in cover, PubTime in source and sccid in summary.
 */
class NewsListResponse implements ResponseParser {
    final SearchFragment fragment;
    final int page;

    NewsListResponse(SearchFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public Object parse(String rsp) {
        if (rsp == null || rsp.trim().equals("")) {
            Toast.makeText(fragment.getActivity(), "网络不给力，请刷新重试。", 5).show();
            // State 3 for page 0 and 4 for any later page, the same split as refreshComplete and
            // loadComplete below.
            fragment.resultList.loadFailed(page == 0 ? 3 : 4);
            return null;
        }
        try {
            JSONObject jsonObject = JsonTask.parseJsonObject(rsp);
            if (jsonObject.getInt("code") == 0) {
                if (page == 0) {
                    // Only page 0 clears, so a load-more keeps the earlier pages.
                    fragment.resultItems.clear();
                }
                JSONArray results = jsonObject.getJSONArray("info");
                // If a result lacks any of the four keys, getString throws and the loop stops; the
                // items added so far stay in resultItems, but the adapter is not notified and the
                // list state is left unchanged.
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    ArticleDetail article = new ArticleDetail();
                    article.setTitle(result.getString("newskey"));
                    article.setCover(result.getString("title"));
                    article.setSource(result.getString("PubTime"));
                    article.setSummary(result.getString("sccid"));
                    fragment.resultItems.add(article);
                }
                fragment.resultAdapter.notifyDataSetChanged();
                fragment.resultList.setVisibility(View.VISIBLE);
                fragment.keywordsView.setVisibility(View.INVISIBLE);
                if (page == 0) {
                    fragment.resultList.refreshComplete();
                } else {
                    fragment.resultList.loadComplete();
                }
                // currentPage moves only on success, so after a failed load-more
                // RefreshLoadListener asks for the same page again.
                fragment.currentPage = page;
            }
        } catch (JSONException e) {
        }
        return null;
    }
}
