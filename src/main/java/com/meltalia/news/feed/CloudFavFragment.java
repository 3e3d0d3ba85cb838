/*
 * Shows the user's cloud favourites in a pull-to-refresh list that can switch into an edit mode.
 * onCreateView requests the first page through the collectlist call with an empty lastId, and
 * FavoritesResponseHandler receives the answer. Refresh, item clicks and the manage controls each
 * go to their own listener class, and those classes share this fragment's fields. A "cloud"
 * preference, set when an article is favourited, makes the list reload the next time the page
 * becomes visible.
 */
package com.meltalia.news.feed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalia.news.feed.adapter.CloudListAdapter;
import com.meltalia.news.feed.model.ArticleDetail;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.widget.PullToRefreshAndLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 收藏：云端收藏列表，可进入管理模式批量删除。
 */
public class CloudFavFragment extends Fragment {

    /**
     * The same list backs adapter, so changes to it show once notifyDataSetChanged is called.
     */
    List<ArticleDetail> articles = new ArrayList<ArticleDetail>();
    CloudListAdapter adapter;
    PullToRefreshAndLoadMoreListView listView;
    View emptyHint;
    boolean needRefresh;
    /**
     * Set once the page has been shown, so a 1011 answer may ask to log in again.
     */
    boolean visibleLoaded;
    boolean hasFavorites;
    String lastCollectId;
    /**
     * 0 normal, 1 edit mode.
     */
    int manageMode;
    TextView manageText;
    ImageView manageButton;
    List<String> checkedIds;
    String idList;
    List<String> pendingItems = new ArrayList<String>();
    String channel;
    String lastId;
    DialogState dialogState = new DialogState();
    DetailPanelListener host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement DetailPanelListener, or this cast throws ClassCastException.
        this.host = (DetailPanelListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud, null);
        // One listener serves both manage views, so a tap on the text and a tap on the icon act
        // alike.
        FavoriteManageClickListener manageListener = new FavoriteManageClickListener(this);
        manageText = (TextView) view.findViewById(R.id.manageText);
        manageText.setOnClickListener(manageListener);
        manageButton = (ImageView) view.findViewById(R.id.manageButton);
        manageButton.setOnClickListener(manageListener);
        emptyHint = view.findViewById(R.id.emptyHint);
        listView = (PullToRefreshAndLoadMoreListView) view.findViewById(R.id.cloudList);
        adapter = new CloudListAdapter(getActivity(), articles);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new FavoritesRefreshListener(this));
        listView.setOnItemClickListener(new FavoritesItemClickListener(this));
        // The flag is cleared here because the load just below already fetches the latest list;
        // otherwise the first visible hint would reload it again.
        takeFavouritedFlag();
        needRefresh = true;
        loadCollectList("");
        return view;
    }

    /**
     * Shown with the "cloud" flag set (an article was favourited since the list loaded), the list
     * reloads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleLoaded = true;
            // listView is tested first, so when the page is shown before its view exists the flag
            // stays set; onCreateView clears it later.
            if (listView != null && takeFavouritedFlag()) {
                listView.startRefresh();
            }
        }
    }

    /**
     * Reads and clears the "cloud" flag that FavoriteResponseHandler sets.
     */
    private boolean takeFavouritedFlag() {
        // The flag is a string and only "true" counts. It is reset to "false" on every call,
        // whether or not it was set, and commit writes it before returning.
        SharedPreferences pref = getActivity().getSharedPreferences("cloud", Context.MODE_PRIVATE);
        boolean favourited = pref.getString("cloud", "").equals("true");
        pref.edit().putString("cloud", "false").commit();
        return favourited;
    }

    void loadCollectList(String lastId) {
        List<NameValuePair> params = MainActivity.userParams(getActivity());
        // An empty lastId asks for the first page; the same lastId is handed to the handler along
        // with the answer.
        params.add(new BasicNameValuePair("lastid", lastId));
        new JsonTask(getActivity(), MainActivity.API + "collectlist", params,
                new FavoritesResponseHandler(this, lastId)).execute();
    }

    void leaveEditMode() {
        // Undoes the edit look: colours, label, icon and the adapter's editMode, then redraws the
        // rows and sets manageMode back to 0. The fragment must be attached, since getActivity()
        // supplies the resources.
        manageText.setBackgroundColor(getActivity().getResources().getColor(R.color.manage_fav_txt));
        manageButton.setBackgroundColor(getActivity().getResources().getColor(R.color.manage_fav_btn));
        manageText.setText("管理收藏");
        manageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_manage_cloud));
        adapter.editMode = false;
        adapter.notifyDataSetChanged();
        manageMode = 0;
    }
}
