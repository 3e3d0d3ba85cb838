/*
 * Robolectric tests of MainActivity's article detail panel and its neighbours. Most tests open an
 * article through showDetailPanel, read the HTML loaded into detailWebView, and then check panel
 * state and visibility, closing by back button or fling, error texts, the login-replaced flow,
 * link handling, the image dialog and sharing. One test drives WebViewActivity's back and forward
 * buttons on their own. Where a change lands after a delay, StandIn.settle is given the same
 * condition that the next assertion checks.
 */
package com.meltalia.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.meltalia.news.hd.widget.ZoomableImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DetailPanelTest {

    /**
     * Runs before every test, so each test starts from StandIn.start().
     */
    @Before
    public void service() throws Exception {
        StandIn.start();
    }

    /**
     * Notes the last loaded data, opens the article with an empty third argument, waits until a
     * different object is loaded, and returns its HTML. The check compares by reference, not
     * content, so the same HTML loaded again as a new object still counts.
     */
    private static String open(MainActivity main, String type, String time, String channel) {
        ShadowWebView web = shadowOf(main.detailWebView);
        Object before = web.getLastLoadDataWithBaseURL();
        main.showDetailPanel(type, time, "", channel);
        StandIn.settle(() -> web.getLastLoadDataWithBaseURL() != before);
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void articlesOfEachListRenderInThePanel() {
        MainActivity main = StandIn.demoMain();
        String news = open(main, "4", "N0033", "");
        assertEquals(View.VISIBLE, main.detailPanel.getVisibility());
        // Right after opening, the panel reports state 1, not the fully open state 2.
        assertEquals(1, main.detailPanel.getOpenState());
        assertTrue(news.contains("铜：华南市场价格下跌，成交走弱</span>"));
        assertTrue(news.contains("2026-12-13 21:00:00</span>"));
        assertTrue(news.contains("12月13日，华南地区铜市场价格下跌"));
        // The loading cover stays until the chrome client reports progress 100.
        assertEquals(View.VISIBLE, main.loadingCover.getVisibility());
        shadowOf(main.detailWebView).getWebChromeClient().onProgressChanged(main.detailWebView, 100);
        assertEquals(View.GONE, main.loadingCover.getVisibility());

        // Other list types: "3" with time "501", and "5" with a null time and channel "9001".
        assertTrue(open(main, "3", "501", "").contains("聚乙烯：西南市场价格下跌，成交走弱</span>"));
        assertTrue(open(main, "5", null, "9001").contains("国家统计局发布11月工业生产数据</span>"));

        // The click sets state 0 at once, but INVISIBLE comes only later, hence the settle.
        main.findViewById(R.id.backContainer).performClick();
        assertEquals(0, main.detailPanel.getOpenState());
        StandIn.settle(() -> main.detailPanel.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, main.detailPanel.getVisibility());
    }

    @Test
    public void rightFlingClosesThePanel() {
        MainActivity main = StandIn.demoMain();
        open(main, "4", "N0033", "");
        long down = SystemClock.uptimeMillis();
        // The touch starts at x 600. x then rises 40 px every 10 ms, about 4000 px/s to the right,
        // far past a slow release.
        main.detailPanel.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 600, 300, 0));
        main.detailPanel.onTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 640, 300, 0));
        main.detailPanel.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 680, 300, 0));
        main.detailPanel.onTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 700, 300, 0));
        assertEquals(0, main.detailPanel.getOpenState());
        StandIn.settle(() -> main.detailPanel.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, main.detailPanel.getVisibility());
    }

    @Test
    public void missingAndForbiddenArticlesSayWhy() {
        MainActivity main = StandIn.demoMain();
        // An unknown article id yields exactly this text and hides the favourite icon.
        assertEquals("文章不存在", open(main, "4", "N9999", ""));
        assertEquals(View.GONE, main.favIcon.getVisibility());
        assertTrue(open(main, "4", "N0035", "").startsWith("您没有权限浏览此条信息"));
        assertEquals(View.GONE, main.shareIcon.getVisibility());
    }

    @Test
    public void replacedLoginReturnsToTheSearchPageAfterLogin() {
        MainActivity main = StandIn.demoMain();
        // A "replaced" token in the "user" preferences makes the article request report a login
        // from another device.
        main.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "replaced").commit();
        main.showFragment("frg_serch");
        assertTrue(open(main, "4", "N0033", "").startsWith("您的帐号可能已在其他设备登录"));
        // Confirming the alert starts LoginActivity with the current fragment tag as "flag" and
        // finishes the main activity.
        StandIn.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = StandIn.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("frg_serch", next.getStringExtra("flag"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void linkOpensWebViewActivityAndPicturesStay() {
        MainActivity main = StandIn.demoMain();
        open(main, "4", "N0002", "");
        WebViewClient client = shadowOf(main.detailWebView).getWebViewClient();
        // A picture URL is reported as handled and starts no activity; any other link opens
        // WebViewActivity with the URL as "url".
        assertTrue(client.shouldOverrideUrlLoading(main.detailWebView, "http://api.news.example/images/chart1.png"));
        assertNull(shadowOf(main).getNextStartedActivity());
        client.shouldOverrideUrlLoading(main.detailWebView, "http://www.example.com/market");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.example.com/market", intent.getStringExtra("url"));

        // Finishing a page injects a javascript: URL that routes image clicks to the
        // "imagelistner" interface.
        client.onPageFinished(main.detailWebView, null);
        String script = shadowOf(main.detailWebView).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:"));
        assertTrue(script.contains("window.imagelistner.openImage(this.src)"));
        assertNotNull(shadowOf(main.detailWebView).getJavascriptInterface("imagelistner"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void webViewButtonsFollowTheHistory() {
        Intent intent = new Intent().putExtra("url", "http://www.example.com/market");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://www.example.com/market", web.getLastLoadedUrl());
        // With two history entries and report current, only back is possible: back is drawn dark
        // (48) and forward light (200). After goBack the colours swap.
        web.pushEntryToHistory("http://www.example.com/market");
        web.pushEntryToHistory("http://www.example.com/report");
        WebViewClient client = web.getWebViewClient();
        client.onPageFinished(activity.webView, "http://www.example.com/report");
        assertEquals(Color.rgb(48, 48, 48), centre(activity.backButton));
        assertEquals(Color.rgb(200, 200, 200), centre(activity.forwardButton));

        activity.backButton.performClick();
        assertEquals(1, web.getGoBackInvocations());
        client.onPageFinished(activity.webView, "http://www.example.com/market");
        assertEquals(Color.rgb(200, 200, 200), centre(activity.backButton));
        assertEquals(Color.rgb(48, 48, 48), centre(activity.forwardButton));
        activity.forwardButton.performClick();
        assertEquals(1, web.getGoForwardInvocations());
    }

    /**
     * Checks the bitmap is 11 px wide and samples pixel (8, 10) with alpha forced opaque. For
     * example, 0x80303030 becomes 0xff303030, equal to Color.rgb(48, 48, 48).
     */
    private static int centre(android.widget.ImageView button) {
        Bitmap bitmap = ((BitmapDrawable) button.getDrawable()).getBitmap();
        assertEquals(11, bitmap.getWidth());
        return bitmap.getPixel(8, 10) | 0xff000000;
    }

    @Test
    public void tappedPictureShowsFullScreenUntilTapped() {
        MainActivity main = StandIn.demoMain();
        // The bridge shows a dialog whose content holds a ZoomableImageView. Once loaded, the
        // bitmap is 400 px wide, and a tap of down then up 50 ms apart at one point closes the
        // dialog.
        new JsBridge(main, main).openImage("http://api.news.example/images/chart1.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ZoomableImageView picture = (ZoomableImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        StandIn.settle(() -> picture.getImageBitmap() != null);
        assertEquals(400, picture.getImageBitmap().getWidth());

        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200, 200, 0));
        StandIn.settle(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareHandsTheTitleToTheChooser() {
        MainActivity main = StandIn.demoMain();
        open(main, "4", "N0033", "");
        // Sharing starts a chooser wrapping a send intent with the article title as EXTRA_TEXT,
        // and shows a success toast.
        main.shareIcon.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("铜：华南市场价格下跌，成交走弱", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
