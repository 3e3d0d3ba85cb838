/*
 * Caches the row layout, title, date and product name views of a row built by ProductListAdapter.
 */
package com.meltalia.news.feed.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ProductViewHolder {

    final ProductListAdapter adapter;
    public RelativeLayout row;
    public TextView title;
    public TextView date;
    public TextView product;

    public ProductViewHolder(ProductListAdapter adapter) {
        this.adapter = adapter;
    }

}
