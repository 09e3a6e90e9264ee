// Stand-in for the QuickBlox SDK: chat login, checked against the in-memory user store
// (QBUsers); not the real SDK.
package com.quickblox.chat;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.server.Performer;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

public class QBChatService {

    private static final QBChatService instance = new QBChatService();
    private volatile QBUser user;

    public static QBChatService getInstance() {
        return instance;
    }

    /**
     * The user of the last successful chat login (with the password it logged in with), or null.
     */
    public QBUser getUser() {
        return user;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /**
     * Signs the user in (QBUsers.signIn: password checked, session started); the callback runs on
     * the main thread.
     */
    public void login(QBUser user, QBEntityCallback<Void> callback) {
        new Performer<Void>(params -> {
            QBUser signedIn = QBUsers.signIn(user).perform();
            signedIn.setPassword(user.getPassword());
            this.user = signedIn;
            return null;
        }).performAsync(callback);
    }
}
