package com.meltalia.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void service() throws Exception {
        // Each test gets a fresh service, and AsyncTasks run inline, so requests do not leak
        // between tests.
        StandIn.start();
    }

    private static SharedPreferences prefs(String name) {
        // Reads the same preference files the app writes, through the application context.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void goodLoginKeepsTheUserAndReturnsToTheFlaggedPage() {
        // Flag "3" maps to pager page 1, which the activity built from this intent is expected to
        // show.
        Intent next = StandIn.login("demo", "demo123", "3");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", prefs("user").getString("userid", ""));
        assertEquals("demo", prefs("user").getString("username", ""));
        // Only the token's length is checked, so the test does not depend on its value.
        assertEquals(32, prefs("user").getString("token", "").length());
        // The "phone" file is expected to hold the login name.
        assertEquals("demo", prefs("phone").getString("phone", ""));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(1, main.viewPager.getCurrentItem());
    }

    @Test
    public void refusedLoginShowsTheErrorAndEmptyFieldsSendNothing() {
        // Built with no intent, so no flag is set.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText("demo");
        // With the password empty, the click must not build a request (loginRequest stays null)
        // and must only toast.
        login.findViewById(R.id.loginButton).performClick();
        assertNull(login.loginRequest);
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.loginButton).performClick();
        // The wrong password does reach the service, so this waits for the failure toast. It then
        // checks that nothing was started and no user id was saved.
        StandIn.settle(() -> "登陆失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // contains is used rather than getString, so an empty stored value would still count as
        // saved.
        assertFalse(prefs("user").contains("userid"));
    }

    @Test
    public void registerButtonOpensTheRegisterPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registButton).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
        // The register page must load the fixed API base plus "register".
        assertEquals(MainActivity.API + "register", shadowOf(regist.webView).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToTheNewsPage() {
        MainActivity main = StandIn.demoMain();
        main.showFragment("4");
        // Checking the account toggle opens the popup, which shows the logged-in name.
        main.accountCheck.performClick();
        assertTrue(main.accountPopup.isShowing());
        assertEquals("demo", main.userNameText.getText().toString());

        main.accountPopup.getContentView().findViewById(R.id.logoutButton).performClick();
        // Logout asks for confirmation first, and only the positive button goes on.
        StandIn.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait is on the stored user id being removed. After that, the toggle, popup, name
        // label and pager are all expected to reset, with the pager back on page 0.
        StandIn.settle(() -> !prefs("user").contains("userid"));
        assertFalse(main.accountCheck.isChecked());
        assertFalse(main.accountPopup.isShowing());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", main.userNameText.getText().toString());
        assertEquals(0, main.viewPager.getCurrentItem());
        assertFalse(prefs("phone").contains("phone"));
    }

    @Test
    public void logoutWithAReplacedTokenOpensLogin() {
        MainActivity main = StandIn.demoMain();
        // The replaced token makes the logout request fail its login check. The activity then
        // opens LoginActivity and finishes itself instead of clearing the login.
        prefs("user").edit().putString("token", "replaced").commit();
        main.logout();
        Intent next = StandIn.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
