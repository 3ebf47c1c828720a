package com.lanvivo.mjay.thestove.list_items;

/**
 * A non-clickable header row, such as a date title between history rows.
 */
public class TitleListItem {
    private String title;

    public TitleListItem(String iTitle) {
        title = iTitle;
    }

    public String getTitle() {
        return title;
    }
}
