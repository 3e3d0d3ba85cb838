/*
 * Shows the news of the user's subscribed columns in a pull-to-refresh list, with a scrollable row
 * of column buttons above it for filtering. onCreateView wires the list, the two arrows and the
 * tip view to their listeners, then fetches the columns at once. Loading goes through loadNewsList
 * for all columns or loadNewsBySccId for the column in sccId, and both end in requestNews. Each of
 * them first sets the static selectedColumnName, which every row's product field shows, so it must
 * be set before the reply is drawn.
 */
package com.meltalia.news.feed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meltalia.news.feed.adapter.ProductListAdapter;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.widget.CustomHorizontalScrollView;
import com.meltalia.news.hd.widget.PullToRefreshAndLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 资讯：用户订阅栏目的新闻列表，顶部可按栏目筛选。
 */
public class NewsFragment extends Fragment {

    CustomHorizontalScrollView channelScrollView;
    /**
     * "全部" has id 0, every other button the sccid of its column.
     */
    RadioGroup channelGroup;
    ImageView leftArrow;
    ImageView rightArrow;
    View tipLayout;
    boolean hasColumns;
    List newsItems = new ArrayList();
    ProductListAdapter newsListAdapter;
    PullToRefreshAndLoadMoreListView newsListView;
    boolean needRefresh;
    boolean allColumns = true;
    int sccId;
    String lastNewsKey = "0";
    /**
     * Name of the checked column, shown in each row's product field; null for all columns.
     */
    static String selectedColumnName;
    ProgressDialog loadingDialog;
    String pubTime;
    String itemSccid;
    DetailPanelListener host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DetailPanelListener; any other activity fails here with
        // a ClassCastException.
        this.host = (DetailPanelListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_* attributes are not applied; the fragment
        // manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_news, null);
        channelScrollView = (CustomHorizontalScrollView) view.findViewById(R.id.channelScroll);
        channelGroup = (RadioGroup) view.findViewById(R.id.channelGroup);
        leftArrow = (ImageView) view.findViewById(R.id.left_arraw);
        leftArrow.setOnClickListener(new LeftButtonClickListener(this));
        rightArrow = (ImageView) view.findViewById(R.id.right_arraw);
        rightArrow.setOnClickListener(new RightButtonClickListener(this));
        tipLayout = view.findViewById(R.id.tipLayout);
        tipLayout.setOnClickListener(new HideOnClickListener(this));

        newsListView = (PullToRefreshAndLoadMoreListView) view.findViewById(R.id.newsList);
        newsListAdapter = new ProductListAdapter(getActivity(), newsItems);
        newsListView.setAdapter(newsListAdapter);
        newsListView.setOnRefreshListener(new SubscribeActionListener(this));
        newsListView.setOnItemClickListener(new SearchResultItemClickListener(this));

        // Columns are fetched each time the view is created, using the user params, and
        // ColumnsResponseHandler is given this fragment.
        new JsonTask(getActivity(), MainActivity.API + "columns", MainActivity.userParams(getActivity()),
                new ColumnsResponseHandler(this)).execute();
        return view;
    }

    /**
     * News of all the user's columns after lastKey ("" for the first page).
     */
    void loadNewsList(String lastKey, Context context) {
        selectedColumnName = null;
        // "0" is the id of the 全部 button, so this request covers every column; selectedColumnName
        // is null so that rows get no column name.
        requestNews("0", lastKey, context);
    }

    /**
     * News of the column sccId after lastKey.
     */
    void loadNewsBySccId(String lastKey) {
        // The checked button is found by using sccId as its view id; if no button has that id,
        // findViewById returns null and this line throws before any request is sent.
        selectedColumnName = ((RadioButton) channelGroup.findViewById(sccId)).getText().toString();
        requestNews(String.valueOf(sccId), lastKey, getActivity());
    }

    /**
     * Adds sccid and lastkey to the user params and posts them to newslist; for example, column 12
     * after key "0" sends sccid=12 and lastkey=0.
     */
    private void requestNews(String sccid, String lastKey, Context context) {
        List<NameValuePair> params = MainActivity.userParams(context);
        params.add(new BasicNameValuePair("sccid", sccid));
        params.add(new BasicNameValuePair("lastkey", lastKey));
        // The same lastKey goes both into the request and to NewsListCallback, along with this
        // fragment.
        new JsonTask(context, MainActivity.API + "newslist", params, new NewsListCallback(this, lastKey)).execute();
    }
}
