// Stand-in for the QuickBlox SDK: users REST calls over an in-memory user store shared by the
// whole process (the backend stand-in signs users up here, the app signs in here); not the real SDK.
package com.quickblox.users;

import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.auth.session.QBSessionParameters;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QBUsers {

    /** Stored users by id, with their passwords. */
    private static final Map<Integer, QBUser> users = new LinkedHashMap<>();
    private static int nextId = 1;

    /**
     * Creates a user (login or email, and a password, are required; login and email must be
     * unused). perform() returns the stored user with its new id, without the password.
     */
    public static Performer<QBUser> signUp(QBUser user) {
        return new Performer<>(params -> {
            synchronized (users) {
                if (isEmpty(user.getPassword()) || (isEmpty(user.getLogin()) && isEmpty(user.getEmail()))) {
                    throw new QBResponseException("login or email, and password, are required");
                }
                for (QBUser stored : users.values()) {
                    if (!isEmpty(user.getLogin()) && user.getLogin().equals(stored.getLogin())) {
                        throw new QBResponseException("login has already been taken");
                    }
                    if (!isEmpty(user.getEmail()) && user.getEmail().equalsIgnoreCase(stored.getEmail())) {
                        throw new QBResponseException("email has already been taken");
                    }
                }
                QBUser stored = copy(user);
                stored.setId(nextId++);
                stored.setPassword(user.getPassword());
                users.put(stored.getId(), stored);
                return copy(stored);
            }
        });
    }

    /**
     * Finds the user by login, else by email, else by id, checks the password and starts the
     * session (QBSessionManager) with the given password.
     */
    public static Performer<QBUser> signIn(QBUser user) {
        return new Performer<>(params -> {
            synchronized (users) {
                QBUser found = null;
                for (QBUser stored : users.values()) {
                    if (!isEmpty(user.getLogin()) ? user.getLogin().equals(stored.getLogin())
                            : !isEmpty(user.getEmail()) ? user.getEmail().equalsIgnoreCase(stored.getEmail())
                            : stored.getId().equals(user.getId())) {
                        found = stored;
                    }
                }
                if (found == null || user.getPassword() == null || !user.getPassword().equals(found.getPassword())) {
                    throw new QBResponseException("Unauthorized");
                }
                QBSessionManager.getInstance().setSessionParameters(new QBSessionParameters(
                        found.getId(), found.getLogin(), found.getEmail(), user.getPassword()));
                return copy(found);
            }
        });
    }

    public static Performer<QBUser> getUserByEmail(String email) {
        return new Performer<>(params -> {
            synchronized (users) {
                for (QBUser stored : users.values()) {
                    if (stored.getEmail() != null && stored.getEmail().equalsIgnoreCase(email)) {
                        return copy(stored);
                    }
                }
                throw new QBResponseException("Entity you are looking for was not found");
            }
        });
    }

    /**
     * All users, or one page of them when a builder is given.
     */
    public static Performer<ArrayList<QBUser>> getUsers(QBPagedRequestBuilder builder) {
        return new Performer<>(params -> {
            synchronized (users) {
                return page(new ArrayList<>(users.values()), builder, params);
            }
        });
    }

    /**
     * The users with the given ids (unknown ids are left out), one page when a builder is given.
     * The callback's Bundle carries current_page, per_page, total_entries and total_pages.
     */
    public static Performer<ArrayList<QBUser>> getUsersByIDs(Collection<Integer> ids, QBPagedRequestBuilder builder) {
        return new Performer<>(params -> {
            synchronized (users) {
                List<QBUser> found = new ArrayList<>();
                for (QBUser stored : users.values()) {
                    if (ids.contains(stored.getId())) {
                        found.add(stored);
                    }
                }
                return page(found, builder, params);
            }
        });
    }

    private static ArrayList<QBUser> page(List<QBUser> all, QBPagedRequestBuilder builder, android.os.Bundle params) {
        int perPage = builder == null ? Math.max(all.size(), 1) : builder.getPerPage();
        int page = builder == null ? 1 : builder.getPage();
        ArrayList<QBUser> result = new ArrayList<>();
        for (int i = (page - 1) * perPage; i >= 0 && i < all.size() && i < page * perPage; i++) {
            result.add(copy(all.get(i)));
        }
        if (params != null) {
            params.putInt("current_page", page);
            params.putInt("per_page", perPage);
            params.putInt("total_entries", all.size());
            params.putInt("total_pages", (all.size() + perPage - 1) / perPage);
        }
        return result;
    }

    /**
     * A copy without the password; tags are never null.
     */
    private static QBUser copy(QBUser user) {
        QBUser copy = new QBUser(user.getLogin(), null);
        copy.setId(user.getId());
        copy.setEmail(user.getEmail());
        copy.setFullName(user.getFullName());
        copy.setCustomData(user.getCustomData());
        StringifyArrayList<String> tags = new StringifyArrayList<>();
        if (user.getTags() != null) {
            tags.addAll(user.getTags());
        }
        copy.setTags(tags);
        return copy;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
