/*
 * Drives one run of the app inside Robolectric. It starts NewsServer, types the login into
 * LoginActivity and clicks, then polls until login has started an activity. The captured intent
 * builds MainActivity, whose first pager page, NewsFragment, is polled until its news list fills.
 * The visible texts of the window are printed depth first, and the decor view is drawn into a PNG.
 * Each wait pairs a real sleep, which lets background request threads progress, with a main-looper
 * idle, which runs the results they posted.
 */
package com.meltalia.news.feed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import newsservice.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, against the stand-in news service: logs in as the data
 * file's user "demo" on LoginActivity, lets it open MainActivity, prints the texts the first
 * screen shows and writes target/screenshot.png. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The server must be up before the click, since the login request goes out as soon as the
        // button is pressed.
        NewsServer.start();
        // setup() runs create, start and resume, so the views looked up below already exist.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText(System.getProperty("user", "demo"));
        ((EditText) login.findViewById(R.id.password)).setText(System.getProperty("password", "demo123"));
        login.findViewById(R.id.loginButton).performClick();
        Intent main = null;
        // Up to 200 rounds of at least 50 ms each, about 10 s in all. getNextStartedActivity
        // returns, and consumes, the intent LoginCompleteListener starts, and gives null until
        // then.
        for (int i = 0; i < 200 && main == null; i++) {
            settle();
            main = shadowOf(login).getNextStartedActivity();
        }
        if (main == null) {
            throw new IllegalStateException("login did not finish");
        }
        // Robolectric records started activities without launching them, so MainActivity is built
        // from the captured intent, which keeps its flag extra.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Index 0 is the NewsFragment because MainActivity adds it to the adapter first.
        NewsFragment news = (NewsFragment) ((FragmentListAdapter) activity.viewPager.getAdapter()).getItem(0);
        // Waits up to about 10 s for news; a list still empty after that is not treated as an
        // error, and the run goes on.
        for (int i = 0; i < 200 && news.newsItems.isEmpty(); i++) {
            settle();
        }
        // Twenty more rounds, about 1 s, let work posted after the first items arrive finish
        // before drawing.
        for (int i = 0; i < 20; i++) {
            settle();
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("=== MainActivity ===");
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        File file = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Sleeping first gives other threads time to post; idle() then runs what is queued on the main
     * looper.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // A view that is not shown, or whose visible rectangle is empty, is skipped along with its
        // whole subtree, so only text on screen prints.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped, while TextView subclasses such as EditText or Button print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children go in index order, so a parent's text comes before its children's.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
