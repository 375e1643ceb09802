package com.duapps.search.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.search.internal.data.HotwordsManager;

import java.util.List;

/**
 * Lists the hot words; a tap hands the word's search URL, the word and the buzz tag to the
 * listener.
 */
public class SearchHotwordsView extends LinearLayout {

    public SearchHotwordsView(final Context context, final SuggestionClickListener listener,
            List<TextView> items) {
        super(context);
        setOrientation(VERTICAL);
        for (final TextView item : items) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSuggestionClick((String) item.getTag(), item.getText().toString(),
                            HotwordsManager.getInstance(context).getBuzzTag());
                }
            });
            addView(item);
        }
    }
}
