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
import com.meltalia.news.feed.model.Column;

import java.util.List;

/**
 * Binds Column items to rows with title, date and optional product name, highlighting the selected
 * position.
 */
public class ProductListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List items;
    private int selectedPosition = -1;
    private Context context;
    RelativeLayout row;

    public ProductListAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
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
        // The row id is the item's getAge value.
        return ((Column) items.get(position)).getAge();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ProductViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            holder = new ProductViewHolder(this);
            convertView = inflater.inflate(R.layout.list_item, null);
            holder.row = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.date = (TextView) convertView.findViewById(R.id.date_time);
            holder.product = (TextView) convertView.findViewById(R.id.product_name);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ProductViewHolder) convertView.getTag();
        }
        holder.title.setText(((Column) items.get(position)).getWebsite());
        holder.date.setText(((Column) items.get(position)).getNickname());
        // Set to empty rather than skipped so a recycled row does not show the previous item's
        // product.
        if (((Column) items.get(position)).getHeadline() != null) {
            holder.product.setText(((Column) items.get(position)).getHeadline());
        } else {
            holder.product.setText("");
        }
        row = holder.row;
        // The background is reset each bind because rows are recycled; 0 means transparent.
        if (selectedPosition == position) {
            row.setSelected(true);
            row.setBackgroundColor(context.getResources().getColor(R.color.qianhuise));// 突出显示被选中的项
        } else {
            row.setSelected(false);
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;

    }
}
