package com.obvaro.skyapp.models;

/**
 * Article from the "journals" list of one journal type.
 */
public class JournalArticle {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
