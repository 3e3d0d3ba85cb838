package com.meltalia.news.feed.adapter;

import android.content.Context;

/**
 * Holds a single context.
 */
public class ContextHolder {
    private Context context = null;

    /**
     * Builds a context holder with the given Context to cache.
     */
    public ContextHolder(Context ctx) {
        context = ctx;
    }
}
