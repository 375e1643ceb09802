package com.duapps.search.internal.data;

/**
 * A search word; tag 0 marks one from the history, 1 one from the suggestion server.
 */
public class SearchHistoryItem {
    private final String content;
    private final int tag;

    public SearchHistoryItem(String content, int tag) {
        this.content = content;
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public int getTag() {
        return tag;
    }
}
