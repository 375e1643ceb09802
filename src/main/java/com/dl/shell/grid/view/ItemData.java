package com.dl.shell.grid.view;

import com.dl.shell.grid.download.AdData;

/**
 * A grid ad as the item of a card: its ad, and a click that opens it as its grid entry does.
 */
public class ItemData {
    private final GridAdView gridAdView;

    public ItemData(GridAdView gridAdView) {
        this.gridAdView = gridAdView;
    }

    public AdData getAdData() {
        return gridAdView.getAdData();
    }

    public void onClick() {
        gridAdView.performClick(0, "splash");
    }
}
