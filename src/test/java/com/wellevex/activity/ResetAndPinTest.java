package com.wellevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.daldato.applock.AppResources;
import com.sun.net.httpserver.HttpServer;
import com.wellevex.PatternDrawing;
import com.wellevex.activity.base.PasswordActivity;
import com.wellevex.activity.dialog.UserStatisticsSettingOverlayActivity;
import com.wellevex.activity.forget.PasswordForgetActivity;
import com.wellevex.activity.reset.ResetNumberActivity;
import com.wellevex.activity.reset.ResetPasswordActivity;
import com.wellevex.activity.resetguide.ResetGuidePasswordActivity;
import com.wellevex.activity.unlock.UnlockNumberAppActivity;
import com.wellevex.activity.verify.VerifyNumberActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.lock.UnlockedAppList;
import com.wellevex.security.LockSettings;
import com.wellevex.view.Lock9View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResetAndPinTest {

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Lock9View pattern(Activity activity) {
        return (Lock9View) activity.findViewById(AppResources.IdRes.lock_9_view);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the PIN keys, then lets the screen check the entry. */
    private static void press(Activity activity, String digits) throws InterruptedException {
        ViewGroup keyboard = (ViewGroup) activity.findViewById(AppResources.IdRes.number_keyboard);
        for (char digit : digits.toCharArray()) {
            for (int row = 0; row < keyboard.getChildCount(); row++) {
                View key = ((ViewGroup) keyboard.getChildAt(row)).findViewWithTag(String.valueOf(digit));
                if (key != null) {
                    key.performClick();
                }
            }
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static Intent pinIntent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("pw_style", PasswordActivity.PasswordStyle.NUM_PWD);
    }

    @Test
    public void resetAsksTheOldPatternUnlessSkippedThenTheNewOneTwice() {
        LockSettings.setPassword("1236");
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, null);
        PatternDrawing.draw(pattern(reset), 7, 8, 9, 6);
        assertEquals(reset.getString(AppResources.StringRes.app_lock_input_text_error_count),
                text(reset, AppResources.IdRes.textLockTitle));
        PatternDrawing.draw(pattern(reset), 1, 2, 3, 6);
        PatternDrawing.draw(pattern(reset), 1, 4, 7, 8);
        PatternDrawing.draw(pattern(reset), 1, 4, 7, 8);
        assertTrue(LockSettings.verifyPassword("1478"));
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        shadowOf(Looper.getMainLooper()).idle();

        ResetPasswordActivity skip = start(ResetPasswordActivity.class,
                new Intent().putExtra("SkipVerifyOldPassword", true));
        PatternDrawing.draw(pattern(skip), 2, 5, 8, 9);
        PatternDrawing.draw(pattern(skip), 2, 5, 8, 9);
        assertTrue(LockSettings.verifyPassword("2589"));
        assertTrue(skip.isFinishing());
    }

    @Test
    public void pinIsSetOnItsResetScreenAndCheckedOnTheLockScreens() throws Exception {
        LockPreferences.setPasswordStyle(RuntimeEnvironment.getApplication(), 1);
        ResetNumberActivity reset = start(ResetNumberActivity.class, null);
        press(reset, "1357");
        press(reset, "1357");
        assertTrue(LockSettings.verifyPassword("1357"));
        assertTrue(reset.isFinishing());

        VerifyNumberActivity verify = start(VerifyNumberActivity.class, pinIntent(VerifyNumberActivity.class));
        press(verify, "2468");
        assertEquals(verify.getString(AppResources.StringRes.app_lock_number_unlock_error_title),
                text(verify, AppResources.IdRes.error_tip_tv));
        assertFalse(verify.isFinishing());
        press(verify, "1357");
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        UnlockNumberAppActivity unlock = start(UnlockNumberAppActivity.class,
                pinIntent(UnlockNumberAppActivity.class).putExtra("packageName", "com.example.bank"));
        press(unlock, "1357");
        assertTrue(UnlockedAppList.getInstance().contains("com.example.bank"));
        assertTrue(unlock.isFinishing());
    }

    private static String forgotWith(String answeredEmail, Class<?> expected) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"email\":\"" + answeredEmail + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        System.setProperty("applock.oauth.endpoint", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.GET_ACCOUNTS");
            shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                    .addAccount(new Account("me@example.com", "com.google"));
            PasswordForgetActivity forget = start(PasswordForgetActivity.class, null);
            Intent pick = shadowOf(forget).getNextStartedActivityForResult().intent;
            shadowOf(forget).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com"));
            Dialog notice = ShadowDialog.getLatestDialog();
            notice.findViewById(AppResources.IdRes.notice_lock_btn_yes).performClick();
            WebView web = (WebView) forget.findViewById(AppResources.IdRes.webv);
            shadowOf(web).getWebViewClient().onPageStarted(web, "http://localhost/?code=4/abc", null);
            TextView message = (TextView) notice.findViewById(AppResources.IdRes.notice_msg);
            for (int i = 0; i < 50 && shadowOf(forget).peekNextStartedActivityForResult() == null
                    && !message.getText().toString().startsWith(answeredEmail); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (expected != null) {
                return shadowOf(forget).getNextStartedActivityForResult().intent.getComponent().getClassName();
            }
            return message.getText().toString();
        } finally {
            // the property stays on this machine, so a late call finds no server rather than another host
            server.stop(0);
        }
    }

    @Test
    public void forgotPasswordLeadsToResetWhenTheSignedInEmailMatches() throws Exception {
        assertEquals(ResetGuidePasswordActivity.class.getName(),
                forgotWith("me@example.com", ResetGuidePasswordActivity.class));
    }

    @Test
    public void forgotPasswordShowsTheMismatchOfAnotherEmail() throws Exception {
        assertEquals(RuntimeEnvironment.getApplication().getString(
                        AppResources.StringRes.app_lock_forgot_password_email_mismatch,
                        "other@example.com", "me@example.com"),
                forgotWith("other@example.com", null));
    }

    @Test
    public void forgotPasswordFromTheSystemLockStaysOpenForTheChooserAndKeepsItsPick() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.GET_ACCOUNTS");
        for (String name : new String[] {"first@example.com", "me@example.com"}) {
            shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
        }
        ActivityController<PasswordForgetActivity> controller = Robolectric.buildActivity(PasswordForgetActivity.class,
                new Intent().putExtra("go_home_if_click_back", true)).setup();
        PasswordForgetActivity forget = controller.get();
        Intent pick = shadowOf(forget).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        assertFalse(forget.isFinishing());
        shadowOf(forget).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com"));
        assertEquals("me@example.com", LockSettings.getAccountEmail());
    }

    @Test
    public void usageStatisticsGuideShowsTheAppAndClosesOnOk() {
        UserStatisticsSettingOverlayActivity guide = start(UserStatisticsSettingOverlayActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(guide.getString(AppResources.StringRes.app_lock_app_name),
                ((TextView) dialog.findViewById(AppResources.IdRes.setting_guide_app_name)).getText().toString());
        dialog.findViewById(AppResources.IdRes.buttonOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
    }
}
