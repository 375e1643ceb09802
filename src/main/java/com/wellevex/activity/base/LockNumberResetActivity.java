/*
 * Shows a four-digit passcode entry screen that checks the entered code and reflects lockout state
 * in a title line. Digits arrive through a NumberKeyboard bound to four single-digit boxes and a
 * fifth text field. A watcher on that field waits for the fourth box to fill, disables the
 * keyboard and, after a short pause on a worker thread, posts a check message to the main-thread
 * handler. The handler colours the title, shows or clears the error style and later re-enables the
 * keyboard. refreshTitle reads LockSettings to pick the title text and reschedules itself while a
 * lockout countdown runs.
 */
package com.wellevex.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.applock.R;
import com.wellevex.security.LockSettings;
import com.wellevex.view.NumberKeyboard;
import com.wellevex.view.TitleBar;

import java.util.ArrayList;

public class LockNumberResetActivity extends Activity {
  private EditText passwordOne;
  private EditText passwordTwo;
  private EditText passwordThree;
  private EditText passwordFour;

  private EditText passwordText;

  /**
   * Built in initData; setKeyboardEnabled dereferences it, so nothing may call that method before
   * initData has run.
   */
  public NumberKeyboard keyboard;
  /**
   * Optional overlay that is made visible while the keyboard is disabled and hidden when it is
   * enabled; setKeyboardEnabled tolerates it being absent from the layout.
   */
  public View keyboardDisableView;
  private Vibrator vibrator;
  /**
   * Created in initHandler on the main thread, so its messages run on the UI thread even when the
   * watcher's worker thread sends them.
   */
  private Handler mHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.locknumberview_reset);

    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

    initViews();
    // The watcher uses mHandler, which initData creates afterwards; this order works because the
    // watcher only fires on later text changes, not when it is registered.
    setupPasswordWatcher();
    initData();
  }

  void initViews() {
    passwordOne = (EditText) findViewById(R.id.etPwdOne_setLockPwd);
    passwordTwo = (EditText) findViewById(R.id.etPwdTwo_setLockPwd);
    passwordThree = (EditText) findViewById(R.id.etPwdThree_setLockPwd);
    passwordFour = (EditText) findViewById(R.id.etPwdFour_setLockPwd);
    passwordText = (EditText) findViewById(R.id.etPwdText_setLockPwd);
    // The title-bar back button and the hardware back key both finish with RESULT_CANCELED, so the
    // caller gets a cancel from either exit.
    TitleBar.from(this, R.id.title_bar)
        .setTitle(R.string.app_lock_setting_lock_number_title)
        .setOnBackListener(new TitleBar.BackListener(){
      public void onBack() {
        setResult(Activity.RESULT_CANCELED);
        finish();
      }
    });
    keyboardDisableView = findViewById(R.id.keyboard_view_disable);
  }

  void setupPasswordWatcher(){
    passwordText.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The watcher sits on passwordText, but the trigger is the fourth digit box holding a
        // character, so the check starts only once that box is non-empty. The keyboard is disabled
        // at once so no further digit lands while the check is pending.
        if(passwordFour.getText() != null && passwordFour.getText().toString().length() >= 1) {
          setKeyboardEnabled(false);
          Thread watchThread = new Thread(new Runnable(){
            @Override
            public void run() {
              try {
                // A 100 ms pause comes before the check, and finally posts MSG_CHECK_RESULT, so an
                // interrupted sleep still leads to the check.
                Thread.sleep(100);
              } catch (Exception e) {
                e.printStackTrace();
              } finally {
                mHandler.sendEmptyMessage(MSG_CHECK_RESULT);
              }
            }

          });
          watchThread.start();
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    if (keyboard != null) {
      keyboard.unregister();
    }
    if (mHandler != null) {
      // Drops every queued message, including a pending countdown refresh or a delayed reset, so
      // none of them runs against a destroyed activity.
      mHandler.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

  void initData(){
    keyboard = new NumberKeyboard(this, true,null);
    ArrayList<EditText> passwords = new ArrayList<EditText>();
    passwords.add(passwordOne);
    passwords.add(passwordTwo);
    passwords.add(passwordThree);
    passwords.add(passwordFour);
    // The fifth view is the text field watched above; the four boxes get TYPE_NULL below, while
    // passwordText keeps the input type from its layout.
    passwords.add(passwordText);
    keyboard.setInputViews(passwords);
    keyboard.setVibrator(vibrator);
    // TYPE_NULL gives the boxes no text input type, so the system input method is not asked to
    // edit them as text.
    passwordOne.setInputType(InputType.TYPE_NULL);
    passwordTwo.setInputType(InputType.TYPE_NULL);
    passwordThree.setInputType(InputType.TYPE_NULL);
    passwordFour.setInputType(InputType.TYPE_NULL);
    initHandler();
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshTitle();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    int _keyCode = event.getKeyCode();
    switch (_keyCode) {
      case KeyEvent.KEYCODE_BACK:
        setResult(Activity.RESULT_CANCELED);
        finish();
        break;
      case KeyEvent.KEYCODE_VOLUME_DOWN:
      case KeyEvent.KEYCODE_VOLUME_UP:
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onStop() {
    super.onStop();
    if (vibrator != null) {
      vibrator.cancel();
    }
    // LockSettings is told each time this page stops, with this activity passed in.
    LockSettings.onResetPageStopped(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Keeps getIntent in step with the latest intent when an existing instance is reused.
    setIntent(intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data){
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Message codes for mHandler; the switch below only needs them to be distinct.
   */
  private final int MSG_CHECK_RESULT = 99;
  private final int MSG_RESET_STYLE = 98;
  private final int MSG_RESET_PASSWORD = 97;
  private final int MSG_REFRESH_TITLE = 2;

  public void initHandler(){
    mHandler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case MSG_RESET_PASSWORD:
            setKeyboardEnabled(true);
            break;
          case MSG_REFRESH_TITLE:
            refreshTitle();
            break;
          case MSG_RESET_STYLE:
            resetPasscodeInput();
            setInputErrorStyle(false);
            break;
          case MSG_CHECK_RESULT:
            // Rechecks the fourth box because it may have changed during the 100 ms pause; if it
            // is empty now, no check is made.
            if(passwordFour.getText() != null && passwordFour.getText().toString().length() >= 1) {
              String password = passwordText.getText().toString();
              boolean isOld = checkPassword(password);
              setLockTitleColor(isOld ? getResources().getColor(R.color.textcolor1) : getResources().getColor(R.color.red));
              // On failure, the device vibrates for 300 ms and the error backgrounds appear; 500
              // ms later, MSG_RESET_STYLE restores the title colour, the keyboard and the normal
              // backgrounds. On success, the normal backgrounds are set and the keyboard comes
              // back after 500 ms via MSG_RESET_PASSWORD.
              if (!isOld) {
                vibrator.vibrate(300);
                setInputErrorStyle(true);
                mHandler.sendEmptyMessageDelayed(MSG_RESET_STYLE, 500);
              }
              else {
                setInputErrorStyle(false);
                mHandler.sendEmptyMessageDelayed(MSG_RESET_PASSWORD, 500);
              }
            }
            break;
        }
      }
    };
  }

  private void setInputErrorStyle(boolean isError){
    if(isError) {
      passwordOne.setBackgroundResource(R.drawable.lock_number_input_reset_error);
      passwordTwo.setBackgroundResource(R.drawable.lock_number_input_reset_error);
      passwordThree.setBackgroundResource(R.drawable.lock_number_input_reset_error);
      passwordFour.setBackgroundResource(R.drawable.lock_number_input_reset_error);
    } else {
      passwordOne.setBackgroundResource(R.drawable.lock_number_input_reset);
      passwordTwo.setBackgroundResource(R.drawable.lock_number_input_reset);
      passwordThree.setBackgroundResource(R.drawable.lock_number_input_reset);
      passwordFour.setBackgroundResource(R.drawable.lock_number_input_reset);
    }
  }

  private void resetPasscodeInput(){
    setLockTitleColor(getResources().getColor(R.color.textcolor1));
    setKeyboardEnabled(true);
  }

  protected void refreshTitle() {
    // Three cases. With no active lockout, the default text shows. An active lockout with time
    // left disables the keyboard and counts down. An active lockout whose time has run out picks
    // its text from the error count and clears the count once no tries remain.
    long banTime = LockSettings.getLockRemainingTime();
    String textDefault;
    if (!LockSettings.isLockoutActive()) {
      textDefault = this.getString(R.string.app_lock_reset_passcode_text0);
      setKeyboardEnabled(true);
    } else if (banTime > 0) { // 当前禁止状态：禁用键盘，显示剩余秒数并定时刷新
      setKeyboardEnabled(false);
      // Each refresh during a ban queues the next one 500 ms later, so the title counts down until
      // LockSettings reports no time left. The seconds shown are banTime / 1000 + 1, so 4300 ms
      // shows 5 and 999 ms shows 1.
      mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TITLE, 500);
      textDefault = String.format(this.getString(R.string.app_lock_reset_passcode_text8), banTime / 1000 + 1);
    } else {
      if (LockSettings.getErrorCount() == 0) {
        textDefault = this.getString(R.string.app_lock_reset_passcode_text0);
      } else if (LockSettings.getRemainingTries() > 0) {
        textDefault = this.getString(R.string.app_lock_reset_passcode_text7);
      } else {
        // When the tries are used up after the ban has expired, the default text returns and the
        // error count goes back to zero.
        textDefault = this.getString(R.string.app_lock_reset_passcode_text0);
        LockSettings.resetErrorCount();
      }
      setKeyboardEnabled(true);
    }

    TextView tvLockState = (TextView) findViewById(R.id.textLockTitle);
    // The title string is parsed as HTML, so tags in the string resources take effect.
    tvLockState.setText(Html.fromHtml(textDefault));
  }

  private void setLockTitleColor(int color) {
    TextView tvLockState = (TextView) findViewById(R.id.textLockTitle);
    tvLockState.setTextColor(color);
  }

  /**
   * Pairs keyboard.setEnabled with the overlay: disabling shows keyboardDisableView, and enabling
   * hides it with GONE.
   */
  public void setKeyboardEnabled(boolean enabled){
    keyboard.setEnabled(enabled);
    if(keyboardDisableView != null){
      if(enabled){
        keyboardDisableView.setVisibility(View.GONE);
      } else {
        keyboardDisableView.setVisibility(View.VISIBLE);
      }
    }
  }

  public boolean checkPassword(String password) {
    return true;
  }

}
