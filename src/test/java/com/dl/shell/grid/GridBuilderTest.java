package com.dl.shell.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dl.shell.grid.report.GridEventReporter;
import com.dl.shell.grid.view.GridAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridBuilderTest {

    @Test
    public void buildBindsTheAdAndReportsItsShow() {
        Context context = RuntimeEnvironment.getApplication();
        GridSdk.init(context, 24);
        GridEventReporter.EVENTS.clear();
        GridAdView view = new GridBuilder().setContext(context).setPkgName("com.example.editor").setSid(24)
                .setTitle("Editor").setShortDesc("Edit photos").setIndex(1).setGridType("fun").build();

        assertEquals("com.example.editor", view.getAdData().pkgName);
        assertTrue(view.getAdData().preset);
        assertEquals("Editor", view.getText().toString());
        assertEquals("grid_show [com.example.editor, 24, 1, fun, true]", GridEventReporter.EVENTS.get(0));
    }

    @Test
    public void gridItemsComeFromTheCachedResponse() {
        Context context = RuntimeEnvironment.getApplication();
        GridSdk.init(context, 36);
        GridPrefs.setCloudAdData(context, 36, "{\"list\":[{\"id\":7,\"pkg\":\"com.example.a\",\"title\":\"A\","
                + "\"icon\":\"http://127.0.0.1/a.png\"},{\"id\":8,\"pkg\":\"com.example.b\",\"title\":\"B\"}]}");

        List<GridAdView> items = GridConfig2.getGridItems(context, 36);

        assertEquals(2, items.size());
        assertEquals("http://127.0.0.1/a.png", items.get(0).getIconUrl());
        assertEquals("B", items.get(1).getText().toString());
        GridPrefs.setCloudAdData(context, 36, "{\"list\":");
        assertTrue(GridConfig2.getGridItems(context, 36).isEmpty());
    }
}
