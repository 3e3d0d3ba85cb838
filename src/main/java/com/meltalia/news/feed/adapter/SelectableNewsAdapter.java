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
 * Same row binding as NewsListAdapter, using the news_list_item layout. The read flag greys the
 * title and one position is highlighted.
 */
public class SelectableNewsAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	public boolean editMode = false;
	private List items;
	private int selectedPosition = -1;
	private Context context;
	RelativeLayout row;
	
	public SelectableNewsAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context=context;
	}
	
	/**
	 * -1, the initial value, highlights nothing. The change shows on the next getView.
	 */
	public void setSelectedPosition(int pos){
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

		return ((ArticleDetail) items.get(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		SelectableNewsViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no need
		// to reinflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new SelectableNewsViewHolder(this);
			convertView = inflater.inflate(R.layout.news_list_item, null);
			holder.row = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.date = (TextView) convertView.findViewById(R.id.date_time);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (SelectableNewsViewHolder) convertView.getTag();
		}
		// A nonzero getLikes value means read. Both colors are set because rows are recycled.
		int read = ((ArticleDetail) items.get(position)).getLikes();
		holder.title.setText(((ArticleDetail) items.get(position)).getCover());
		if (read != 0) {
			holder.title.setTextColor(context.getResources().getColor(R.color.gainsboro));   //已读新闻标题变色
		} else {
			holder.title.setTextColor(context.getResources().getColor(R.color.black));
		}
		holder.date.setText(((ArticleDetail) items.get(position)).getSource());
		row = holder.row;
		// Selection state is reset on every bind for recycled rows; 0 is transparent.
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
