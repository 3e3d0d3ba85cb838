package com.meltalia.news.feed;

import android.content.Context;

public class JsBridge {

    private Context context;
    final MainActivity activity;
    public JsBridge(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

}
