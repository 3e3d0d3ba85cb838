/*
 * Search screen that requests hot words for three product types, shows them in a KeywordsView, and
 * runs paged keyword searches whose results fill a pull-to-refresh list. A type label, picked from
 * a popup or taken from a tapped hot word, maps 化工, 农业 and 金属 to producttype 7, 8 and 9. Each
 * request runs as a JsonTask whose response object receives this fragment, so lists, flags and the
 * adapter are shared with those helper classes. Building or showing keywords waits until all three
 * loaded flags are true.
 */
package com.meltalia.news.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.meltalia.news.feed.adapter.SelectableNewsAdapter;
import com.meltalia.news.feed.model.Bookmark;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.widget.KeywordsView;
import com.meltalia.news.hd.widget.PullToRefreshAndLoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 搜索：热词展示与关键词搜索
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

    /**
     * When true, a click on any TextView is treated as a hot word tap that fills the search box
     * and starts a search. It is set in onCreateView and again by SearchKeyListener after an empty
     * Enter.
     */
    boolean suggestEnabled;

    ImageView placeholderImage;
    PullToRefreshAndLoadMoreListView resultList;
    KeywordsView keywordsView;
    /**
     * Holds 7, 8 or 9 once a type is chosen and 0 before that; it is sent as producttype with each
     * search page.
     */
    int productType;
    LinearLayout typeSelector;
    TextView typeLabel;
    EditText searchInput;
    ImageButton searchButton;
    DetailPanelListener host;
    FragmentSwitcher fragmentSwitcher;
    Context context;
    LayoutInflater inflater;
    /**
     * Backing list of the result adapter; it is cleared and handed to a new adapter before each
     * new search.
     */
    List resultItems = new LinkedList();
    SelectableNewsAdapter resultAdapter;
    /**
     * Bookmark entries whose title is the hot word and whose url is read as its product type id
     * string.
     */
    List hotWords = new LinkedList();
    int currentPage = 0;
    boolean isFirstLoad = true;
    LinkedHashMap keywordMap = new LinkedHashMap();
    GestureDetector gestureDetector;
    String searchText;
    private String[] keywordArray = null;
    /**
     * Maps a hot word to its product type id; showKeywords fills it and onClick reads it.
     */
    private HashMap typeIdByName = new HashMap();
    String lastKeyword;
    boolean isSearching = false;

    /**
     * All three flags must be true before keywords are built or shown, or before SearchKeyListener
     * messages the handler.
     */
    boolean hotWordsLoaded = false;
    boolean typesLoaded = false;
    boolean dataLoaded = false;

    DataLoader pendingTask = null;
    /**
     * Receives the message that SearchKeyListener sends after an empty Enter, once all hot word
     * data is loaded.
     */
    Handler handler = new UiHandler(this);

    private View.OnKeyListener keyListener = new SearchKeyListener(this);

    /**
     * Returns a map from hot word title to url in hot word order, which LinkedHashMap preserves.
     * The map stays empty until all three flags are true. A duplicate title keeps its first
     * position but takes the last url.
     */
    final LinkedHashMap buildKeywordMap() {
        LinkedHashMap result = new LinkedHashMap();
        if (!(hotWordsLoaded && typesLoaded && dataLoaded)) {
            return result;
        }
        if (hotWords.size() > 0) {
            for (int i = 0; i < hotWords.size(); i++) {
                result.put(((Bookmark) hotWords.get(i)).getTitle(), ((Bookmark) hotWords.get(i)).getUrl());
            }
        }
        return result;
    }

    /**
     * Sends one search request with the trimmed input, the page number and productType.
     * NewsListResponse receives this fragment and the page, and new searches pass page 0.
     */
    final void searchPage(int page) {
        String path = "http://api.news.example/mobile/1/search";
        String keyword = this.searchInput.getText().toString().trim();
        List values = new ArrayList();
        values.add(new BasicNameValuePair("keyword", keyword));
        values.add(new BasicNameValuePair("p", page + ""));
        values.add(new BasicNameValuePair("producttype", String.valueOf(this.productType)));
        JsonTask task = new JsonTask(getActivity(), path, values, new NewsListResponse(this, page));
        task.execute();
    }

    /**
     * Returns without effect until all three flags are true. It then adds each hot word title to
     * the given view and records its type id so a later tap can set the type label.
     */
    final void showKeywords(KeywordsView keywordsView, LinkedHashMap map) {
        if (!(hotWordsLoaded && typesLoaded && dataLoaded)) {
            return;
        }
        if (hotWords.size() > 0) {
            for (int i = 0; i < hotWords.size(); i++) {
                typeIdByName.put(((Bookmark) hotWords.get(i)).getTitle(), ((Bookmark) hotWords.get(i)).getUrl());
                String name = ((Bookmark) hotWords.get(i)).getTitle();
                keywordsView.addKeyword(name);
            }
        }
    }

    /**
     * The three hot word loaders differ only in producttype and response class, so each type's
     * words arrive through a separate request and handler.
     */
    private void loadChemicalHotWords() {
        String path = "http://api.news.example/mobile/1/hotword";
        List values = new ArrayList();
        values.add(new BasicNameValuePair("producttype", "7"));
        JsonTask task = new JsonTask(getActivity(), path, values, new CategoryOneResponse(this));
        task.execute();
    }

    private void loadAgriHotWords() {
        String path = "http://api.news.example/mobile/1/hotword";
        List values = new ArrayList();
        values.add(new BasicNameValuePair("producttype", "8"));
        JsonTask task = new JsonTask(getActivity(), path, values, new CategoryTwoResponse(this));
        task.execute();
    }

    private void loadMetalHotWords() {
        String path = "http://api.news.example/mobile/1/hotword";
        List values = new ArrayList();
        values.add(new BasicNameValuePair("producttype", "9"));
        JsonTask task = new JsonTask(getActivity(), path, values, new CategoryThreeResponse(this));
        task.execute();
    }

    /**
     * Builds a drop-down list of the three product types under typeSelector, sized to its width,
     * and passes the window to CategoryPopupClickListener.
     */
    private void showTypePopup() {
        final PopupWindow popupWindow = new PopupWindow();
        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_select_type, null);
        ListView list = (ListView) menuView.findViewById(R.id.listview);
        list.setOnItemClickListener(new CategoryPopupClickListener(this, popupWindow));
        HashMap chemical = new HashMap();
        chemical.put("producttype", "7");
        chemical.put("name", "化工");
        HashMap agriculture = new HashMap();
        agriculture.put("producttype", "8");
        agriculture.put("name", "农业");
        HashMap metal = new HashMap();
        metal.put("producttype", "9");
        metal.put("name", "金属");
        List data = new ArrayList();
        data.add(chemical);
        data.add(agriculture);
        data.add(metal);
        // SimpleAdapter shows only each map's name in textView, while the producttype entry stays
        // in the item map.
        ListAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.popup_listview_item, new String[]{"name"}, new int[]{R.id.textView});
        list.setAdapter(adapter);
        popupWindow.setContentView(menuView);
        popupWindow.setWidth(this.typeSelector.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_corners_normal));
        // With a background drawable set, touches outside the popup dismiss it, and focusable lets
        // it take key events such as Back.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(this.typeSelector);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.context = getActivity();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the host activity implements
        // DetailPanelListener and FragmentSwitcher.
        this.host = (DetailPanelListener) activity;
        this.fragmentSwitcher = (FragmentSwitcher) activity;
    }

    @Override
    public void onClick(View v) {

        // Hot word path: a TextView click while suggestEnabled is set fills the input, swaps the
        // keyword view for the results, sets the type from typeIdByName and searches page 0.
        if (this.suggestEnabled && (v instanceof TextView)) {

            String keyword = ((TextView) v).getText().toString();
            if (keyword != null && !keyword.trim().equals("")) {
                // Only a non-blank word clears the keyword view.
                this.keywordsView.removeAllViews();
            }
            this.searchInput.setText(keyword);
            this.searchInput.setSelection(keyword.length());
            this.resultList.setVisibility(View.VISIBLE);
            this.keywordsView.setVisibility(View.INVISIBLE);
            // This is the type id stored by showKeywords. For example, a word stored with 8 sets
            // the label to 农业, and the label then sets productType to 8.
            String id = (String) this.typeIdByName.get(keyword);
            if (id.equals("7")) {
                this.typeLabel.setText("化工");
            }
            else if (id.equals("8")) {
                this.typeLabel.setText("农业");
            }
            else if (id.equals("9")) {
                this.typeLabel.setText("金属");
            }
            if ((this.typeLabel.getText().toString().equals("化工")) || (this.typeLabel.getText().toString().equals("农业"))
                || (this.typeLabel.getText().toString().equals("金属"))) {
                if (this.typeLabel.getText().toString().equals("化工")) {
                    this.productType = 7;
                }
                else if (this.typeLabel.getText().toString().equals("农业")) {
                    this.productType = 8;
                }
                else if (this.typeLabel.getText().toString().equals("金属")) {
                    this.productType = 9;
                }
                // A new adapter over the cleared list drops old results and any selection before
                // page 0 loads.
                this.resultItems.clear();
                this.resultAdapter = new SelectableNewsAdapter(getActivity(), this.resultItems);
                this.resultList.setAdapter(this.resultAdapter);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                this.searchPage(0);
            }
        }
        // This check runs after the hot word path too, so a click on typeSelector opens the type
        // popup.
        int id = v.getId();
        switch (id) {
            case R.id.select:
                this.showTypePopup();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_serch, null);

        this.placeholderImage = (ImageView) view.findViewById(R.id.myImageView1);
        this.placeholderImage.setVisibility(View.VISIBLE);
        // The hot word requests start before the remaining views are bound.
        this.loadChemicalHotWords();
        this.loadAgriHotWords();
        this.loadMetalHotWords();
        this.typeSelector = (LinearLayout) view.findViewById(R.id.select);
        this.typeLabel = (TextView) view.findViewById(R.id.typename);
        this.resultList = (PullToRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        this.keywordsView = (KeywordsView) view.findViewById(R.id.word);
        // Keywords show first, and the result list stays hidden until a search starts.
        this.resultList.setVisibility(View.INVISIBLE);
        this.keywordsView.setVisibility(View.VISIBLE);
        this.keywordsView.setDuration(2000L);
        this.keywordsView.setOnClickListener(this);
        // Touches on the keyword view pass through GestureTouchListener into this detector, and
        // SwipeGestureListener handles the recognized gestures.
        this.gestureDetector = new GestureDetector(new SwipeGestureListener(this));
        this.keywordsView.setOnTouchListener(new GestureTouchListener(this));
        this.suggestEnabled = true;
        this.typeSelector.setOnClickListener(this);

        this.searchInput = (EditText) view.findViewById(R.id.search_txt);
        this.searchInput.setOnKeyListener(this.keyListener);
        this.searchButton = (ImageButton) view.findViewById(R.id.searchBtn);
        this.searchButton.setOnClickListener(new SearchClickListener(this));
        this.resultList.setOnRefreshListener(new RefreshLoadListener(this));
        this.resultList.setOnItemClickListener(new SearchResultClickListener(this));


        // Initial adapter over the shared resultItems list; each new search replaces it.
        this.resultAdapter = new SelectableNewsAdapter(getActivity(), this.resultItems);
        this.resultList.setAdapter(this.resultAdapter);
        return view;


    }


    @Override
    public void onPause() {
        super.onPause();
    }

}
