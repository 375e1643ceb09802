package com.zalratec.popcollage.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalratec.pipcamera.R;
import com.wellevex.activity.MainActivity;
import com.zalratec.popcollage.AboutActivity;
import com.zalratec.popcollage.LockScreenSettingActivity;
import com.zalratec.popcollage.SettingActivity;
import com.zalratec.popcollage.iap.IAPSettingActivity;
import com.zalratec.popcollage.swipe.SwipeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopMenuViewTest {

    @Test
    public void itemsOpenSettingsPurchaseAndAbout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        PopMenuView menu = new PopMenuView(activity);
        LinearLayout items = menu.findViewById(R.id.fp);
        assertEquals(3, items.getChildCount());

        items.getChildAt(0).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, menu.getVisibility());
        items.getChildAt(1).performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(IAPSettingActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(0, purchase.getIntExtra("ex_from", -1));
        items.getChildAt(2).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchaseItemNeedsThePlayStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout items = new PopMenuView(activity).findViewById(R.id.fp);
        assertEquals(2, items.getChildCount());
        assertEquals(5, items.getChildAt(1).getTag());
    }

    @Test
    public void settingsRowsOpenAppLockLockScreenAndSwipe() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((LinearLayout) new PopMenuView(activity).findViewById(R.id.fp)).getChildAt(0).performClick();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) ((android.view.ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(settings.getString(R.string.app_lock_app_name), rows.getItemAtPosition(0));
        Class<?>[] screens = {MainActivity.class, LockScreenSettingActivity.class, SwipeSettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            rows.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
