/*
 * Room generates the concrete class. This is schema version 1 with the single case_chats table,
 * and no schema file is exported.
 */
package com.obvaro.skyapp.persistence;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/**
 * The app's local database: case discussion messages.
 */
@Database(entities = {ChatCaseDicussion.class}, version = 1, exportSchema = false)
public abstract class SkyAppDatabase extends RoomDatabase {

    public abstract ChatCaseDiscussionDao chatCaseDiscussionDao();
}
