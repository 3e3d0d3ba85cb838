/*
 * Parses one hot-word answer for a product type into fragment.hotWords and sets that type's load
 * flag. The two subclasses change only the type and the flag. Whichever parser sets the last of
 * the three flags asks the fragment's handler to show the words.
 */
package com.meltalia.news.feed;

import com.meltalia.news.feed.model.Bookmark;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.util.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hot words of product type 7. Each word becomes a Bookmark (title = word, url = type) in
 * hotWords; once all three types have answered the words are shown.
 */
class CategoryOneResponse implements ResponseParser {
    final SearchFragment fragment;
    final String productType;

    CategoryOneResponse(SearchFragment fragment) {
        this(fragment, "7");
    }

    CategoryOneResponse(SearchFragment fragment, String productType) {
        this.fragment = fragment;
        this.productType = productType;
    }

    /**
     * Sets this type's load flag.
     */
    void markLoaded() {
        // Type 7 sets hotWordsLoaded; the subclasses override this to set typesLoaded or
        // dataLoaded instead.
        fragment.hotWordsLoaded = true;
    }

    @Override
    public Object parse(String rsp) {
        // A blank answer, a non-zero code or bad JSON all leave this type's flag unset.
        if (rsp == null || rsp.trim().equals("")) {
            return null;
        }
        try {
            JSONObject jsonObject = JsonTask.parseJsonObject(rsp);
            if (jsonObject.getInt("code") == 0) {
                JSONArray words = jsonObject.getJSONArray("info");
                for (int i = 0; i < words.length(); i++) {
                    Bookmark word = new Bookmark();
                    word.setTitle(words.getJSONObject(i).getString("name"));
                    // The type string stored in url keeps the three types apart inside the one
                    // shared hotWords list.
                    word.setUrl(productType);
                    fragment.hotWords.add(word);
                }
                markLoaded();
                // Answers may arrive in any order: with 8, then 9, then 7, only the parse for 7
                // finds all three flags true and sends 258.
                if (fragment.hotWordsLoaded && fragment.typesLoaded && fragment.dataLoaded) {
                    fragment.handler.sendEmptyMessage(258);
                }
            }
        } catch (JSONException e) {
        }
        return null;
    }
}
