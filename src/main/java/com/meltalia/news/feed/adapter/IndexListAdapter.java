package com.meltalia.news.feed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltalia.news.feed.R;
import com.meltalia.news.feed.model.Article;

import java.util.List;

/**
 * Binds market-index rows: name, value, and change colored by direction.
 */
public class IndexListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List items;

    public IndexListAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's getCount value.
        return ((Article) items.get(position)).getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        IndexViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.

        if (convertView == null) {
            holder = new IndexViewHolder(this);
            convertView = inflater.inflate(R.layout.home_index_list_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.value = (TextView) convertView.findViewById(R.id.value);
            holder.changes = (TextView) convertView.findViewById(R.id.changes);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (IndexViewHolder) convertView.getTag();
        }
        holder.name.setText(((Article) items.get(position)).getImageUrl());
        holder.value.setText(((Article) items.get(position)).getSummary());
        // Colors are set on every bind because recycled rows keep the previous colors.
        holder.name.setTextColor(Color.BLUE);
        // "0" marks a rise, "1" a fall, anything else no change
        if (((Article) items.get(position)).getName().equals("0")) {
            holder.changes.setText(((Article) items.get(position)).getAuthor());
            holder.value.setTextColor(Color.RED);
            holder.changes.setTextColor(Color.RED);
        } else if (((Article) items.get(position)).getName().equals("1")) {
            // A fall adds the minus sign itself, so getAuthor is expected unsigned. For example,
            // "1.5" is shown as "-1.5".
            holder.changes.setText("-" + ((Article) items.get(position)).getAuthor());
            holder.value.setTextColor(Color.GREEN);
            holder.changes.setTextColor(Color.GREEN);
        } else {
            // Any value other than "0" or "1" shows the change unsigned in grey.
            holder.changes.setText(((Article) items.get(position)).getAuthor());
            holder.value.setTextColor(Color.GRAY);
            holder.changes.setTextColor(Color.GRAY);
        }

        return convertView;
    }
}
