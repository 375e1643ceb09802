package com.zalratec.popcollage.pip.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalratec.pipcamera.R;
import com.zalratec.popcollage.iap.IAPSettingActivity;
import com.zalratec.popcollage.pip.utils.PipResourcesInfo;
import com.zalratec.popcollage.pip.utils.ResourceLoader;
import com.zalratec.popcollage.view.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceSelectorViewTest {

    private static View row(ResourceSelectorView selector, int position) {
        HorizontalListView list = (HorizontalListView) selector.findViewById(R.id.os);
        return ((ViewGroup) list.getChildAt(0)).getChildAt(position);
    }

    @Test
    public void listsTheTemplatesAndSelectsOneButPremiumOpensThePurchase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceSelectorView selector = new ResourceSelectorView(activity, ResourceLoader.getDefaultPip());
        final List<String> selected = new ArrayList<String>();
        selector.setOnTemplateSelectedListener(new ResourceSelectorView.TemplateSelectedListener() {
            @Override
            public void onTemplateSelected(PipResourcesInfo info) {
                selected.add(info.mName);
            }
        });
        HorizontalListView list = (HorizontalListView) selector.findViewById(R.id.os);

        assertEquals(6, ((ViewGroup) list.getChildAt(0)).getChildCount());
        // the current template (the default) is marked
        assertEquals(View.VISIBLE, row(selector, 0).findViewById(R.id.rq).getVisibility());
        // Frame unlocks by use and was never used
        assertEquals(View.VISIBLE, row(selector, 4).findViewById(R.id.rs).getVisibility());
        assertEquals(View.GONE, row(selector, 1).findViewById(R.id.rs).getVisibility());

        row(selector, 1).performClick();
        assertEquals("[Circle1]", selected.toString());
        assertEquals(View.VISIBLE, row(selector, 1).findViewById(R.id.rq).getVisibility());
        assertEquals(View.GONE, row(selector, 0).findViewById(R.id.rq).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // OldTV is premium
        row(selector, 3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IAPSettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("ex_from", 0));
        assertEquals("[Circle1]", selected.toString());

        // a template loaded anew is found by its name and folder
        selector.setSelectedItem(new ResourceLoader().loadResources().get(1));
        assertEquals("[Circle1, Circle2]", selected.toString());
    }
}
