/*
 * Shows the news pushed for the user's subscriptions in a pull-to-refresh list, with a second tab
 * for public news. onCreateView hooks NewsRefreshListener, NewsItemClickListener and
 * NewsTabListener to the views and starts a refresh right away. loadNews and loadPublicNews both
 * post the cursor as lastid and hand the reply to a parser built with this fragment.
 * PublicNewsResponseHandler replaces newsList when needRefresh is set and appends otherwise, then
 * stores the last item's time in newsId as the next cursor.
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
import android.widget.RadioGroup;

import com.meltalia.news.feed.adapter.NewsListAdapter;
import com.meltalia.news.feed.model.ArticleDetail;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.widget.PullToRefreshAndLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 推送：订阅栏目推送的资讯，另有一页公共资讯。
 */
public class SubscribeFragment extends Fragment {

    ProgressDialog progressDialog;
    /**
     * PublicNewsResponseHandler clears this list on a refresh and appends to it on a load-more,
     * then calls notifyDataSetChanged on the adapter.
     */
    List<ArticleDetail> newsList = new ArrayList<ArticleDetail>();
    NewsListAdapter adapter;
    PullToRefreshAndLoadMoreListView listView;
    View tipView;
    boolean needRefresh;
    /**
     * Set by NewsTabListener, true only while the public tab is checked.
     */
    boolean isPublicTab;
    /**
     * Paging cursor: the last pushed item's id, or the last public item's time.
     */
    String newsId;
    String pushTime;
    String channel;
    String lastId;
    DetailPanelListener host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DetailPanelListener, or this cast throws
        // ClassCastException.
        this.host = (DetailPanelListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe, null);
        tipView = view.findViewById(R.id.tipView);
        listView = (PullToRefreshAndLoadMoreListView) view.findViewById(R.id.pushList);
        adapter = new NewsListAdapter(getActivity(), newsList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new NewsRefreshListener(this));
        listView.setOnItemClickListener(new NewsItemClickListener(this));
        ((RadioGroup) view.findViewById(R.id.newsTabs)).setOnCheckedChangeListener(new NewsTabListener(this));
        // Refreshes as soon as the view exists, so the first page loads without a pull.
        listView.startRefresh();
        return view;
    }

    void loadNews(String lastId) {
        List<NameValuePair> params = MainActivity.userParams(getActivity());
        params.add(new BasicNameValuePair("lastid", lastId));
        // Unlike the public request, this one passes LoadingDialogCallback as well as the parser.
        new JsonTask(getActivity(), MainActivity.API + "push", params, new LoadingDialogCallback(this),
                new NewsResponseHandler(this, lastId)).execute();
    }

    void loadPublicNews(String lastId, Context context) {
        // A fresh list, without the user params that loadNews sends; only lastid goes out.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("lastid", lastId));
        // The context is passed in rather than taken from getActivity, and
        // PublicNewsResponseHandler uses it for its toast.
        new JsonTask(context, MainActivity.API + "publicnews", params,
                new PublicNewsResponseHandler(this, lastId, context)).execute();
    }
}
