/*
 * Has getters only, so the id, title and description stay at 0 and null unless the fields are
 * filled when the list is read.
 */
package com.obvaro.skyapp.models;

/**
 * News item from the "medical_news" list.
 */
public class MedicalNews {
    private int id;
    private String title;
    private String description;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
