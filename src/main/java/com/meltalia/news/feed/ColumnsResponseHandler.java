/*
 * Parses the user's column list for NewsFragment. Each column becomes a RadioButton in
 * channelGroup after a leading "全部" button. The strip then gets its check, touch and scroll-stop
 * listeners, and the first page of news is requested behind a progress dialog. An empty list or a
 * non-zero code shows tipLayout and loads nothing.
 */
package com.meltalia.news.feed;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.RadioButton;

import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the column strip of NewsFragment from the user's columns, then loads all their news.
 * Without a column only the tip shows.
 */
class ColumnsResponseHandler implements ResponseParser {
    final NewsFragment fragment;

    ColumnsResponseHandler(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object parse(String response) {
        // A blank answer reports loadFailed(3) and builds no strip.
        if (response == null || response.trim().equals("")) {
            fragment.newsListView.loadFailed(3);
            return null;
        }
        try {
            JSONObject jsonObject = JsonTask.parseJsonObject(response);
            // A non-zero code counts the same as having no columns.
            JSONArray columns = jsonObject.getInt("code") == 0 ? jsonObject.getJSONArray("info") : new JSONArray();
            fragment.hasColumns = columns.length() > 0;
            if (!fragment.hasColumns) {
                fragment.tipLayout.setVisibility(View.VISIBLE);
                return null;
            }
            // Button ids are column ids: "全部" takes 0 and each column takes its sccid, so the
            // checked id names the column.
            addChannel(0, "全部");
            // A JSON error inside this loop stops at the catch, keeping the buttons added so far
            // but setting no listeners and loading no news.
            for (int i = 0; i < columns.length(); i++) {
                JSONObject column = columns.getJSONObject(i);
                addChannel(Integer.parseInt(column.getString("sccid")), column.getString("name"));
            }
            // The button is checked before the listener is set, so this first selection causes no
            // TypeCheckedListener call.
            fragment.channelGroup.check(0);
            fragment.channelGroup.setOnCheckedChangeListener(new TypeCheckedListener(fragment));
            fragment.channelScrollView.setOnTouchListener(new ActionUpListener(fragment));
            fragment.channelScrollView.setOnScrollStopListener(new ArrowVisibilityListener(fragment, fragment.getView()));
            // shows the right arrow at once when the columns overflow the strip
            fragment.channelScrollView.startScrollStopCheck();

            fragment.loadingDialog = ProgressDialog.show(fragment.getActivity(), null, "数据加载中，请稍后...");
            fragment.needRefresh = true;
            // An empty lastId with needRefresh set, the same as a fresh list.
            fragment.loadNewsList("", fragment.getActivity());
        } catch (JSONException e) {
        }
        return null;
    }

    private void addChannel(int id, String name) {
        RadioButton button = new RadioButton(fragment.getActivity());
        button.setId(id);
        button.setText(name);
        fragment.channelGroup.addView(button);
    }
}
