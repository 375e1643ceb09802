package com.duapps.search.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.search.SearchResources;
import com.duapps.search.internal.data.SearchHistoryItem;
import com.zalratec.pipcamera.R;

import java.util.List;

/**
 * The search history rows, followed by a "clear" row (an item with empty content) when there is
 * any record.
 */
public class RecordsAdapter extends BaseAdapter {
    private static final SearchHistoryItem CLEAR_ROW = new SearchHistoryItem("", 0);
    private final Context mContext;
    private List<SearchHistoryItem> records;

    public RecordsAdapter(Context context, List<SearchHistoryItem> records) {
        mContext = context;
        this.records = records;
    }

    public void setRecords(List<SearchHistoryItem> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.isEmpty() ? 0 : records.size() + 1;
    }

    @Override
    public SearchHistoryItem getItem(int position) {
        return position < records.size() ? records.get(position) : CLEAR_ROW;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(SearchResources.Layout.search_mysearch_item_layout, parent, false);
        TextView text = (TextView) view.findViewById(SearchResources.Id.search_history_item_text);
        if (position < records.size()) {
            text.setText(records.get(position).getContent());
            ((ImageView) view.findViewById(SearchResources.Id.icon)).setImageResource(SearchResources.Drawable2.search_history_icon);
        } else {
            text.setText(R.string.search_clear_records);
        }
        return view;
    }
}
