package com.baidu.simeji.components;

import android.support.v4.app.FragmentActivity;

/**
 * Base screen of the keyboard's activities.
 */
public class BaseActivity extends FragmentActivity {
}
