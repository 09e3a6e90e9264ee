/*
 * Gives screens LiveData read from the shared local database. As an AndroidViewModel it lives past
 * configuration changes and uses the application context rather than a screen's.
 */
package com.obvaro.skyapp.viewModel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.obvaro.skyapp.persistence.ChatCaseDicussion;
import com.obvaro.skyapp.persistence.DatabaseUtils;

import java.util.List;

/**
 * Locally stored data for screens, as LiveData.
 */
public class SkyAppDataViewModel extends AndroidViewModel {

    public SkyAppDataViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each call asks the DAO for a new LiveData of the messages in the given room, so an observer
     * should subscribe once rather than on every call.
     */
    public LiveData<List<ChatCaseDicussion>> findCaseChatByRoomId(String roomId) {
        return DatabaseUtils.getDatabase(getApplication()).chatCaseDiscussionDao().findChatByRoomId(roomId);
    }
}
