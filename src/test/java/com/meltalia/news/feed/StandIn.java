package com.meltalia.news.feed;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsservice.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helpers: the stand-in news service, waiting for the app's background requests, and a
 * login through LoginActivity.
 */
final class StandIn {

    private StandIn() {
    }

    /**
     * Starts the service and runs the app's AsyncTasks at once on the calling thread, so no
     * request of one test lands in the next.
     */
    static void start() throws Exception {
        NewsServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs the main looper, its clock 20 ms on a step, until done holds (requests run on real
     * threads), at most ten seconds.
     */
    static boolean settle(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /**
     * Waits for the activity to start another one and returns its intent.
     */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("an activity was started", next[0]);
        return next[0];
    }

    /**
     * Logs in on LoginActivity and returns the intent it starts MainActivity with.
     */
    static Intent login(String name, String password, String flag) {
        Intent start = new Intent();
        start.putExtra("flag", flag);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return nextStarted(login);
    }

    /**
     * Waits for an alert that is not a progress dialog and returns it.
     */
    static AlertDialog alert() {
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @SuppressWarnings("unchecked")
    static <T> T page(MainActivity activity, int index) {
        return (T) ((FragmentListAdapter) activity.viewPager.getAdapter()).getItem(index);
    }

    static MainActivity demoMain() {
        return Robolectric.buildActivity(MainActivity.class, login("demo", "demo123", null)).setup().get();
    }
}
