// Stand-in for the SkyApp backend: opens chat accounts in the QuickBlox stand-in (in memory),
// as the backend's chat registration does, and the seed's chat dialogs; not the real service.
package com.obvaro.skyapp.backend;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.List;

final class ChatAccounts {

    private ChatAccounts() {
    }

    /**
     * Signs the user up in the chat service, tagged with the department name. Returns the chat
     * user id, or null when the chat service refuses (e.g. login or email already taken).
     */
    static Integer create(String email, String login, String password, String fullName, String department) {
        QBUser user = new QBUser(login, password);
        user.setEmail(email);
        user.setFullName(fullName);
        StringifyArrayList<String> tags = new StringifyArrayList<>();
        tags.add(department);
        user.setTags(tags);
        try {
            return QBUsers.signUp(user).perform().getId();
        } catch (Exception e) {
            System.out.println("[backend] chat account for " + email + " refused: " + e.getMessage());
            return null;
        }
    }

    /**
     * Opens a chat dialog among the chat users (private for two without a name, else a group).
     */
    static void dialog(String name, List<Integer> occupantIds) {
        QBChatDialog dialog = new QBChatDialog();
        dialog.setName(name);
        dialog.setOccupantsIds(occupantIds);
        try {
            QBRestChatService.createChatDialog(dialog).perform();
        } catch (Exception e) {
            System.out.println("[backend] chat dialog " + occupantIds + " refused: " + e.getMessage());
        }
    }
}
