/*
 * Holds one chat message with its room, sender and institute. map builds it from a raw key-value
 * map and marks it outgoing when its sender matches the given user id; cloneToChatMessage copies
 * it into a ChatCaseDicussion from the persistence package.
 */
package com.obvaro.skyapp.models;

import com.obvaro.skyapp.persistence.ChatCaseDicussion;

import java.util.Map;

public class ChatCase {

    public void setIncoming(Boolean incoming) {
        this.incoming = incoming;
    }

    /**
     * Starts true; map always overwrites it from the sender comparison.
     */
    private Boolean incoming = true;
    private String userName;
    private String message;
    private String senderId;
    /**
     * map never sets receiverId, and cloneToChatMessage does not copy it.
     */
    private String receiverId;
    private String userInstitute;
    /**
     * Boxed so it can stay null when the map's timestamp is neither a Long nor a Double.
     */
    private Long timestamp;
    private String roomId;
    private String fireBaseId;

    public ChatCase() {
    }

    public Boolean isIncoming() {
        return incoming;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getUserInstitute() {
        return userInstitute;
    }

    public void setUserInstitute(String userInstitute) {
        this.userInstitute = userInstitute;
    }


    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getFireBaseId() {
        return fireBaseId;
    }

    public void setFireBaseId(String fireBaseId) {
        this.fireBaseId = fireBaseId;
    }

    /**
     * Keys are read by fixed names; with a raw Map each value comes back as an Object and is
     * converted on its own.
     */
    public static ChatCase map(String userId, Map map) {

        ChatCase chatCase = new ChatCase();
        // String.valueOf turns a missing key into the text "null" rather than null, so the string
        // fields set here are never null after map.
        chatCase.setMessage(String.valueOf(map.get("message")));

        // A Double is truncated toward zero, so 1.7E12 becomes 1700000000000 and 12.9 becomes 12;
        // any other type leaves the timestamp null.
        if (map.get("timestamp") instanceof Long)
            chatCase.setTimestamp((Long) map.get("timestamp"));
        else if (map.get("timestamp") instanceof Double) {
            chatCase.setTimestamp(((Double) map.get("timestamp")).longValue());
        }

        chatCase.setUserInstitute(String.valueOf(map.get("userInstitute")));
        chatCase.setUserName(String.valueOf(map.get("userName")));
        chatCase.setRoomId(String.valueOf(map.get("roomId")));
        chatCase.setSenderId(String.valueOf(map.get("senderId")));
        // senderId is set before the check below, and equalsIgnoreCase makes "AB12" and "ab12"
        // count as the same user; a missing sender reads as "null", so the call cannot throw.
        chatCase.setFireBaseId(String.valueOf(map.get("fireBaseId")));

        // messages sent by the current user are outgoing
        if (chatCase.getSenderId().equalsIgnoreCase(userId)) {
            chatCase.setIncoming(false);
        } else {
            chatCase.setIncoming(true);
        }
        return chatCase;
    }

    /**
     * Copies every field except receiverId and fireBaseId; incoming is taken as map computed it,
     * not recomputed.
     */
    public static ChatCaseDicussion cloneToChatMessage(ChatCase chatCase) {

        ChatCaseDicussion discussion = new ChatCaseDicussion();
        discussion.setUserInstitute(chatCase.getUserInstitute());
        discussion.setTimestamp(chatCase.getTimestamp());
        discussion.setIncoming(chatCase.isIncoming());
        discussion.setUserName(chatCase.getUserName());
        discussion.setSenderId(chatCase.getSenderId());
        discussion.setMessage(chatCase.getMessage());
        discussion.setRoomId(chatCase.getRoomId());


        return discussion;
    }
}
