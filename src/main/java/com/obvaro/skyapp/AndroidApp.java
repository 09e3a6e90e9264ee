package com.obvaro.skyapp;

import android.app.Application;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obvaro.skyapp.models.User;
import com.obvaro.skyapp.network.APIService;
import com.obvaro.skyapp.util.PreferencesHelper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Application object: holds the API client, the preferences and the signed-in user.
 * The server address is the base_url setting (res/values/config.xml).
 */
public class AndroidApp extends Application {

    private static AndroidApp instance;
    private PreferencesHelper preferences;
    private APIService apiService;
    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = new PreferencesHelper(this);
        apiService = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class);
        setUser();
    }

    public static AndroidApp getInstance() {
        return instance;
    }

    public PreferencesHelper getPreferences() {
        return preferences;
    }

    public APIService getAPIService() {
        return apiService;
    }

    public MixpanelAPI getMixpanel() {
        return MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
    }

    public DatabaseReference getFirebaseDBRef(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /**
     * The signed-in user as last stored in the preferences (null when logged out). Not named
     * getUser: Context already has a hidden getUser() with another return type.
     */
    public User getLoggedInUser() {
        return user;
    }

    public void setUser() {
        user = preferences.getUser();
    }
}
