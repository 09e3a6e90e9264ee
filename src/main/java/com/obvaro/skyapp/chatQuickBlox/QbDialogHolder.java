/*
 * Process-wide store of chat dialogs keyed by dialog id. addDialogs inserts or replaces entries,
 * and clear empties the store.
 */
package com.obvaro.skyapp.chatQuickBlox;

import com.quickblox.chat.model.QBChatDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat dialogs loaded so far, by id, in the order they came.
 */
public class QbDialogHolder {

    private static QbDialogHolder instance;
    /**
     * A LinkedHashMap keeps the order of first insertion, so putting an id again replaces its
     * dialog but keeps its place.
     */
    private final Map<String, QBChatDialog> dialogsMap = new LinkedHashMap<>();

    public static synchronized QbDialogHolder getInstance() {
        if (instance == null) {
            instance = new QbDialogHolder();
        }
        return instance;
    }

    public void clear() {
        dialogsMap.clear();
    }

    public void addDialogs(List<QBChatDialog> dialogs) {
        for (QBChatDialog dialog : dialogs) {
            dialogsMap.put(dialog.getDialogId(), dialog);
        }
    }
}
