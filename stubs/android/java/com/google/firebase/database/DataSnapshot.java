// Stand-in for Firebase Realtime Database: the data at a location when an event fired; not the
// real SDK.
package com.google.firebase.database;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Null when there is no data; a HashMap (String keys) for a node with children; else a
     * String, Long, Double or Boolean.
     */
    public Object getValue() {
        return FirebaseDatabase.toPlain(value);
    }
}
