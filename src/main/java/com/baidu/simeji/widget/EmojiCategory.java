/*
 * Holds the emoji category bar. After inflation it looks up the category list, search button, add
 * button and divider, and adds even item spacing to the list. Its getters expose these views so
 * other code can bind them.
 */
package com.baidu.simeji.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.R;
import com.baidu.simeji.common.redpoint.RedPointCandidateView;

public class EmojiCategory extends FrameLayout {

    private RecyclerView categoryView;
    private ImageView imgSearch;
    private RedPointCandidateView imgAdd;
    private View dividerView;

    public EmojiCategory(Context context) {
        this(context, null);
    }

    public EmojiCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        categoryView = (RecyclerView) findViewById(R.id.symbol_view_category);
        // The spacing comes from the emoji_category_padding dimension, which
        // getDimensionPixelOffset converts to whole pixels.
        categoryView.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.emoji_category_padding)));
        imgSearch = (ImageView) findViewById(R.id.symbol_view_search);
        imgAdd = (RedPointCandidateView) findViewById(R.id.symbol_view_add);
        dividerView = findViewById(R.id.divider);
    }

    /**
     * Each getter returns null until onFinishInflate has run.
     */
    public RecyclerView getCategoryView() {
        return categoryView;
    }

    public ImageView getImgSearch() {
        return imgSearch;
    }

    public RedPointCandidateView getImgAdd() {
        return imgAdd;
    }

    public View getDividerView() {
        return dividerView;
    }
}
