package com.dl.shell.grid.view;

/**
 * The grid item of the full-screen splash card.
 */
public class SplashItemData extends ItemData {

    public SplashItemData(GridAdView gridAdView) {
        super(gridAdView);
    }
}
