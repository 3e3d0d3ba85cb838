/*
 * Parses a news list reply for NewsFragment. It dismisses any loading dialog that is showing;
 * then, for a non-blank reply whose code is 0, it turns each entry of the info array into a Column
 * added to newsItems. After notifying the adapter, it closes the matching list indicator and sets
 * lastNewsKey to the newskey of the last item, which load-more requests pass as their starting
 * key. JSON errors are swallowed, and parse always returns null.
 */
package com.meltalia.news.feed;

import android.widget.Toast;

import com.meltalia.news.feed.model.Column;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsListCallback implements ResponseParser {
    final NewsFragment fragment;
    /**
     * Key supplied by the caller; it only decides which list indicator is closed once items are
     * added.
     */
    final String lastKey;

    NewsListCallback(NewsFragment fragment, String lastKey) {
        this.fragment = fragment;
        this.lastKey = lastKey;
    }

    @Override
    public Object parse(String source) {

        // Dismissal happens before any checks, so the dialog closes even when the reply is null,
        // blank or unparsable.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        if (source != null) {
            boolean blank = source.trim().equals("");
            try {
                if (!blank) {
                    JSONObject jsResult = JsonTask.parseJsonObject(source);
                    int code = jsResult.getInt("code");
                    if (jsResult != null && code == 0) {
                        // needRefresh set means a refresh or type change, so old items are
                        // replaced; otherwise new items are appended.
                        if (fragment.needRefresh) {
                            fragment.newsItems.clear();
                        }
                        JSONArray infoList = (JSONArray) jsResult.get("info");
                        if (infoList.length() > 0) {

                            for (int j = 0; j < infoList.length(); j++) {

                                JSONObject newsJson = (JSONObject) infoList.get(j);
                                String pubTime = newsJson.getString("PubTime");
                                String cid = newsJson.getString("cid");
                                String newskey = newsJson.getString("newskey");
                                String sccid = newsJson.getString("sccid");
                                String title = newsJson.getString("title");
                                // Column fields carry news data: nickname holds PubTime, avatar
                                // holds cid, signature holds newskey, location holds sccid,
                                // website holds title, and headline holds the currently selected
                                // column name.
                                Column item = new Column();
                                item.setNickname(pubTime);
                                item.setAvatar(cid);
                                item.setSignature(newskey);
                                item.setLocation(sccid);
                                item.setWebsite(title);
                                item.setHeadline(NewsFragment.selectedColumnName);
                                fragment.newsItems.add(item);

                            }
                        }
                        else {
                            // An empty info array adds nothing, so newsItems stays as it was or
                            // stays cleared on a refresh, and only a notice appears.
                            Toast.makeText(fragment.getActivity(), "无资讯信息", 5).show();
                        }
                        fragment.newsListAdapter.notifyDataSetChanged();
                        // A non-empty lastKey ends the load-more footer; otherwise the refresh
                        // header ends.
                        if (lastKey != null && lastKey != "") {
                            fragment.newsListView.loadComplete();
                        }
                        else {
                            fragment.newsListView.refreshComplete();
                        }
                        if (fragment.newsItems.size() > 0) {
                            fragment.lastNewsKey = ((Column) fragment.newsItems.get(fragment.newsItems.size() - 1)).getSignature();
                        }

                    }
                }
            } catch (JSONException e) {
            }
        }
        // Results reach the fragment only through its fields; the return value carries nothing.
        return null;
    }
}
