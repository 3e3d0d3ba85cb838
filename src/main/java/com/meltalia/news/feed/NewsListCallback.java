package com.meltalia.news.feed;

import android.widget.Toast;

import com.meltalia.news.feed.model.Column;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a news list response into fragment.newsItems and ends the list's refresh or load-more
 * state. Always returns null.
 */
class NewsListCallback implements ResponseParser {
    final NewsFragment fragment;
    final String keyword;

    NewsListCallback(NewsFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public Object parse(String source) {

        // The loading dialog is dismissed first, so it closes even for null, blank or unparsable
        // responses.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        if (source != null) {
            boolean flag = source.trim().equals("");
            try {
                if (!flag) {
                    JSONObject xx = JsonTask.parseJsonObject(source);
                    int code = xx.getInt("code");
                    if (xx != null && code == 0) {
                        // initialLoaded set means a refresh or type change, so old items are
                        // replaced; otherwise new items are appended.
                        if (fragment.initialLoaded) {
                            fragment.newsItems.clear();
                        }
                        JSONArray infoList = (JSONArray) xx.get("info");
                        if (infoList.length() > 0) {

                            for (int j = 0; j < infoList.length(); j++) {

                                JSONObject s = (JSONObject) infoList.get(j);
                                String PubTime = s.getString("PubTime");
                                String cid = s.getString("cid");
                                String newskey = s.getString("newskey");
                                String sccid = s.getString("sccid");
                                String tltle = s.getString("title");
                                // Column fields are reused: nickname holds PubTime, avatar cid,
                                // signature newskey, location sccid, website title.
                                Column item = new Column();
                                item.setNickname(PubTime);
                                item.setAvatar(cid);
                                item.setSignature(newskey);
                                item.setLocation(sccid);
                                item.setWebsite(tltle);
                                item.setHeadline(NewsFragment.selectedSccId);
                                fragment.newsItems.add(item);

                            }
                        }
                        else {
                            Toast.makeText(fragment.getActivity(), "无资讯信息", 5).show();
                        }
                        fragment.newsListAdapter.notifyDataSetChanged();
                        // A non-null keyword ends the load-more footer; otherwise the refresh
                        // header ends.
                        if (keyword != null && keyword != "") {
                            fragment.newsListView.loadComplete();
                        }
                        else {
                            fragment.newsListView.refreshComplete();
                        }
                        if (!fragment.lastNewsKey.equals("0")) {
                        }

                        // The last item's newskey becomes the cursor passed to the next load-more;
                        // an empty list keeps the old cursor.
                        if (fragment.newsItems.size() > 0) {
                            fragment.lastNewsKey = ((Column) fragment.newsItems.get(fragment.newsItems.size() - 1)).getSignature();
                        }

                    }
                }
            } catch (JSONException e) {
            }
        }
        return null;
    }
}
