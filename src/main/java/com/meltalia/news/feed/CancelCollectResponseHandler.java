/*
 * Handles the server reply to a cancel-favorite request by acting directly on the CloudFavFragment
 * it holds. On code 0 it toasts success, clears the articles, binds a fresh CloudListAdapter and
 * reloads the first page through loadCollectList(""). Codes 1012 and 1011 only show a toast about
 * the access token.
 */
package com.meltalia.news.feed;

import android.widget.Toast;

import com.meltalia.news.feed.adapter.CloudListAdapter;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

class CancelCollectResponseHandler implements ResponseParser {

    final CloudFavFragment fragment;

    CancelCollectResponseHandler(CloudFavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object parse(String collectResult) {
        // Delegates to handleCancelResponse, which returns null whenever it returns, so callers
        // get no parsed object back.
        return handleCancelResponse(collectResult);
    }

    public JSONObject handleCancelResponse(String collectResult) {
        JSONObject jsResult = null;
        // A null or blank body does nothing: no toast and no reload.
        if (collectResult != null&&!collectResult.trim().equals("")) {
            try {
                jsResult = JsonTask
                        .parseJsonObject(collectResult);
                int flag = jsResult.getInt("code");
                if (jsResult != null && flag == 0) {
                    Toast.makeText(fragment.getActivity(), "取消收藏成功", 6).show();
                    // The list is emptied and a new adapter bound before loadCollectList(""), so
                    // the first page refills from scratch; allChecked is then cleared so no
                    // select-all state carries over.
                    fragment.articles.clear();
                    fragment.adapter = new CloudListAdapter(fragment.getActivity(),
                            fragment.articles);
                    fragment.listView.setAdapter(fragment.adapter);
                    fragment.loadCollectList("");
                    fragment.adapter.notifyDataSetChanged();
                    fragment.adapter.allChecked = false;
                } else if (flag == 1012) {
                    Toast.makeText(fragment.getActivity(), "Access_Token已过期", 6).show();

                } else if (flag == 1011) {
                    Toast.makeText(fragment.getActivity(), "Access_Token验证失败", 6).show();
                }
            } catch (JSONException e) {
            }
        }
        return null;
    }
}
