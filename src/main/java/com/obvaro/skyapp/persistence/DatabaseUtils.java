package com.obvaro.skyapp.persistence;

import android.arch.persistence.room.Room;
import android.content.Context;

/**
 * One database for the whole app. Main-thread queries are allowed: the case chat screen checks for
 * stored messages from a Firebase callback on the main thread.
 */
public class DatabaseUtils {

    private static SkyAppDatabase database;

    public static synchronized SkyAppDatabase getDatabase(Context context) {
        if (database == null) {
            database = Room.databaseBuilder(context.getApplicationContext(), SkyAppDatabase.class, "skyapp_db")
                    .allowMainThreadQueries()
                    .build();
        }
        return database;
    }

    public static void saveCaseDiscussionChat(Context context, ChatCaseDicussion chatCaseDicussion) {
        getDatabase(context).chatCaseDiscussionDao().insertChat(chatCaseDicussion);
    }
}
