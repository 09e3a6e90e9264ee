/*
 * Reads and writes app settings and session data in SharedPreferences. This includes the signed-in
 * User as Gson JSON, and the fields of a QBUser needed to rebuild it. There are two stores.
 * getInstance(Context) returns a new helper on the default shared preferences each call. The
 * no-argument getInstance returns one shared helper on the file named by KEY_GLOBAL_PREF, so
 * values written through one are not seen through the other. Typed setters go through save, which
 * picks the put method by runtime type. Getters go through the generic get, which casts whatever
 * is stored.
 */
package com.obvaro.skyapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.obvaro.skyapp.AndroidApp;
import com.obvaro.skyapp.models.User;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;

import java.util.HashMap;

import org.json.JSONObject;

public class PreferencesHelper {
    private static PreferencesHelper instance;
    private SharedPreferences prefs;
    public static final String KEY_GLOBAL_PREF = "myPref";
    private static final String CURRENT_DIALOG_ID = "current_dialog";
    private static final String CURRENT_ACTIVITY = "current_activity";
    private static final String OFFLINE_PUSH_MESSAGES = "offline_push_msg";

    private static final String QB_USER_ID = "qb_user_id";
    private static final String QB_USER_LOGIN = "qb_user_login";
    private static final String QB_USER_PASSWORD = "qb_user_password";
    private static final String QB_USER_FULL_NAME = "qb_user_full_name";
    private static final String QB_USER_TAGS = "qb_user_tags";
    private String FIREBASE_TOKEN="firebase_token";
    private static final String USER = "user";
    private static final String DEPARTMENT_NAME = "department_name";
    /**
     * Created once per helper and used only by setFirebaseToken; other writes take a fresh editor
     * from getEditor.
     */
    private SharedPreferences.Editor editor;

    public PreferencesHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    /**
     * Assigns instance itself, and needs AndroidApp.getInstance() to be available when first
     * called.
     */
    private PreferencesHelper() {
        instance = this;
        prefs = AndroidApp.getInstance().getSharedPreferences(KEY_GLOBAL_PREF, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static PreferencesHelper getInstance(Context context) {
        return new PreferencesHelper(context);
    }


    /**
     * A missing key is skipped. commit writes synchronously before returning.
     */
    public void delete(String key) {
        if (prefs.contains(key)) {
            getEditor().remove(key).commit();
        }
    }

    private SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }


    /**
     * synchronized so that two threads cannot both build the shared helper.
     */
    public static synchronized PreferencesHelper getInstance() {
        if (instance == null) {
            instance = new PreferencesHelper();
        }
        return instance;
    }

    public String getFirebaseToken() {
        // Returns an empty string when no token has been saved.
        return prefs.getString(FIREBASE_TOKEN, "");

    }

    public void setFirebaseToken(String token) {
        editor.putString(FIREBASE_TOKEN, token);
        editor.commit();

    }

    /**
     * The logged-in user is kept as one JSON string; setUser(null) logs out.
     */
    public void setUser(User user) {
        if (user == null) {
            delete(USER);
        } else {
            save(USER, new Gson().toJson(user));
        }
    }

    public User getUser() {
        String json = get(USER);
        // The generic get is checked at this assignment, so a non-string value under USER throws
        // ClassCastException here.
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    /**
     * Checks only that the key exists, not that its JSON parses into a User.
     */
    public boolean isUserLoggedIn() {
        return has(USER);
    }

    public void saveDepartmentName(String departmentName) {
        save(DEPARTMENT_NAME, departmentName);
    }

    public String getDepartmentName() {
        return get(DEPARTMENT_NAME, "");
    }

    public void saveCurrentActivity(String simpleName) {
        save(CURRENT_ACTIVITY, simpleName);
    }

    public String getCurrentActivity() {
        return get(CURRENT_ACTIVITY, "");
    }

    public void saveCurrentDialog(String dialogID) {
        save(CURRENT_DIALOG_ID, dialogID);
    }

    public String getCurrentDialog() {
        return get(CURRENT_DIALOG_ID, "");
    }

    /**
     * Each field goes through save with its own type, so the id is stored as an Integer. Tags are
     * joined into one string by getItemsAsString, so the QBUser must have a tag list.
     */
    public void saveQbUser(QBUser qbUser) {
        save(QB_USER_ID, qbUser.getId());
        save(QB_USER_LOGIN, qbUser.getLogin());
        save(QB_USER_PASSWORD, qbUser.getPassword());
        save(QB_USER_FULL_NAME, qbUser.getFullName());
        save(QB_USER_TAGS, qbUser.getTags().getItemsAsString());
    }

    public void removeQbUser() {
        delete(QB_USER_ID);
        delete(QB_USER_LOGIN);
        delete(QB_USER_PASSWORD);
        delete(QB_USER_FULL_NAME);
        delete(QB_USER_TAGS);
    }


    /**
     * Unchecked cast: the real type check happens where the result is assigned, so a wrong target
     * type fails in the caller.
     */
    public <T> T get(String key) {
        return (T) prefs.getAll().get(key);
    }

    /**
     * defValue is returned only when the key is absent. A stored value of another type is still
     * returned and fails at the caller's cast.
     */
    public <T> T get(String key, T defValue) {
        T returnValue = (T) prefs.getAll().get(key);
        return returnValue == null ? defValue : returnValue;

    }

    public boolean has(String key) {
        return prefs.contains(key);
    }


    public QBUser getQbUser() {
        if (hasQbUser()) {

            // The id was stored as an Integer by saveQbUser, so reading it back as Integer
            // matches.
            Integer id = get(QB_USER_ID);
            String login = get(QB_USER_LOGIN);
            String password = get(QB_USER_PASSWORD);
            String fullName = get(QB_USER_FULL_NAME);
            String tags = get(QB_USER_TAGS);

            // Tags were saved as one comma-joined string, so "a,b" splits back into two items.
            // With no stored tags the list stays null.
            StringifyArrayList<String> tagsList = null;
            if (tags != null) {
                tagsList = new StringifyArrayList<String>();
                tagsList.add(tags.split(","));
            }

            QBUser qbUser = new QBUser(login, password);
            qbUser.setId(id);
            qbUser.setFullName(fullName);
            qbUser.setTags(tagsList);
            return qbUser;
        } else {
            return null;
        }
    }

    /**
     * Only login and password decide presence. Id, full name and tags may be absent and then come
     * back null.
     */
    public boolean hasQbUser() {
        return has(QB_USER_LOGIN) && has(QB_USER_PASSWORD);
    }


    private void saveMap(HashMap<String, Boolean> inputMap) {
        if (prefs != null) {
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(OFFLINE_PUSH_MESSAGES).commit();
            editor.putString(OFFLINE_PUSH_MESSAGES, jsonString);
            editor.commit();
        }
    }

    /**
     * A null value writes nothing but still commits, so the old entry under key stays. Enums are
     * stored by toString and read back as String. Any other type, such as Double, throws before
     * anything is written.
     */
    public void save(String key, Object value) {
        SharedPreferences.Editor edit = getEditor();
        if (value instanceof Boolean) {
            boolean storeValue = (Boolean) value;
            edit.putBoolean(key, storeValue);
        } else if (value instanceof Integer) {
            Integer storeValue = (Integer) value;
            edit.putInt(key, storeValue);
        } else if (value instanceof Float) {
            Float storeValue = (Float) value;
            edit.putFloat(key, storeValue);
        } else if (value instanceof Long) {
            Long storeValue = (Long) value;
            edit.putLong(key, storeValue);
        } else if (value instanceof String) {
            String storeValue = (String) value;
            edit.putString(key, storeValue);
        } else if (value instanceof Enum) {
            String storeValue = ((Enum) value).toString();
            edit.putString(key, storeValue);
        } else if (value != null) {
            throw new RuntimeException("Attempting to save non-supported preference");
        }
        edit.commit();
    }
}
