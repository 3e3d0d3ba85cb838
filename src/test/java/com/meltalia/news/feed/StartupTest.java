/*
 * Robolectric tests that start MainActivity and check three start-up paths. With no active network
 * it offers the Wi-Fi settings. The daily record request is made only on the first launch of a
 * day. A newer build found through the settings popup is downloaded and handed to the package
 * installer. StandIn.start() runs before each test, and the tests drive the main looper and the
 * AsyncTask executor by hand so that background work has finished before the asserts.
 */
package com.meltalia.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void service() throws Exception {
        StandIn.start();
    }

    @Test
    public void offlineStartOffersTheWifiSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is how the test makes the device look offline before the activity
        // starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前网络不可用，是否设置网络?", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.settle(() -> !alert.isShowing());
        // Pressing the positive button must start an activity with the Wi-Fi settings action, read
        // as the next started activity the shadow recorded.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void dailyRecordIsSentOnlyWhenTheDayChanged() {
        Intent login = StandIn.login("demo", "demo123", null);
        AtomicInteger requests = new AtomicInteger();
        // Every AsyncTask is counted and then run inline, so the count after a launch is the
        // number of tasks that launch started.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            requests.incrementAndGet();
            task.run();
        });
        MainActivity first = Robolectric.buildActivity(MainActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first launch the preference "time" must hold today's date, the mark that the
        // record was sent.
        assertEquals(first.todayDate, first.getSharedPreferences("time", Context.MODE_PRIVATE).getString("time", ""));
        // Taking the count also resets it to zero, so the second launch is counted on its own.
        int withRecord = requests.getAndSet(0);

        Robolectric.buildActivity(MainActivity.class, login).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The second launch falls on the same day as the stored date, so it must start exactly one
        // task fewer: the skipped daily record.
        assertEquals(withRecord - 1, requests.get());
    }

    @Test
    public void newerBuildIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A mounted external storage lets the download be written to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = StandIn.demoMain();
        main.settingsCheck.performClick();
        assertTrue(main.settingsPopup.isShowing());
        main.settingsPopup.getContentView().findViewById(R.id.checkUpdate).performClick();
        assertFalse(main.settingsPopup.isShowing());
        // Choosing the update check must close the popup and untick the toggle that opened it.
        assertFalse(main.settingsCheck.isChecked());

        AlertDialog offer = StandIn.alert();
        assertEquals("发现新版本 1.1，是否现在更新?", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = StandIn.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("SCI_HD_1.1", apk.getName());
        // The downloaded file must match, byte for byte, the build served from stubs/builds.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/builds/newsreader-1.1.apk").toPath()),
                Files.readAllBytes(apk.toPath())));
        StandIn.settle(() -> !main.updateDialog.isShowing());
        assertFalse(main.updateDialog.isShowing());
    }
}
