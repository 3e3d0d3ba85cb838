/*
 * Turns one page of cloud favorites into ArticleDetail items on the CloudFavFragment, reading
 * needRefresh, visibleLoaded and the lastId cursor fixed at construction. It appends to articles,
 * toggles the empty hint, re-initializes check states and finishes the matching pull indicator. It
 * then stores the last item's id in lastCollectId for the next load-more. Failures end with
 * loadFailed(3) on a refresh or loadFailed(4) on a load-more.
 */
package com.meltalia.news.feed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.meltalia.news.feed.model.ArticleDetail;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of cloud favorites into articles. Code 0 fills the list, 1011 may prompt for
 * login, and any other code resets the list state.
 */
class FavoritesResponseHandler implements ResponseParser {
    final CloudFavFragment fragment;
    /**
     * The cursor this request was made with: empty for a refresh, lastCollectId for a load-more.
     */
    final String lastId;

    FavoritesResponseHandler(CloudFavFragment fragment, String lastId) {
        this.fragment = fragment;
        this.lastId = lastId;
    }

    @Override
    public Object parse(String collectResult) {
        // Returns null whenever it returns; the work is done through side effects on the fragment.
        return handleFavoritesResponse(collectResult);
    }

    public JSONObject handleFavoritesResponse(String collectResult) {
        JSONObject jsResult = null;
        if (collectResult != null && !collectResult.trim().equals("")) {
            try {
                jsResult = JsonTask.parseJsonObject(collectResult);
                int flag = jsResult.getInt("code");
                if (jsResult != null && flag == 0) {
                    // needRefresh = true means a refresh, so the old items are cleared first.
                    if (fragment.needRefresh) {
                        fragment.articles.clear();
                    }
                    // info must be a JSON array; if the key is missing, a JSONException is thrown
                    // and handled by the catch below.
                    JSONArray dataJson = (JSONArray) jsResult.get("info");
                    // An empty info array leaves hasFavorites unchanged when items already exist,
                    // as on the last load-more page; the empty hint appears only when articles
                    // holds nothing.
                    if (dataJson.length() > 0) {
                        fragment.hasFavorites = true;
                        fragment.emptyHint.setVisibility(View.GONE);
                        for (int i = 0; i < dataJson.length(); i++) {
                            JSONObject infoJson = (JSONObject) dataJson.get(i);
                            String classid = infoJson.getString("classid");
                            String classname = infoJson.getString("classname");
                            String collectdt = infoJson.getString("collectdt");
                            String hasnote = infoJson.getString("hasnote");
                            String id = infoJson.getString("id");
                            int lbid1 = infoJson.getInt("lbid1");
                            int lbid2 = infoJson.getInt("lbid2");
                            String pname = infoJson.getString("pname");
                            String siteid = infoJson.getString("siteid");
                            String title = infoJson.getString("title");
                            // Server fields land in unrelated setters: classid in time, collectdt
                            // in both link and tag, the favorite id in title and its title in
                            // cover. Other classes read them back by these names; for example,
                            // FavoritesItemClickListener takes getTitle() as the favorite id.
                            ArticleDetail article = new ArticleDetail();
                            article.setTime(classid);
                            article.setCategory(classname);
                            article.setLink(collectdt);
                            article.setAuthor(hasnote);
                            article.setTitle(id);
                            article.setClicks(lbid1);
                            article.setReplies(lbid2);
                            article.setPubDate(pname);
                            article.setTag(collectdt);
                            article.setShareUrl(siteid);
                            article.setCover(title);
                            fragment.articles.add(article);
                        }
                    } else if(fragment.articles.size() < 1) {
                        fragment.hasFavorites = false;
                        fragment.emptyHint.setVisibility(View.VISIBLE);
                    }
                    // Check states are re-initialized after every page, before the redraw.
                    fragment.adapter.initCheckStates();
                    fragment.adapter.notifyDataSetChanged();
                    // A non-empty lastId means load-more. Otherwise needRefresh decides which
                    // indicator to finish.
                    if (lastId != null && lastId != "") {
                        fragment.listView.loadComplete();
                    } else {
                        if (fragment.needRefresh) {
                            fragment.listView.refreshComplete();
                        } else {
                            fragment.listView.loadComplete();
                        }
                    }
                    // When items are present, the last one's id becomes lastCollectId; for
                    // example, a page ending in id "57" makes the next load-more send "57".
                    if (fragment.articles.size() > 0) {
                        fragment.lastCollectId = fragment.articles
                                .get(fragment.articles.size() - 1).getTitle();
                    }
                } else {
                    // Code 1011 shows the dialog when visibleLoaded is set. The list state is reset
                    // for any code but 0.
                    if (flag == 1011 && fragment.visibleLoaded) {
                        // The positive button opens login through FavoritesReloginListener; the
                        // negative button only closes the dialog.
                        new AlertDialog.Builder(fragment.getActivity()).setTitle("提示")
                                .setMessage("您的帐号可能已在其他设备登录，为了您的帐号使用安全请重新登录")
                                .setPositiveButton("确定", new FavoritesReloginListener(this))
                                .setNegativeButton("取消", null)
                                .show();
                    }
                    // 3 marks a failed refresh and 4 a failed load-more, the same codes
                    // FavoritesRefreshListener uses when offline.
                    if (fragment.needRefresh) {
                        fragment.listView.loadFailed(3);
                    } else {
                        fragment.listView.loadFailed(4);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Items parsed before the error stay and are drawn; the indicator is reset as for a
                // failed page.
                fragment.adapter.initCheckStates();
                fragment.adapter.notifyDataSetChanged();
                if (fragment.needRefresh) {
                    fragment.listView.loadFailed(3);
                } else {
                    fragment.listView.loadFailed(4);
                }
            }
        } else {
            // A null or blank body counts as a network failure: a toast, then the failed indicator
            // for the current mode.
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
