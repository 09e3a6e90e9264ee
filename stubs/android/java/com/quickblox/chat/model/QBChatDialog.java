// Stand-in for the QuickBlox SDK: a chat dialog and its occupants; not the real SDK.
package com.quickblox.chat.model;

import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QBChatDialog implements Serializable {

    private String dialogId;
    private String name;
    private QBDialogType type;
    private String photo;
    private ArrayList<Integer> occupantsIds = new ArrayList<>();
    private String lastMessage;
    private Integer lastMessageUserId;
    private Integer unreadMessageCount;

    public QBChatDialog() {
    }

    public QBChatDialog(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupantsIds = new ArrayList<>(occupantsIds);
    }

    /**
     * In a private dialog, the occupant who is not the chat's current user; else null.
     */
    public Integer getRecipientId() {
        QBUser me = QBChatService.getInstance().getUser();
        if (type != QBDialogType.PRIVATE || me == null) {
            return null;
        }
        for (Integer id : occupantsIds) {
            if (!id.equals(me.getId())) {
                return id;
            }
        }
        return null;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Integer getLastMessageUserId() {
        return lastMessageUserId;
    }

    public void setLastMessageUserId(Integer lastMessageUserId) {
        this.lastMessageUserId = lastMessageUserId;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
