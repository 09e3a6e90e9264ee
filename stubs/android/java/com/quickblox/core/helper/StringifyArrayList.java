// Stand-in for the QuickBlox SDK: a list that joins its items with commas (user tags); not the real SDK.
package com.quickblox.core.helper;

import java.util.ArrayList;

public class StringifyArrayList<T> extends ArrayList<T> {

    @SafeVarargs
    public final void add(T... items) {
        for (T item : items) {
            add(item);
        }
    }

    public String getItemsAsString() {
        StringBuilder builder = new StringBuilder();
        for (T item : this) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
