package com.zalratec.popcollage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellevex.activity.MainActivity;
import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.swipe.SwipeSettingActivity;

/**
 * The app's settings: one row each for the app lock, the lock screen and swipe settings screens.
 */
public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    // The rows' screens, in the order of the row labels below.
    private static final Class<?>[] SCREENS = {MainActivity.class, LockScreenSettingActivity.class,
            SwipeSettingActivity.class};

    @Override
    protected String getPageTitle() {
        return getString(R.string.bh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.app_lock_app_name), getString(R.string.g2), getString(R.string.swipe_settings)}));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, SCREENS[position]));
    }
}
