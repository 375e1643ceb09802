package com.zalratec.popcollage.pip;

import com.zalratec.popcollage.collage.CollageItem;
import com.zalratec.popcollage.pip.model.ImageFilters;

/**
 * The editor that the touch listener, the undo queue and the effect selector work on.
 * Item indexes: 0 is the pip item, -1 is nothing, -2 asks for absolute positions.
 */
public interface EditorHost {

    CollageItem getPipItem();

    void setTouching(boolean touching);

    boolean hasOverlay();

    int findOverlayAt(float x, float y);

    int findItemAt(float x, float y);

    void selectItem(int index);

    void touchDownAt(int index, int x, int y);

    void touchMoveTo(int index, int x, int y);

    void moveItemBy(int index, int dx, int dy);

    /** The state that a new check point records beside its bitmap. */
    ImageFilters getCurrentState();

    void applyFilter(ImageFilters filter);
}
