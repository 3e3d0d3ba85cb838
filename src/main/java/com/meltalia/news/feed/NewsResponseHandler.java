/*
 * Parses one page of subscribed news for SubscribeFragment into ArticleDetail items, dismissing
 * the shared loading dialog first. Code 0 appends items, redraws and saves the last item's id in
 * newsId as the next cursor. Code 1011 prompts a re-login. Other codes bind an empty
 * NewsListAdapter and show tipView.
 */
package com.meltalia.news.feed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.meltalia.news.feed.adapter.NewsListAdapter;
import com.meltalia.news.feed.model.ArticleDetail;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsResponseHandler implements ResponseParser {
    final SubscribeFragment fragment;
    /**
     * The cursor the request used; a non-empty value means a load-more.
     */
    final String lastId;

    NewsResponseHandler(SubscribeFragment fragment, String lastId) {
        this.fragment = fragment;
        this.lastId = lastId;
    }

    @Override
    public Object parse(String newsResponse) {
        return handleNewsResponse(newsResponse);
    }

    public JSONObject handleNewsResponse(String newsResult) {
        // The dialog is dismissed before any parsing, so it also closes on a blank body or a parse
        // error.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        JSONObject jsResult = null;
        if (newsResult != null&&!newsResult.trim().equals("")) {
            try {
                jsResult = JsonTask.parseJsonObject(newsResult);
                int flag = jsResult.getInt("code");
                if (jsResult != null && flag == 0) {
                    // A refresh clears newsList first; a load-more appends to it.
                    if (fragment.needRefresh) {
                        fragment.newsList.clear();
                    }
                    JSONArray dataJson = (JSONArray) jsResult
                            .get("info");
                    for (int i = 0; i < dataJson.length(); i++) {
                        JSONObject newsJson = (JSONObject) dataJson
                                .get(i);
                        String channelID = newsJson.getString("id");
                        String pushdt = newsJson.getString("pushdt");
                        String title = newsJson.getString("title");
                        ArticleDetail news = new ArticleDetail();

                        // The item id goes into title and the headline into cover, and
                        // NewsItemClickListener reads them back from there.
                        news.setTitle(channelID);

                        news.setTag(pushdt);
                        news.setCover(title);
                        fragment.newsList.add(news);
                    }
                    fragment.adapter.notifyDataSetChanged();
                    // A non-empty lastId finishes the load-more indicator; otherwise the refresh
                    // indicator is finished.
                    if (lastId != null && lastId != "") {
                        fragment.listView.loadComplete();
                    } else {
                        fragment.listView.refreshComplete();
                    }

                    // The id of the last item is passed as lastId on the next load-more, kept only
                    // when newsList holds at least one item.
                    if (fragment.newsList.size() > 0) {
                        fragment.newsId = fragment.newsList.get(fragment.newsList.size() - 1).getTitle();
                    }
                } else if (flag == 1011) {
                    // This branch only shows the dialog; the list and its indicators are left as
                    // they are.
                    new AlertDialog.Builder(fragment.getActivity()).setTitle("提示")
                            .setMessage("您的帐号可能已在其他设备登录，为了您的帐号使用安全请重新登录")
                            .setPositiveButton("确定", new NewsReloginListener(this))
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    // Any other code empties the list and binds a fresh NewsListAdapter in place
                    // of the old one. For example, code 1012 on a refresh ends with tipView shown
                    // and loadFailed(3).
                    fragment.newsList.clear();
                    fragment.adapter = new NewsListAdapter(fragment.getActivity(),
                            fragment.newsList);
                    fragment.listView.setAdapter(fragment.adapter);
                    fragment.tipView.setVisibility(View.VISIBLE);
                    if (fragment.needRefresh) {
                        fragment.listView.loadFailed(3);
                        fragment.tipView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.listView.loadFailed(4);
                        fragment.tipView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
            }
        } else {
            Toast.makeText(fragment.getActivity(), "网络不给力，请刷新重试。",
                    5).show();
            if (fragment.needRefresh) {
                fragment.listView.loadFailed(3);
            } else {
                fragment.listView.loadFailed(4);
            }
        }
        return null;
    }
}
