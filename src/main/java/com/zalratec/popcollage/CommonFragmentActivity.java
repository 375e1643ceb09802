package com.zalratec.popcollage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Shows one fragment, named by class in the extra "fragment". sFromType tells the fragment
 * whether it was opened from the exit flow.
 */
public class CommonFragmentActivity extends FragmentActivity {
    public static final int FROM_TYPE_NORMAL = 0;
    public static final int FROM_TYPE_EXIT = 1;
    public static int sFromType = FROM_TYPE_NORMAL;

    /** normal is false when the exit flow opens the fragment. */
    public static void startFragment(Context context, String fragmentClass, boolean normal) {
        sFromType = normal ? FROM_TYPE_NORMAL : FROM_TYPE_EXIT;
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra("fragment", fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String fragmentClass, boolean normal) {
        startFragment(context, fragmentClass, normal);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
