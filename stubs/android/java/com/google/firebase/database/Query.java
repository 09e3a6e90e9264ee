// Stand-in for Firebase Realtime Database: listeners on a location, optionally limited to its
// first children in key order; not the real SDK.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    /** 0 means no limit. */
    final int limit;

    Query(FirebaseDatabase database, List<String> path, int limit) {
        this.database = database;
        this.path = path;
        this.limit = limit;
    }

    public Query limitToFirst(int limit) {
        return new Query(database, path, limit);
    }

    /**
     * onChildAdded fires for every existing child, then for children added later.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.attach(this, listener, false);
        return listener;
    }

    /**
     * onDataChange fires with the current data, then on every change.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.attach(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.attach(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.detach(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.detach(this, listener);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * A copy of what this query sees now; call while holding the database lock.
     */
    Object view() {
        Object value = database.read(path);
        if (limit > 0 && value instanceof Map) {
            Map<String, Object> first = new TreeMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                if (first.size() == limit) {
                    break;
                }
                first.put(entry.getKey(), entry.getValue());
            }
            return first;
        }
        return value;
    }

    static List<String> append(List<String> path, String childPath) {
        List<String> result = new ArrayList<>(path);
        for (String segment : childPath.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }
}
