package com.meltalia.news.feed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.Map;

/**
 * A picked row of the range popup sets the label and productType, then closes the popup.
 */
class CategoryPopupClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;
    final PopupWindow popup;

    CategoryPopupClickListener(SearchFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map row = (Map) parent.getItemAtPosition(position);
        fragment.typeLabel.setText((String) row.get("name"));
        fragment.productType = Integer.parseInt((String) row.get("producttype"));
        popup.dismiss();
    }
}
