/*
 * Runs the forgot-password flow: after a permission check it finds the device account, confirms a
 * network and the user's consent, then signs the user in through an embedded OAuth page and
 * compares the returned email with the stored one. A match opens the reset screen, and that
 * screen's result becomes this activity's result; a refusal or most failures set RESULT_CANCELED
 * and finish. The stored account email in LockSettings must be filled, by saveGoogleAccount or the
 * account chooser, before verifyNetworkAndConfirm runs. Network work happens in TokenFetchTask,
 * which reaches the activity only through a weak reference.
 */
package com.wellevex.activity.forget;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.applock.AppResources;
import com.wellevex.activity.base.PermissionBaseActivity;
import com.wellevex.activity.reset.ResetNumberActivity;
import com.wellevex.activity.reset.ResetPasswordActivity;
import com.wellevex.base.LockPreferences;
import com.wellevex.lock.PasswordActivityDelegate;
import com.wellevex.security.LockSettings;
import com.wellevex.view.TitleBar;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordForgetActivity extends PermissionBaseActivity {

    /**
     * Built once on first use and then reused, so the consent prompt and the email-mismatch notice
     * share one dialog and its listeners.
     */
    private AlertDialog noticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutRes.auth_activity);
        TitleBar titleBar = TitleBar.find(this, AppResources.IdRes.title_bar);
        titleBar.setTitle(AppResources.StringRes.app_lock_forgot_password_pop_title);
        titleBar.setBackListener(new TitleBar.BackListener() {
            @Override
            public void onBack() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // 先申请权限再执行账户相关逻辑
        requestAccountPermission();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // 重新触发找回密码流程也需要重新确认权限
        requestAccountPermission();
    }

    private void saveGoogleAccount(AccountManager am) {
        // Only fills the email when none is stored yet, so an address saved earlier is never
        // overwritten.
        String gcaccount = LockSettings.getAccountEmail();
        if (gcaccount == null || gcaccount.isEmpty()) {
            final Account[] accounts = am.getAccountsByType("com.google");
            final int size = accounts.length;
            // The first account of the "com.google" type is taken; with no such account nothing is
            // stored, and verifyNetworkAndConfirm then shows the no-account toast and finishes.
            if (size > 0) {
                LockSettings.setAccountEmail(accounts[0].name);
            }
        }
    }

    private void requestAccountPermission() {
        checkAndRequestPermissions(REQUIRED_PERMISSIONS, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // Below Android O the account list is read directly. On O and later the system
                // account chooser is opened with request code 201, and onActivityResult stores the
                // pick and continues to verifyNetworkAndConfirm.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    saveGoogleAccount((AccountManager)getSystemService(Context.ACCOUNT_SERVICE));
                    verifyNetworkAndConfirm();
                } else {
                    // Limited to "com.google" accounts, with the chooser always shown even when
                    // only one account exists.
                    Intent pickAccount = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, true, null, null, null, null);
                    startActivityForResult(pickAccount, 201);
                }
            }

            @Override
            public void onPermissionPermanentlyDenied(List<String> permanentlyDeniedPermissions) {
                Toast.makeText(PasswordForgetActivity.this, AppResources.StringRes.app_lock_permission_denied, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(PasswordForgetActivity.this, AppResources.StringRes.app_lock_permission_denied, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both checks must pass before the consent dialog appears: a non-empty stored email and an
     * active network that reports itself available. Either failure shows its own toast, cancels
     * and finishes.
     */
    private void verifyNetworkAndConfirm() {
        String gaccount = LockSettings.getAccountEmail();
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (gaccount != null && !gaccount.isEmpty()) {
            if (networkInfo != null && networkInfo.isAvailable()) {
                showNoticeDialog(String.format(getString(AppResources.StringRes.app_lock_forgot_password_confirm_info), gaccount), true);
            } else {
                Toast.makeText(this, AppResources.StringRes.app_lock_forgot_password_no_network, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            Toast.makeText(this, AppResources.StringRes.app_lock_password_forgot_disabled_no_gp_account, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void showNoticeDialog(String message, boolean showNo) {
        if (noticeDialog != null) {
            // Reuse path: the dialog is shown again and only its message text is replaced; the
            // buttons keep the listeners attached when it was first built.
            noticeDialog.show();
            TextView msg = (TextView) noticeDialog.findViewById(AppResources.IdRes.notice_msg);
            msg.setText(message);
        } else {
            noticeDialog = new AlertDialog.Builder(this, AppResources.StyleRes.dialogmsg).create();
            // show() comes before setContentView on the window and before any findViewById, so the
            // custom layout replaces the alert's content and the message view can be found.
            noticeDialog.show();
            noticeDialog.getWindow().setContentView(AppResources.LayoutRes.forgot_password_notice);
            TextView msg = (TextView) noticeDialog.findViewById(AppResources.IdRes.notice_msg);
            msg.setText(message);
            noticeDialog.setCanceledOnTouchOutside(false);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == AppResources.IdRes.notice_lock_btn_yes) {
                        noticeDialog.dismiss();
                        // Yes hides the dialog and starts the browser sign-in. From the mismatch
                        // notice this lets the user try again with another account.
                        openGoogleOAuthPage();
                    } else if (view.getId() == AppResources.IdRes.notice_lock_btn_no) {
                        noticeDialog.dismiss();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
            };
            // Back-key cancel ends the flow the same way as No, while
            // setCanceledOnTouchOutside(false) above keeps outside taps from closing it.
            noticeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            noticeDialog.findViewById(AppResources.IdRes.notice_lock_btn_yes).setOnClickListener(listener);
            noticeDialog.findViewById(AppResources.IdRes.notice_lock_btn_no).setOnClickListener(listener);
        }
    }

    private void openGoogleOAuthPage() {
        final String gcaccount = LockSettings.getAccountEmail();
        // All cookies are cleared, so the sign-in page opens without an earlier session.
        CookieManager.getInstance().removeAllCookie();

        final WebView webView = (WebView) findViewById(AppResources.IdRes.webv);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 Firefox/53.0");
        String weburl;
        // When an email is known it is added as login_hint, so the sign-in page is prefilled with
        // the account being checked.
        if (gcaccount == null || gcaccount.isEmpty()) {
            weburl = "https://accounts.google.com/o/oauth2/auth?redirect_uri=http://localhost&approval_prompt=force&response_type=code&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&scope=email";
        } else {
            weburl = "https://accounts.google.com/o/oauth2/auth?redirect_uri=http://localhost&approval_prompt=force&response_type=code&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&scope=email&login_hint=" + gcaccount;
        }
        webView.loadUrl(weburl);
        webView.setWebViewClient(new WebViewClient() {
            Intent mIntent = new Intent();
            // Set once a token or code has been handed off, so later page starts during redirects
            // cannot launch a second TokenFetchTask.
            boolean found = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Swapping '#' for '?' lets values carried in the URL fragment be read as query
                // parameters. For example, ".../#access_token=abc" becomes
                // ".../?access_token=abc", and getQueryParameter("access_token") returns "abc".
                String convertedString = url.replace('#', '?');
                Uri uri = Uri.parse(convertedString);

                if (convertedString.contains("?access_token=") && !found) {
                    String token = uri.getQueryParameter("access_token");
                    Log.i("", "TOKEN : received");
                    found = true;
                    TokenFetchTask fetchTask = new TokenFetchTask(PasswordForgetActivity.this, token);
                    fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    webView.setVisibility(View.INVISIBLE);
                } else if (convertedString.contains("error=access_denied")) {
                    Log.i("", "ACCESS_DENIED_HERE");
                    found = true;
                    setResult(RESULT_CANCELED, mIntent);
                    Toast.makeText(getApplicationContext(), "Error Occurred", Toast.LENGTH_SHORT).show();
                    webView.setVisibility(View.INVISIBLE);
                    setResult(RESULT_CANCELED);
                    finish();
                } else if (convertedString.contains("?code=") && !found) {
                    String code = uri.getQueryParameter("code");
                    webView.setVisibility(View.INVISIBLE);
                    found = true;
                    TokenFetchTask fetchTask = new TokenFetchTask(PasswordForgetActivity.this, code);
                    fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 expects a "booleanResult" extra. True opens the reset screen that matches
        // the lock type (0 goes to ResetPasswordActivity under 102, any other type to
        // ResetNumberActivity under 103); false or a non-OK result cancels.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                boolean checkpassword = data.getBooleanExtra("booleanResult", false);
                if (checkpassword) {
                    int type = LockPreferences.getLockType(getApplicationContext());
                    if(type == 0) {
                        Intent intent2 = new Intent(this, ResetPasswordActivity.class);
                        intent2.putExtra("SkipVerifyOldPassword", true);
                        startActivityForResult(intent2, 102);
                    } else {
                        Intent intent2 = new Intent(this, ResetNumberActivity.class);
                        intent2.putExtra("SkipVerifyOldPassword", true);
                        startActivityForResult(intent2, 103);
                    }
                } else {
                    Toast.makeText(this, AppResources.StringRes.app_lock_password_forgot_verify_failed, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (requestCode == 102) {
            setResult(resultCode);
            finish();
        }else if(requestCode == 103) {
            setResult(resultCode);
            finish();
        }
        // Checked separately from the chain above. A cancelled chooser does nothing here and
        // leaves the activity open.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            String gcaccount = LockSettings.getAccountEmail();
            if (gcaccount == null || gcaccount.isEmpty()) {
                // The picked account is stored only if no email was saved before, matching
                // saveGoogleAccount.
                LockSettings.setAccountEmail(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
            }
            verifyNetworkAndConfirm();
        }

    }

    /**
     * Static with a weak reference so the running task does not keep a finished activity alive.
     * The progress dialog, email lookup and follow-up screens are all skipped once the activity is
     * gone or finishing.
     */
    private static class TokenFetchTask extends AsyncTask {
        /**
         * Read when the task is constructed, so this is the email stored at the moment the sign-in
         * redirect arrived.
         */
        String accountEmail = LockSettings.getAccountEmail();
        String accessToken;
        String email;
        private ProgressDialog progressDialog;
        private WeakReference<PasswordForgetActivity> activityRef;

        public TokenFetchTask(PasswordForgetActivity messageActivity, String token) {
            super();
            accessToken = token;
            activityRef = new WeakReference<>(messageActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PasswordForgetActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(activity.getResources().getString(AppResources.StringRes.app_lock_forgot_password_contacting_google));
                progressDialog.setIndeterminate(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        }

        /**
         * Runs on the worker thread. The code is exchanged at the token endpoint, and the same
         * value is then sent to the revoke endpoint before the JSON is returned. The urls argument
         * is not read.
         */
        protected JSONObject fetchTokenInfo(String... urls) {
            GoogleOAuthClient googleOAuthClient = new GoogleOAuthClient();
            JSONObject json = googleOAuthClient.requestToken("https://accounts.google.com/o/oauth2/token", accessToken);
            googleOAuthClient.revokeToken("https://accounts.google.com/o/oauth2/revoke", accessToken);
            return json;
        }

        protected void handleTokenInfo(JSONObject json) {
            // The progress dialog is closed first, even when the activity is no longer usable.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            PasswordForgetActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (json != null) {
                    email = null;
                    try {
                        // If "email" is missing, email stays null, and equalsIgnoreCase(null) is
                        // false, so the user sees the mismatch notice rather than a reset.
                        email = json.getString("email");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (accountEmail != null) {
                        if (accountEmail.equalsIgnoreCase(email)) {
                            Intent intent = PasswordActivityDelegate.createIntent(PasswordActivityDelegate.Mode.RESET, activity);
                            if (intent != null) {
                                // The reset is marked as started only when a reset intent was
                                // actually created. It uses request 102, so its outcome is
                                // forwarded by onActivityResult.
                                LockSettings.markResetStarted();
                                intent.putExtra("SkipVerifyOldPassword", true);
                                activity.startActivityForResult(intent, 102);
                            }
                        } else {
                            // show notice dialog
                            activity.showNoticeDialog(String.format(activity.getResources().getString(AppResources.StringRes.app_lock_forgot_password_email_mismatch), email, accountEmail), false);
                        }
                    } else {
                        Toast.makeText(activity, AppResources.StringRes.app_lock_password_forgot_verify_failed, Toast.LENGTH_SHORT).show();
                        activity.setResult(RESULT_CANCELED);
                        activity.finish();
                    }
                } else {
                    // A null response only shows a network-error toast; the activity stays open
                    // and no result is set.
                    Toast.makeText(activity.getApplicationContext(), AppResources.StringRes.app_lock_forgot_password_network_error, Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // executeOnExecutor is called with new String[0], so the varargs array really is a
            // String[] and this cast holds.
            return fetchTokenInfo((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleTokenInfo((JSONObject) result);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only when the launching intent set "go_home_if_click_back" and the activity is
        // finishing: the home screen is launched so leaving this flow does not return to the
        // screen behind it.
        if (Boolean.valueOf(getIntent().getBooleanExtra("go_home_if_click_back", false)) && isFinishing()) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
            finish();
            setResult(RESULT_CANCELED);
        }
    }
}
