/*
 * Hosts four pages in a ViewPager driven by a tab RadioGroup, plus account and settings popups and
 * a sliding detail panel whose WebView shows an article. The helper listener classes keep a
 * reference to this activity and work on its package-visible fields, so those fields are the
 * shared state of the screen. onCreate wires everything, jumps to the page named by a "flag"
 * extra, warns when offline and makes the daily call once per date. showDetailPanel stores the
 * article's key and loads the article through the detail call; articleParams reuses that key when
 * favouriting.
 */
package com.meltalia.news.feed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltalia.news.hd.util.CommonUtils;
import com.meltalia.news.hd.util.DisplayUtil;
import com.meltalia.news.hd.util.JsonTask;
import com.meltalia.news.hd.widget.ContentPanel;
import com.meltalia.news.hd.widget.MyWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 主界面：左侧标签切换四个页面，右侧滑出文章详情面板。
 */
public class MainActivity extends FragmentActivity implements DetailPanelListener, FragmentSwitcher {

    /**
     * Base URL; each call appends its endpoint name, such as collectlist, collect, detail, logout
     * or daily.
     */
    static final String API = "http://api.news.example/mobile/1/";

    /**
     * Page keys in ViewPager and tab order; LoginActivity hands one back as "flag".
     */
    static final String[] PAGE_KEYS = {"1", "3", "4", "frg_serch"};

    ViewPager viewPager;
    RadioGroup tabGroup;
    RadioButton homeRadio;
    CheckBox accountCheck;
    CheckBox settingsCheck;
    PopupWindow accountPopup;
    PopupWindow settingsPopup;
    TextView userNameText;
    SharedPreferences userPrefs;
    SharedPreferences phonePrefs;
    ContentPanel detailPanel;
    MyWebView detailWebView;
    View loadingCover;
    View favIcon;
    View shareIcon;
    String newsType;
    String newsTime;
    String newsLastId;
    String newsChannel;
    String currentFragment;
    String articlePubTime;
    String articleContent;
    String shareNewsTitle;
    String todayDate;
    /**
     * downloadDir and latestVersion together name the installer file that DownloadHandler opens.
     */
    String downloadDir;
    String apkUrl;
    String latestVersion;
    /**
     * DownloadHandler reads this when it handles message 1.
     */
    int downloadProgress;
    /**
     * Built at field initialization, which works because DownloadHandler binds to the main looper
     * rather than the current one.
     */
    Handler uiHandler = new DownloadHandler(this);
    boolean downloadCancelled;
    ProgressDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        userPrefs = getSharedPreferences("user", MODE_PRIVATE);
        phonePrefs = getSharedPreferences("phone", MODE_PRIVATE);
        // A static shared by every ContentPanel, taken from index 1 of the size DisplayUtil
        // returns.
        ContentPanel.panelWidth = DisplayUtil.getScreenSize(this)[1];

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), this);
        // Adapter order must match PAGE_KEYS and the tab order, because showFragment maps a key's
        // index to both the pager page and the tab child.
        adapter.addFragment(new NewsFragment());
        adapter.addFragment(new SubscribeFragment());
        adapter.addFragment(new CloudFavFragment());
        adapter.addFragment(new SearchFragment());
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page alive from any position, so each
        // fragment's views and loaded data survive tab switches.
        viewPager.setOffscreenPageLimit(3);

        tabGroup = (RadioGroup) findViewById(R.id.tabGroup);
        homeRadio = (RadioButton) findViewById(R.id.homeRadio);
        for (int i = 0; i < PAGE_KEYS.length; i++) {
            // Assumes the first four children of tabGroup are the tabs, in PAGE_KEYS order.
            tabGroup.getChildAt(i).setOnClickListener(new TabClickListener(this, PAGE_KEYS[i]));
        }

        accountCheck = (CheckBox) findViewById(R.id.accountCheck);
        accountCheck.setOnClickListener(new AccountClickListener(this));
        View accountView = getLayoutInflater().inflate(R.layout.popup_account, null);
        userNameText = (TextView) accountView.findViewById(R.id.userName);
        accountView.findViewById(R.id.logoutButton).setOnClickListener(new LogoutClickListener(this));
        // The popups are built once and reused; their listeners show and dismiss them.
        accountPopup = new PopupWindow(accountView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        settingsCheck = (CheckBox) findViewById(R.id.settingsCheck);
        settingsCheck.setOnClickListener(new SettingsClickListener(this));
        View settingsView = getLayoutInflater().inflate(R.layout.popup_settings, null);
        settingsView.findViewById(R.id.checkUpdate).setOnClickListener(new UpdateClickListener(this));
        settingsPopup = new PopupWindow(settingsView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        detailPanel = (ContentPanel) findViewById(R.id.detailPanel);
        detailWebView = (MyWebView) findViewById(R.id.detailWebView);
        // JavaScript must stay enabled for injectImageClickScript to run.
        detailWebView.getSettings().setJavaScriptEnabled(true);
        loadingCover = findViewById(R.id.outerFrame);
        favIcon = findViewById(R.id.favIcon);
        favIcon.setOnClickListener(new FavoriteClickListener(this));
        // The share listener is attached to the view whose id is likeIcon.
        shareIcon = findViewById(R.id.likeIcon);
        shareIcon.setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.backContainer).setOnClickListener(new PanelBackClickListener(this));

        String flag = getIntent().getStringExtra("flag");
        // Set only when LoginActivity passes one back; an unknown key matches no page and changes
        // nothing.
        if (flag != null) {
            showFragment(flag);
        }

        if (!CommonUtils.isNetworkConnected(this)) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("当前网络不可用，是否设置网络?")
                    .setPositiveButton("设置", new WifiSettingsDialogListener(this))
                    .setNegativeButton("取消", null).show();
        }

        // 每天记录一次
        todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The daily call is skipped when the "time" preference already holds today's yyyy-MM-dd
        // string; the empty default never matches, so a first launch makes the call.
        if (!todayDate.equals(getSharedPreferences("time", MODE_PRIVATE).getString("time", ""))) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // An empty userid is sent when nobody is logged in.
            params.add(new BasicNameValuePair("userid", userPrefs.getString("userid", "")));
            params.add(new BasicNameValuePair("date", todayDate));
            new JsonTask(this, API + "daily", params, new TimeSyncResponseHandler(this)).execute();
        }
    }

    /**
     * userid and token of the logged-in user, as every call that needs a login sends them.
     */
    static List<NameValuePair> userParams(Context context) {
        // Reads the "user" file that LoginCompleteListener fills; when logged out, both values are
        // empty strings.
        SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", prefs.getString("userid", "")));
        params.add(new BasicNameValuePair("token", prefs.getString("token", "")));
        return params;
    }

    /**
     * The open article as the detail and collect calls name it.
     */
    List<NameValuePair> articleParams() {
        // Builds on a new list from userParams; the four article fields hold whatever the last
        // showDetailPanel set.
        List<NameValuePair> params = userParams(this);
        params.add(new BasicNameValuePair("type", newsType));
        params.add(new BasicNameValuePair("time", newsTime));
        params.add(new BasicNameValuePair("lastId", newsLastId));
        params.add(new BasicNameValuePair("channel", newsChannel));
        return params;
    }

    @Override
    public void showFragment(String fragment) {
        // Scans every key; a match sets currentFragment, moves the pager without animation and
        // checks the matching tab.
        for (int i = 0; i < PAGE_KEYS.length; i++) {
            if (PAGE_KEYS[i].equals(fragment)) {
                currentFragment = PAGE_KEYS[i];
                viewPager.setCurrentItem(i, false);
                ((RadioButton) tabGroup.getChildAt(i)).setChecked(true);
            }
        }
    }

    @Override
    public void showDetailPanel(String type, String time, String lastId, String channel) {
        newsType = type;
        newsTime = time;
        newsLastId = lastId;
        newsChannel = channel;
        // showPanel runs only while the open state is 0, so opening another article while the
        // panel is out just reloads its content.
        if (detailPanel.getOpenState() == 0) {
            detailPanel.showPanel();
        }
        // The cover and the icons show before the request goes out; ArticleResponseHandler
        // receives the answer.
        loadingCover.setVisibility(View.VISIBLE);
        favIcon.setVisibility(View.VISIBLE);
        shareIcon.setVisibility(View.VISIBLE);
        new JsonTask(this, API + "detail", articleParams(), new ArticleResponseHandler(this)).execute();
    }

    void logout() {
        // Sends userid and token; LogoutResponseHandler handles the answer.
        new JsonTask(this, API + "logout", userParams(this), new LogoutResponseHandler(this)).execute();
    }

    /**
     * 给文章中的每张图片加上点击事件，点击时调用 JsBridge.openImage。
     */
    void injectImageClickScript() {
        // Sets an onclick on each img present at call time that hands its src to
        // window.imagelistner.openImage, so it must run after the article's HTML is in the page;
        // images added later get no handler.
        detailWebView.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){"
                + "window.imagelistner.openImage(this.src);};}})()");
    }

    public void initPopuptWindowDismiss() {
        // Closes both popups and unchecks both boxes. AccountClickListener opens its popup only
        // when the box reads checked after a click, so a box left checked would make the next
        // click close the popup instead of opening it.
        accountPopup.dismiss();
        settingsPopup.dismiss();
        accountCheck.setChecked(false);
        settingsCheck.setChecked(false);
    }
}
