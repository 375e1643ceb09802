package com.dl.shell.grid.view;

/**
 * The grid item of the full-screen splash card (name as the splash screen calls it).
 */
public class c extends ItemData {

    public c(GridAdView gridAdView) {
        super(gridAdView);
    }
}
