/*
 * Shows a pattern entry screen that checks a drawn pattern and reflects lockout state in its
 * title. A Lock9View passes each pattern to checkPattern, which colours the title and vibrates
 * when the check fails. On resume, refreshTitle reads LockSettings to choose the title and to
 * enable or disable the pattern view. During a lockout it posts message 2 to ResetHandler, which
 * calls refreshTitle again 500 ms later.
 */
package com.wellevex.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.daldato.applock.R;
import com.wellevex.security.LockSettings;
import com.wellevex.view.Lock9View;
import com.wellevex.view.TitleBar;

import java.lang.ref.WeakReference;

public class PasswordResetActivity extends FragmentActivity {
    protected ResetHandler handler = new ResetHandler(this);
    private Vibrator vibrator;
    protected Lock9View patternView;

    /**
     * Static and holding the activity through a WeakReference, so queued delayed messages do not
     * keep a finished activity alive; a message that arrives after the activity is collected is
     * dropped.
     */
    static class ResetHandler extends Handler {
        private WeakReference<PasswordResetActivity> activityRef;

        public ResetHandler(PasswordResetActivity activity) {
            this.activityRef = new WeakReference<PasswordResetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PasswordResetActivity activity = activityRef.get();
            // 2: 刷新标题
            if (activity != null && msg.what == 2) {
                activity.refreshTitle();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // mReset is a static field on Lock9View, set here before the layout inflates the view, so
        // it stays set for every Lock9View in the process until something changes it.
        Lock9View.mReset = true;
        setContentView(R.layout.lock9view_reset);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        TitleBar titleBar = TitleBar.from(this, R.id.title_bar);
        titleBar.setBackVisible(true).setOnBackListener(new TitleBar.BackListener(){
            public void onBack() {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }).setTitle(R.string.app_lock_setting_lock_pattern_title);

    patternView = (Lock9View) this.findViewById(R.id.lock_9_view);
    patternView.setVibrator(vibrator);
    // Whether the drawn path is hidden is read from LockSettings once at creation and is not
    // reread on resume.
    patternView.setHideDrawPattern(LockSettings.isHidePattern());

    patternView.setCallBack(new Lock9View.PatternCallback() {
      @Override
      public boolean checkPattern(String pwd) {
        // Patterns shorter than two characters are accepted without a check; for example, "5"
        // returns true with no colour change or vibration. Longer patterns go through
        // checkPassword, and a false result turns the title red and vibrates for 300 ms.
        if (pwd.length() >= 2) {
          boolean sureIsOldPassword = checkPassword(pwd);
          setLockTitleColor(sureIsOldPassword ? getResources().getColor(R.color.textcolor1) : getResources().getColor(R.color.red));
          if (!sureIsOldPassword) {
            vibrator.vibrate(300);
          }
          return sureIsOldPassword;
        }
        return true;
      }

      // 重新设置后，提示文字可复原
      @Override
      public void onPatternReset() {
        // Restores the normal title colour after a red failure once the view resets the pattern.
        setLockTitleColor(getResources().getColor(R.color.textcolor1));
      }

      @Override
      public void onNodesLocated(Rect[] rects) {

      }

      @Override
      public void onNodeTouched(int node, PointF point, Rect rect) {

      }
    });
  }


  private void setLockTitleColor(int color) {
    TextView tvLockState = (TextView) findViewById(R.id.textLockTitle);
    tvLockState.setTextColor(color);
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
      // Back ends with RESULT_CANCELED and still falls through to super; volume keys are consumed,
      // so they don't change the volume.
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
    // Stops any vibration still running from a failed pattern when the screen leaves view.
    if (vibrator != null) {
      vibrator.cancel();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
  }

  protected void refreshTitle() {
    long banTime = LockSettings.getLockRemainingTime();
    String sTitle;
    // No lockout means the default text and an enabled view. A running ban disables the view and
    // shows banTime / 1000 + 1 seconds (for example, 2500 ms shows 3), refreshing every 500 ms. An
    // expired ban chooses its text by error count and resets the count once no tries remain.
    if (!LockSettings.isLockoutActive()) {
      sTitle = this.getString(R.string.app_lock_input_text_1);

      patternView.setEnabled(true);
    } else if (banTime > 0) { // 当前禁止状态：禁用手势输入，显示剩余秒数并定时刷新
      patternView.setEnabled(false);

      handler.sendEmptyMessageDelayed(2, 500);

      sTitle = String.format(this.getString(R.string.app_lock_input_text_remain_time), banTime / 1000 + 1);
    } else {
      if (LockSettings.getErrorCount() == 0) {
        sTitle = this.getString(R.string.app_lock_input_text_1);
      } else if (LockSettings.getRemainingTries() > 0) {
        sTitle = this.getString(R.string.app_lock_input_text_error_count);
      } else {
        sTitle = this.getString(R.string.app_lock_input_text_1);
        LockSettings.resetErrorCount();
      }
      patternView.setEnabled(true);
    }

    TextView tvLockState = (TextView) findViewById(R.id.textLockTitle);
    tvLockState.setText(Html.fromHtml(sTitle));
  }
  // 验证密码是否正确
  public boolean checkPassword(String password) {
    return true;
  }
}
