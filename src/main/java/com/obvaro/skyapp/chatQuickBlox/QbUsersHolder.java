/*
 * Process-wide cache of chat users keyed by integer id, filled by putUsers and read by
 * getUserById.
 */
package com.obvaro.skyapp.chatQuickBlox;

import android.util.SparseArray;

import com.quickblox.users.model.QBUser;

import java.util.List;

/**
 * Chat users loaded so far, by id.
 */
public class QbUsersHolder {

    private static QbUsersHolder instance;
    private final SparseArray<QBUser> qbUserSparseArray = new SparseArray<>();

    public static synchronized QbUsersHolder getInstance() {
        if (instance == null) {
            instance = new QbUsersHolder();
        }
        return instance;
    }

    public void putUsers(List<QBUser> users) {
        for (QBUser user : users) {
            // A user whose id is already stored replaces the older entry.
            qbUserSparseArray.put(user.getId(), user);
        }
    }

    public QBUser getUserById(int id) {
        // Returns null for an id that was never stored.
        return qbUserSparseArray.get(id);
    }
}
