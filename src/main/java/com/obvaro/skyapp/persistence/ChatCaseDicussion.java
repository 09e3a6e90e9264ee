/*
 * Room entity where each object is one row. room_id groups messages by discussion, timestamp
 * orders them, and the sender fields and incoming flag describe who wrote each one. The fields are
 * private, so Room reads and writes them through the matching getters and setters, which is why
 * each field has both.
 */
package com.obvaro.skyapp.persistence;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A case discussion message kept on the device (table case_chats), one row a message.
 */
@Entity(tableName = "case_chats")
public class ChatCaseDicussion {

    /**
     * With autoGenerate, a row inserted with id 0 gets the next id from SQLite, so new messages
     * should leave id unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * This column is named explicitly, while the unannotated fields use their field names as
     * column names.
     */
    @ColumnInfo(name = "room_id")
    private String roomId;
    /**
     * Long, not long, so the column may hold null.
     */
    @ColumnInfo(name = "timestamp")
    private Long timestamp;
    private String message;
    private String senderId;
    private String userName;
    private String userInstitute;
    /**
     * Room stores this as an INTEGER column holding 0 or 1.
     */
    private boolean incoming;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserInstitute() {
        return userInstitute;
    }

    public void setUserInstitute(String userInstitute) {
        this.userInstitute = userInstitute;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }
}
