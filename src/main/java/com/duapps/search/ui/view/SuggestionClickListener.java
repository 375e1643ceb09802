/*
 * Callback for a tapped suggestion, giving the keyword, the text for the search box and its stats
 * tag.
 */
package com.duapps.search.ui.view;

public interface SuggestionClickListener {
	void onSuggestionClick(String suggestion, String text, String tag);
}
