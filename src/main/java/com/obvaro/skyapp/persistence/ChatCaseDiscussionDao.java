/*
 * Room data-access interface for the case_chats table. The LiveData queries run off the main
 * thread and re-emit whenever the table changes. The lookup by room and timestamp, the delete and
 * the insert run synchronously on the calling thread.
 */
package com.obvaro.skyapp.persistence;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface ChatCaseDiscussionDao {

    @Query("SELECT * FROM case_chats")
    LiveData<List<ChatCaseDicussion>> getAllChats();

    /**
     * In SQLite, LIKE without wildcards matches case-insensitively for ASCII, and any % or _
     * inside roomId acts as a wildcard.
     */
    @Query("SELECT * FROM case_chats WHERE room_id LIKE :roomId")
    LiveData<List<ChatCaseDicussion>> findChatByRoomId(String roomId);

    /**
     * Runs synchronously; the database allows that on the main thread (DatabaseUtils). Returns
     * null when nothing matches.
     */
    @Query("SELECT * FROM case_chats WHERE room_id LIKE:roomId and timestamp LIKE :timestamp")
    ChatCaseDicussion findChatByRoomIdAndTimestamp(String roomId, long timestamp);

    /**
     * Removes every row, so active LiveData observers receive an empty list.
     */
    @Query("DELETE from case_chats")
    void deleteAll();

    /**
     * Accepts any number of rows in one call. Room's default conflict strategy is ABORT, so a row
     * whose primary key already exists throws.
     */
    @Insert
    void insertChat(ChatCaseDicussion... caseChat);

}
