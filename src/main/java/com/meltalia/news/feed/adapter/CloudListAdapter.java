/*
 * Backs a list of ArticleDetail rows, recycling row views through CloudViewHolder and keeping each
 * row's checkbox state in a map keyed by the article's getTitle() parsed as an integer. Call
 * initCheckStates after the data changes and before getView, because getView unboxes the map entry
 * for each row and needs a value for every key. Outside edit mode, the row at the selected
 * position is highlighted. In edit mode, checkboxes are shown instead.
 */
package com.meltalia.news.feed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalia.news.feed.R;
import com.meltalia.news.feed.model.ArticleDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows show an article's getCover() as the title and getTag() in the date field, with a
 * checkbox shown only in edit mode.
 */
public class CloudListAdapter extends BaseAdapter {

    /**
     * Maps the integer parsed from getTitle() to that row's checked flag. Keys stay in the map
     * across data changes, so rows whose titles parse to the same number share one flag.
     */
    public HashMap checkedStates;
    private LayoutInflater inflater;
    public boolean editMode = false;
    private List selectedItems = new ArrayList();
    public boolean allChecked = false;
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    private int selectedPosition = -1;
    private Context context;
    private List data;
    RelativeLayout row;

    public CloudListAdapter(Context context, List data) {
        super();
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        checkedStates = new HashMap();
    }

    public void initCheckStates() {
        for (int i = 0; i < data.size(); i++) {
            // Keeps any existing flag and puts false only for keys not yet present. A title that
            // is not an integer makes parseInt throw NumberFormatException.
            checkedStates.put(Integer.parseInt(((ArticleDetail) data.get(i)).getTitle()),
                    checkedStates.get(Integer.parseInt(((ArticleDetail) data.get(i)).getTitle())) == null ? false : (Boolean) checkedStates.get(Integer.parseInt(((ArticleDetail) data.get(i)).getTitle())));
        }
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CloudViewHolder vh = null;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {

            vh = new CloudViewHolder(this);
            convertView = inflater.inflate(R.layout.cloud_list_item, null);
            vh.row = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            vh.title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.date = (TextView) convertView.findViewById(R.id.date_time);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.check);

            convertView.setTag(vh);
        } else {
            vh = (CloudViewHolder) convertView.getTag();
        }
        vh.title.setText(((ArticleDetail) data.get(position)).getCover());
        vh.date.setText(((ArticleDetail) data.get(position)).getTag());
        vh.checkBox.setChecked((Boolean) checkedStates.get(Integer.parseInt(((ArticleDetail) data.get(position)).getTitle())));
        // The highlight is set only outside edit mode; in edit mode the row's background is left
        // as it was.
        if (!editMode) {
            vh.checkBox.setVisibility(View.GONE);
            row = vh.row;
            if (selectedPosition == position) {
                row.setSelected(true);
                row.setBackgroundColor(context.getResources().getColor(R.color.qianhuise));
            } else {
                row.setSelected(false);
                row.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            vh.checkBox.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

}
