/*
 * Builds the launch Intent for one of the password screens. createIntent maps each Mode to an
 * activity class and adds reset-only extras for the two direct reset modes. It then tags every
 * Intent with a pw_style derived from the stored password type.
 */
package com.wellevex.lock;

import android.content.Context;
import android.content.Intent;

import com.wellevex.activity.base.PasswordActivity;
import com.wellevex.activity.reset.ResetNumberActivity;
import com.wellevex.activity.reset.ResetPasswordActivity;
import com.wellevex.activity.resetguide.ResetGuidePasswordActivity;
import com.wellevex.activity.unlock.UnlockAppActivity;
import com.wellevex.activity.verify.VerifyPasswordActivity;
import com.wellevex.base.LockPreferences;

import java.security.InvalidParameterException;

public class PasswordActivityDelegate {
    public enum Mode {
        VERIFY,//校验密码
        RESET,//重置密码
        UNLOCKAPP, //解锁应用

        /*
         * 重置手势密码
         */
        RESRT_PATTERN,
        /*
         * 重置数字密码
         */
        RESET_PASSCODE
    }

    /*
     * 根据mode创建对应密码界面的启动Intent
     */
    public static Intent createIntent(Mode mode, Context context) {
        // Every path through the switch either assigns an Intent or throws, so the extras added
        // after it always have a target; a null mode fails at the switch itself with a
        // NullPointerException.
        Intent intent = null;
        switch (mode) {
            case VERIFY:
                intent = new Intent(context, VerifyPasswordActivity.class);
                break;
            case RESET:
                intent = new Intent(context, ResetGuidePasswordActivity.class);
                break;
            case UNLOCKAPP:
                intent = new Intent(context, UnlockAppActivity.class);
                break;
            case RESRT_PATTERN:
                intent = new Intent(context, ResetPasswordActivity.class);
                // Both direct reset modes skip the old-password check and suppress the toast;
                // VERIFY, RESET and UNLOCKAPP get neither extra.
                intent.putExtra("SkipVerifyOldPassword", true);
                intent.putExtra("ShowToast", false);
                break;
            case RESET_PASSCODE:
                intent = new Intent(context, ResetNumberActivity.class);
                intent.putExtra("SkipVerifyOldPassword", true);
                intent.putExtra("ShowToast", false);
                break;
            default:
                throw new InvalidParameterException(
                        "can not identify the mode");
        }

        // 0表示九宫格密码
        PasswordActivity.PasswordStyle pwStyle = (0 == LockPreferences
                .getPasswordType(context)) ? PasswordActivity.PasswordStyle.NINE_PWD
                : PasswordActivity.PasswordStyle.NUM_PWD;

        // A stored type of 0 maps to NINE_PWD and any other value, e.g. 1 or 2, maps to NUM_PWD.
        intent.putExtra("pw_style", pwStyle);

        return intent;
    }

}
