/*
 * Parses one page of public news for SubscribeFragment into ArticleDetail items, converting each
 * push time from epoch seconds into a formatted date. It appends to or replaces newsList according
 * to needRefresh and finishes the matching list indicator. The last item's raw push time is kept
 * in newsId as the next load-more cursor. Unlike the other handlers, it does not read a code
 * field, and it shows its toast through a Context it holds.
 */
package com.meltalia.news.feed;

import android.content.Context;
import android.widget.Toast;

import com.meltalia.news.feed.model.ArticleDetail;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PublicNewsResponseHandler implements ResponseParser{
    final SubscribeFragment fragment;
    final String lastId;
    /**
     * Used only for the network-failure toast.
     */
    final Context context;

    PublicNewsResponseHandler(SubscribeFragment fragment, String lastId, Context context) {
        this.fragment = fragment;
        this.lastId = lastId;
        this.context = context;
    }

    @Override
    public Object parse(String newsListString) {
        return parseNewsList(newsListString);
    }

    public JSONObject parseNewsList(String newsListResult) {
        JSONObject jsResult = null;
        if (newsListResult != null&&!newsListResult.trim().equals("")) {
            try {
                jsResult = JsonTask
                        .parseJsonObject(newsListResult);
                if (jsResult != null) {
                    if (fragment.needRefresh) {
                        fragment.newsList.clear();
                    }
                    JSONArray dataJson = (JSONArray) jsResult
                            .get("info");
                    for (int i = 0; i < dataJson.length(); i++) {
                        JSONObject newsJson = (JSONObject) dataJson
                                .get(i);
                        String newsID = newsJson.getString("newsid");
                        // pushrq is read as seconds and multiplied by 1000 for Date; for example,
                        // 60 becomes 60000 ms, one minute after the epoch, then formatted in the
                        // default time zone.
                        Long time = newsJson.getLong("pushrq");
                        // The raw seconds value is also kept as a string in summary, which becomes
                        // the load-more cursor.
                        String pushdt = time.toString();

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String date = sdf.format(new Date(time * 1000L));
                        String title = newsJson.getString("title");
                        ArticleDetail news = new ArticleDetail();
                        // newsid goes to source, the formatted date to tag and the title to cover.
                        news.setSource(newsID);
                        news.setTag(date);
                        news.setSummary(pushdt);
                        news.setCover(title);
                        fragment.newsList.add(news);
                    }
                    fragment.adapter.notifyDataSetChanged();
                    if (lastId != null && lastId != "") {
                        fragment.listView.loadComplete();
                    } else {
                        fragment.listView.refreshComplete();
                    }

                    // The raw pushrq of the last item becomes the cursor for the next load-more,
                    // kept only when newsList holds at least one item.
                    if (fragment.newsList.size() > 0) {
                        // For example, if the last item's pushrq is 1700, the next load-more sends
                        // "1700".
                        fragment.newsId = fragment.newsList.get(
                                fragment.newsList.size() - 1).getSummary();
                    }
                }
            } catch (JSONException e) {
            }

        } else {
            // A null or blank body shows a toast and marks the list failed with 3 for a refresh or
            // 4 for a load-more.
            Toast.makeText(context, "网络不给力，请刷新重试。",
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
