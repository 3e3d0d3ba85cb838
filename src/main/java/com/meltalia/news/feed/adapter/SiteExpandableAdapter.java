package com.meltalia.news.feed.adapter;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.meltalia.news.feed.R;
import com.meltalia.news.feed.model.CacheKey;
import com.meltalia.news.feed.model.Channel;

import java.util.List;
import java.util.Map;

/**
 * Groups are CacheKey items. Each group's children are the List stored in the children map under
 * that group's getKey(). Exactly one child, chosen by selectedGroup and selectedChild, is
 * highlighted.
 */
public class SiteExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    public SparseIntArray checkedPositions = new SparseIntArray();
    private List groups;
    private Map children;
    /**
     * Both default to 0, so the first child of the first group is highlighted until a setter is
     * called.
     */
    private int selectedGroup = 0;
    private int selectedChild = 0;
    private Activity activity;

    public void setSelectedGroup(int selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public void setSelectedChild(int selectedChild) {
        this.selectedChild = selectedChild;
    }

    public SiteExpandableAdapter(Activity activity, List groups, Map children) {
        inflater = LayoutInflater.from(activity);
        this.groups = groups;
        this.children = children;
        this.activity = activity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only called for childPosition below getChildrenCount, which is 0 when the map has no
        // list for the key.
        return ((List) children.get(((CacheKey) groups.get(groupPosition)).getKey())).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group and are not unique across groups; hasStableIds
        // reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ExpandableViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            holder = new ExpandableViewHolder(this);
            convertView = inflater.inflate(R.layout.product_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.product_title);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ExpandableViewHolder) convertView.getTag();


        }
        // The row shows the channel's getEmail value.
        Channel channel = (Channel) ((List) children.get(((CacheKey) groups.get(groupPosition)).getKey())).get(childPosition);
        holder.title.setText(channel.getEmail());

        // The selection must match both group and child, because child positions repeat in every
        // group.
        if (selectedGroup == groupPosition && selectedChild == childPosition) {

            convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ic_product_selector));

        } else {
            // Non-selected rows are reset explicitly since a recycled view may carry the selector
            // background.
            convertView.setBackgroundResource(R.color.zidingyi);
        }
        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List group = (List) children.get(((CacheKey) groups.get(groupPosition)).getKey());
        // A group with no entry in the map counts as empty instead of throwing.
        return group == null ? 0 : group.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the group's key converted to a long.
        return Long.valueOf(((CacheKey) groups.get(groupPosition)).getKey());
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ExpandableViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            holder = new ExpandableViewHolder(this);
            convertView = inflater.inflate(R.layout.site_list_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.site_title);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ExpandableViewHolder) convertView.getTag();


        }

        holder.title.setText(((CacheKey) groups.get(groupPosition)).getValue());

        // listener that never consumes touch events
        convertView.setOnTouchListener(new NoOpTouchListener(this));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child accepts clicks, so the list delivers child click events.
        return true;
    }
}
