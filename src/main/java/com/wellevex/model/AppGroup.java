package com.wellevex.model;

/**
 * A titled group of the lock list.
 */
public class AppGroup {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
