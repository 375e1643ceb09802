/*
 * Tracks whether one view inside a start-page scroll container is on screen. It turns repeated
 * visibility polls into change results and logs an analytics event, named after the tracker, each
 * time the view comes into sight; onPause clears the remembered state.
 */
package com.zalratec.popcollage;

import android.view.View;
import android.widget.FrameLayout;

import com.zalratec.popcollage.utils.Analytics;
import com.zalratec.popcollage.view.StartPageHorizontalScrollView;
import com.zalratec.popcollage.view.StartPageScrollView;

public class ExposureTracker {
    private View view;
    private boolean visible;
    private FrameLayout container;
    private String name;

    ExposureTracker(FrameLayout container, View view, String name){
        this.view = view;
        this.container = container;
        this.name = name;
    }

    // returned value.
    // 0     unchanged
    // 1     visible
    // 2     invisible
    public int updateVisibility() {
        // A container of neither scroll view type leaves this false, so its view is always treated
        // as hidden.
        boolean visible = false;
        if (container instanceof StartPageScrollView) {
            visible = ((StartPageScrollView) container).isViewVisible(view);
        }

        if (container instanceof StartPageHorizontalScrollView) {
            visible = ((StartPageHorizontalScrollView)container).isViewVisible(view);
        }

        int state = 0;

        // Only a change against the stored flag counts, so the event is logged once per entry into
        // view rather than on every poll.
        if (this.visible != visible) {
            this.visible = visible;
            if (this.visible) {
                //显示
                Analytics.onEvent("sp_sbk", "s_" + name);
                state = 1;
            } else {
                //隐藏
                state = 2;
            }
        }

        return state;

    }

    public void onPause() {
        // After this, the next poll that finds the view visible returns 1 and logs the event
        // again.
        this.visible = false;
    }
}
