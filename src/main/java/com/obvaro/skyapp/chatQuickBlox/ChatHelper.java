package com.obvaro.skyapp.chatQuickBlox;

import android.os.Bundle;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's one way into the chat service: sign-in, chat login, dialogs and their users.
 */
public class ChatHelper {

    private static ChatHelper instance;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /**
     * Signs the user in to the chat account, then logs in to chat.
     */
    public void login(final QBUser user, final QBEntityCallback<Void> callback) {
        QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                loginToChat(user, callback);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Logs in to chat with a user whose session already exists; succeeds at once when chat is
     * already logged in as this user.
     */
    public void loginToChat(final QBUser user, final QBEntityCallback<Void> callback) {
        QBUser current = QBChatService.getInstance().getUser();
        if (current != null && current.getId().equals(user.getId())) {
            callback.onSuccess(null, null);
            return;
        }
        QBChatService.getInstance().login(user, callback);
    }

    public void getDialogById(String dialogId, QBEntityCallback<QBChatDialog> callback) {
        QBRestChatService.getChatDialogById(dialogId).performAsync(callback);
    }

    public void getOnlyDialogs(QBRequestGetBuilder requestBuilder, QBEntityCallback<ArrayList<QBChatDialog>> callback) {
        QBRestChatService.getChatDialogs(null, requestBuilder).performAsync(callback);
    }

    /**
     * Loads one page of the users taking part in the given dialogs and keeps them in QbUsersHolder.
     * The callback's bundle carries the paging totals.
     */
    public void getUsersFromDialogs(int page, int pageSize, ArrayList<QBChatDialog> dialogs,
                                    final QBEntityCallback<ArrayList<QBUser>> callback) {
        Set<Integer> userIds = new LinkedHashSet<>();
        for (QBChatDialog dialog : dialogs) {
            userIds.addAll(dialog.getOccupants());
        }
        QBUsers.getUsersByIDs(userIds, new QBPagedRequestBuilder(pageSize, page)).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
            @Override
            public void onSuccess(ArrayList<QBUser> users, Bundle bundle) {
                QbUsersHolder.getInstance().putUsers(users);
                callback.onSuccess(users, bundle);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(e);
            }
        });
    }
}
