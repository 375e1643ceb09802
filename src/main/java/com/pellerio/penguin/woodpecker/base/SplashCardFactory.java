package com.pellerio.penguin.woodpecker.base;

import android.content.Context;

import com.dl.shell.grid.view.ItemData;
import com.pellerio.penguin.woodpecker.view.BaseGridView;
import com.pellerio.penguin.woodpecker.view.FullscreenCardView;

/**
 * Makes the grid card of a splash placement type for a grid item.
 */
public class SplashCardFactory {

    public static BaseGridView createCardView(Context context, ADCardController.ADCardType type, ItemData itemData) {
        return new FullscreenCardView(context, itemData);
    }
}
