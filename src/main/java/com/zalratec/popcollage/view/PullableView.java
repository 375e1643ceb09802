package com.zalratec.popcollage.view;

/**
 * A list that a pull-to-refresh container can ask whether it may be pulled at either end.
 */
public interface PullableView {

    boolean canPullDown();

    boolean canPullUp();
}
