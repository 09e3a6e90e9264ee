// Stand-in for the QuickBlox SDK: chat dialogs REST calls over an in-memory dialog store shared by
// the whole process; not the real SDK.
package com.quickblox.chat;

import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.auth.session.QBSessionParameters;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.server.Performer;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps dialogs in a static in-memory list for the life of the process, where the real service
 * calls the QuickBlox server; nothing is persisted or sent over the network. Each call returns a
 * Performer whose work first requires a QBSessionManager session and then reads or adds under a
 * lock on that list. Copies go in and out, so callers never hold a stored dialog.
 */
public class QBRestChatService {

    private static final List<QBChatDialog> dialogs = new ArrayList<>();
    private static long nextId = 1;

    /**
     * Stores the dialog (type and occupant ids as given; with no type, PRIVATE for two occupants
     * and GROUP otherwise). perform() returns it with its new dialog id.
     */
    public static Performer<QBChatDialog> createChatDialog(QBChatDialog dialog) {
        return new Performer<>(params -> {
            synchronized (dialogs) {
                if (dialog.getOccupants().isEmpty()) {
                    throw new QBResponseException("occupants_ids are required");
                }
                QBChatDialog stored = copy(dialog);
                // Ids come from a counter padded to 24 hex digits: the first dialog gets 23 zeros
                // and then 1. They are not server-generated ids as in the real service.
                stored.setDialogId(String.format("%024x", nextId++));
                if (stored.getType() == null) {
                    stored.setType(stored.getOccupants().size() == 2 ? QBDialogType.PRIVATE : QBDialogType.GROUP);
                }
                dialogs.add(stored);
                return copy(stored);
            }
        });
    }

    /**
     * The session user's dialogs (of the type, or all types for null), in creation order, from
     * builder's skip, at most its limit. The callback's Bundle carries skip, limit and
     * total_entries. A private dialog without a name is named after the other occupant.
     */
    public static Performer<ArrayList<QBChatDialog>> getChatDialogs(QBDialogType type, QBRequestGetBuilder builder) {
        return new Performer<>(params -> {
            Integer me = sessionUserId();
            List<QBChatDialog> mine = new ArrayList<>();
            synchronized (dialogs) {
                for (QBChatDialog dialog : dialogs) {
                    if (dialog.getOccupants().contains(me) && (type == null || type == dialog.getType())) {
                        mine.add(copy(dialog));
                    }
                }
            }
            int skip = builder == null ? 0 : builder.getSkip();
            int limit = builder == null ? 100 : builder.getLimit();
            ArrayList<QBChatDialog> result = new ArrayList<>();
            for (int i = skip; i < mine.size() && result.size() < limit; i++) {
                result.add(named(mine.get(i), me));
            }
            if (params != null) {
                params.putInt("skip", skip);
                params.putInt("limit", limit);
                params.putInt("total_entries", mine.size());
            }
            return result;
        });
    }

    public static Performer<QBChatDialog> getChatDialogById(String dialogId) {
        return new Performer<>(params -> {
            Integer me = sessionUserId();
            synchronized (dialogs) {
                for (QBChatDialog dialog : dialogs) {
                    if (dialog.getDialogId().equals(dialogId) && dialog.getOccupants().contains(me)) {
                        return named(copy(dialog), me);
                    }
                }
            }
            throw new QBResponseException("Entity you are looking for was not found");
        });
    }

    private static Integer sessionUserId() throws QBResponseException {
        QBSessionParameters session = QBSessionManager.getInstance().getSessionParameters();
        if (session == null) {
            throw new QBResponseException("Required session does not exist");
        }
        return session.getUserId();
    }

    private static QBChatDialog named(QBChatDialog dialog, Integer me) throws QBResponseException {
        if (dialog.getName() == null && dialog.getType() == QBDialogType.PRIVATE) {
            List<Integer> others = new ArrayList<>(dialog.getOccupants());
            others.remove(me);
            if (!others.isEmpty()) {
                List<QBUser> users = QBUsers.getUsersByIDs(Collections.singletonList(others.get(0)), null).perform();
                if (!users.isEmpty()) {
                    dialog.setName(users.get(0).getFullName());
                }
            }
        }
        return dialog;
    }

    private static QBChatDialog copy(QBChatDialog dialog) {
        QBChatDialog copy = new QBChatDialog(dialog.getDialogId());
        copy.setName(dialog.getName());
        copy.setType(dialog.getType());
        copy.setPhoto(dialog.getPhoto());
        copy.setOccupantsIds(dialog.getOccupants());
        copy.setLastMessage(dialog.getLastMessage());
        copy.setLastMessageUserId(dialog.getLastMessageUserId());
        copy.setUnreadMessageCount(dialog.getUnreadMessageCount());
        return copy;
    }
}
