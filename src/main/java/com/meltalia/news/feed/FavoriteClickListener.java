/*
 * Sends the collect call with the user's userid and token plus the open article's type, time,
 * lastId and channel, and passes the answer to FavoriteResponseHandler.
 */
package com.meltalia.news.feed;

import android.view.View;

import com.meltalia.news.hd.util.JsonTask;

/**
 * Favourites the article open in the detail panel.
 */
class FavoriteClickListener implements View.OnClickListener {
    final MainActivity activity;

    FavoriteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new JsonTask(activity, MainActivity.API + "collect", activity.articleParams(),
                new FavoriteResponseHandler(activity)).execute();
    }
}
