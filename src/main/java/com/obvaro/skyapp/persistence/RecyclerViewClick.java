package com.obvaro.skyapp.persistence;

/**
 * Reports a click on a list row by its position.
 */
public interface RecyclerViewClick {

    void onItemClick(int pos);
}
