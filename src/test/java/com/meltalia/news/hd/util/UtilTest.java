/*
 * Robolectric tests for the hd util classes. They cover the WebChromeClient that turns page alert,
 * confirm and prompt calls into dialogs, a JSON request that fails against the local NewsServer,
 * MD5 hex, JSON array parsing, comma joining, and screen size with dp conversion. The dialog test
 * reads each JsResult through Answer. press clicks a button on the newest dialog and runs the main
 * looper, so the click's work is done before the asserts.
 */
package com.meltalia.news.hd.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Collections;

import newsservice.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Records what a page's dialog confirmed (Robolectric only records a cancel on the result).
     */
    static final class Answer implements JsResult.ResultReceiver {
        /**
         * Stays null until the result completes, so a null shows the dialog is still waiting for a
         * button.
         */
        Boolean confirmed;
        String text;

        @Override
        public void onJsResultComplete(JsResult result) {
            confirmed = result.getResult();
            if (result instanceof JsPromptResult) {
                text = ((JsPromptResult) result).getStringResult();
            }
        }
    }

    private static AlertDialog press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void pageDialogsConfirmOrCancelTheirResult() {
        WebView page = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
        DialogChromeClient client = new DialogChromeClient();

        Answer alert = new Answer();
        // An alert must be handled (true) and confirmed at once, before any button is pressed.
        assertTrue(client.onJsAlert(page, null, "已提交", new JsResult(alert)));
        assertEquals("已提交", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(alert.confirmed);

        Answer yes = new Answer();
        client.onJsConfirm(page, null, "继续?", new JsResult(yes));
        assertNull(yes.confirmed);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(yes.confirmed);
        JsResult no = new JsResult(new Answer());
        client.onJsConfirm(page, null, "继续?", no);
        // The neutral button acts as the cancel of a confirm.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(shadowOf(no).wasCancelled());

        Answer prompt = new Answer();
        client.onJsPrompt(page, null, "手机号", "138", new JsPromptResult(prompt));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt dialog's view is the input field, filled with the default value the page
        // passed.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("138", input.getText().toString());
        input.setText("13800000000");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prompt.confirmed);
        assertEquals("13800000000", prompt.text);

        JsPromptResult dismissed = new JsPromptResult(new Answer());
        client.onJsPrompt(page, null, "手机号", "", dismissed);
        // Dismissing the prompt without a button must cancel its result.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(dismissed).wasCancelled());
    }

    @Test
    public void failedStatusIsToldOnTheMainThread() throws Exception {
        NewsServer.start();
        // NewsServer answers an unknown call under /mobile/1/ with 404, which gives the failed
        // status.
        JsonTask task = new JsonTask(Robolectric.buildActivity(Activity.class).setup().get(),
                "http://api.news.example/mobile/1/nosuchcall", null, null);
        // Seeded with "unset", so the null assert proves the method returned null and that the
        // thread did assign it.
        String[] result = {"unset"};
        // The request runs off the main thread. The failure toast shows only after the main looper
        // runs, so it is posted there.
        Thread request = new Thread(() -> result[0] = task.requestInBackground());
        request.start();
        request.join();
        ShadowLooper.idleMainLooper();
        assertNull(result[0]);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void md5IsLowerHexWithLeadingZeros() {
        // The empty-input digest holds the bytes 00, 04 and 09, which must each print as two
        // digits.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", new Md5Helper("").hash());
        assertEquals("62cc2d8b4bf2d8728120d052163a77df", new Md5Helper("demo123").hash());
    }

    @Test
    public void jsonArrayOfBadTextIsNull() {
        // A JSON object rather than an array yields null; the context argument is null in both
        // calls.
        assertNull(JsonArrayUtils.parseJsonArray(null, "{\"code\":0}"));
        assertEquals(2, JsonArrayUtils.parseJsonArray(null, "[1,2]").length());
    }

    @Test
    public void joinSeparatesWithCommas() {
        // null gives null, while an empty list gives an empty string; a single item gets no comma.
        assertNull(CommonUtils.join(null));
        assertEquals("", CommonUtils.join(Collections.<String>emptyList()));
        assertEquals("3", CommonUtils.join(Arrays.asList("3")));
        assertEquals("3,7,12", CommonUtils.join(Arrays.asList("3", "7", "12")));
    }

    @Test
    @Config(qualifiers = "w640dp-h400dp-land-hdpi")
    public void screenSizeIsHeightThenWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // hdpi is a density of 1.5, so the 640 by 400 dp landscape screen is 960 by 600 px,
        // returned height first; 10 dp is 15 px.
        assertArrayEquals(new int[] {600, 960}, DisplayUtil.getScreenSize(activity));
        assertEquals(15f, DisplayUtil.dpToPx(10, activity), 0.001f);
    }
}
