package com.obvaro.skyapp.models;

/**
 * Journal type from the "journal_types" list.
 */
public class Journal {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
