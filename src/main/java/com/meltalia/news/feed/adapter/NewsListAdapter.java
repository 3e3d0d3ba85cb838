package com.meltalia.news.feed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalia.news.feed.R;
import com.meltalia.news.feed.model.ArticleDetail;

import java.util.List;

/**
 * Binds articles to news rows, greying read titles and highlighting one selected position.
 */
public class NewsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List data;
    private int selectedPosition = -1;
    private Context context;
    RelativeLayout row;

    public NewsListAdapter(Context context, List data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    /**
     * A value of -1, the initial one, highlights no row; the change shows on the next getView.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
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
        // Ids come from the article's getId, so they follow the item rather than its position.
        return ((ArticleDetail) data.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        NewsViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.

        if (convertView == null) {
            holder = new NewsViewHolder(this);
            convertView = inflater.inflate(R.layout.news_list_item, null);
            holder.row = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.date = (TextView) convertView.findViewById(R.id.date_time);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.

            holder = (NewsViewHolder) convertView.getTag();

        }

        // A nonzero getLikes value marks the article as read.
        int read = ((ArticleDetail) data.get(position)).getLikes();
        holder.title.setText(((ArticleDetail) data.get(position)).getCover());

        // Both branches set a color because a recycled row keeps the previous one.
        if (read != 0) {
            holder.title.setTextColor(context.getResources().getColor(R.color.gainsboro));   //已读新闻标题变色
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.date.setText(((ArticleDetail) data.get(position)).getTag());

        row = holder.row;

        // Background and selected flag are reset on every bind, since the view may have shown
        // another position. A color of 0 is transparent.
        if (selectedPosition == position) {
            row.setSelected(true);
            row.setBackgroundColor(context.getResources().getColor(R.color.qianhuise));
        } else {
            row.setSelected(false);
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;

    }
}
