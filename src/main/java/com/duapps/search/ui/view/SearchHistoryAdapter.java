/*
 * Shows search history rows as one rounded group and bolds the typed key in each row. setData
 * swaps in new items together with the key. getView inflates a new row for each position, sets its
 * highlighted text, shows an icon for items with tag 0, and picks a background by the row's place
 * in the list.
 */
package com.duapps.search.ui.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.search.SearchResources;
import com.duapps.search.internal.data.SearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends ArrayAdapter<SearchHistoryItem> {
	private String mKey;

	/**
	 * Must be called before rows are drawn, because highlightKeyword reads mKey. Notifications are
	 * paused during clear and add, so observers see only one change.
	 */
	public void setData(List<SearchHistoryItem> all, String key) {
		mKey = key;
        setNotifyOnChange(false);
        clear();
        // addAll exists only from Honeycomb on, so older versions add the items one by one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            addAll(all);
        } else {
            for (SearchHistoryItem item : all) {
                add(item);
            }
        }
        notifyDataSetChanged();
    }
	private Context mContext;
	public SearchHistoryAdapter(Context context) {
  		super(context, 0, new ArrayList<SearchHistoryItem>());
  		mContext = context;

  	}

  	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
  		  LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		  View view = null;
  		  // convertView is not reused; a new row is inflated on every call.
  		  view = inflater.inflate(SearchResources.Layout.search_mysearch_item_layout, null);
           TextView itemText=(TextView) view.findViewById(SearchResources.Id.search_history_item_text);
           itemText.setText(Html.fromHtml(highlightKeyword(getItem(position).getContent())));
           // Only tag 0 gets the history icon; other tags keep the icon from the layout.
           if(getItem(position).getTag() == 0) {
               ImageView icon = (ImageView) view.findViewById(SearchResources.Id.icon);
               icon.setImageDrawable(mContext.getResources().getDrawable(SearchResources.Drawable2.search_history_icon));
           }
           // Example with 3 rows: row 0 gets the top corners, row 1 none and row 2 the bottom
           // corners. A lone row gets all corners.
           if (getCount()==1 && position==0){
               view.setBackgroundDrawable(mContext.getResources().getDrawable(SearchResources.Drawable2.search_item_all_corners_drawable));
           }else if (position==0) {
              view.setBackgroundDrawable(mContext.getResources().getDrawable(SearchResources.Drawable2.search_item_top_two_drawable));
            }else if (position==getCount()-1) {
               view.setBackgroundDrawable(mContext.getResources().getDrawable(SearchResources.Drawable2.search_item_bottom_two_drawable));
           }else{
               view.setBackgroundDrawable(mContext.getResources().getDrawable(SearchResources.Drawable2.search_item_none_drawable));
           }

  		  return view;
  	}

    /**
     * Bolds the first case-insensitive match of mKey, then turns spaces into &nbsp;. Example:
     * "Hello World" with key "wor" gives "Hello&nbsp;<b>Wor</b>ld". With no match the source is
     * returned without bold. mKey must be set by replaceItems first.
     */
    private String highlightKeyword(String source){
        String temp = source.toLowerCase();
        StringBuilder result = new StringBuilder();
        int index =temp.indexOf(mKey.toLowerCase());
        if (index>-1) {
            result.append(source.substring(0, index));
            result.append("<b>");
            result.append(source.substring(index, index+mKey.length()));
            result.append("</b>");
            result.append(source.substring(index+mKey.length(), source.length()));
        } else {
            result.append(source);
        }
       // Html.fromHtml collapses runs of spaces, so each space becomes &nbsp;. The inserted tags
       // contain no spaces, so they stay intact.
       return result.toString().replaceAll(" ", "&nbsp;");
    }
}
