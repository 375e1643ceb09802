package com.zalratec.popcollage.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.pipcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeSettingActivityTest {

    @Test
    public void opensWithItsRestyledTitleBar() {
        SwipeSettingActivity activity = Robolectric.buildActivity(SwipeSettingActivity.class).setup().get();

        assertEquals(0xFFFFFFFF, ((ColorDrawable) activity.findViewById(R.id.title).getBackground()).getColor());
        TextView title = (TextView) activity.findViewById(R.id.middle_text);
        assertEquals(activity.getResources().getColor(R.color.setting_activity_main_title_color), title.getCurrentTextColor());
        assertEquals(20 * activity.getResources().getDisplayMetrics().density, title.getTextSize(), 0.01f);
        assertNotNull(((ImageView) activity.findViewById(R.id.title_left_button)).getDrawable());
    }
}
