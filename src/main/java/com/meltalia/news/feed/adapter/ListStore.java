/*
 * Holds a context and three lists for top, middle and bottom items, each starting empty; no method
 * reads or changes them.
 */
package com.meltalia.news.feed.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ListStore {

    private List topItems = new ArrayList();

    private List middleItems = new ArrayList();

    private List bottomItems = new ArrayList();

    private Context context;

    public ListStore(Context context) {
        this.context = context;

    }

}
