/*
 * Sends analytics events through a MixpanelAPI instance. Each method builds a JSONObject of
 * properties when it needs one and passes it to track. The User from the two-argument constructor
 * feeds setSuperProperties and createUserInMixpanel; with the one-argument constructor user stays
 * null, so only methods that never read it can be used. createUserInMixpanel is the entry point
 * after sign-in or sign-up. It identifies the user, fills profile fields, tracks the login or
 * register event and then registers super properties, so later events carry department and
 * institute.
 */
package com.obvaro.skyapp.util;

import com.obvaro.skyapp.enums.Department;
import com.obvaro.skyapp.models.User;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelEvents {

    /**
     * Callers can pass the public names to customEvent or itemEvent. The private ones are used by
     * the fixed-event methods below.
     */
    public static final String MEDICAL_NEWS_LIST = "Medical News List";
    private static final String LOGIN = "Login";
    private static final String REGISTER = "Register";
    private static final String DASHBOARD_LOADED = "Dashboard Loaded";
    private static final String JOURNAL_LIST = "Journals List";
    public static final String LIBRARY_ITEM_VIEWED = "Library Item Viewed";
    public static final String LIBRARY_ITEM_REQUEST = "Library Item Request";
    public static final String LIBRARY_ITEM_DOWNLOAD = "Library Item Download";
    public static final String PHYSICAL_BOOK_REQUEST = "Physical Book Request";
    public static final String QUESTION_ATTACHMENT_DOWNLOAD = "Question Attachment Download";

    private MixpanelAPI mixpanelAPI;
    private User user;

    public MixpanelEvents(MixpanelAPI mixpanelAPI, User user) {
        this.mixpanelAPI = mixpanelAPI;
        this.user = user;
    }

    public MixpanelEvents(MixpanelAPI mixpanelAPI) {
        this.mixpanelAPI = mixpanelAPI;
    }

    public void journalList() {
        mixpanelAPI.track(JOURNAL_LIST, null);
    }

    /**
     * Sends the event with no properties, under whatever name the caller gives.
     */
    public void customEvent(String name) {
        mixpanelAPI.track(name);
    }

    public void article(String journalName, String articleName) {

        JSONObject properties = new JSONObject();
        // With string keys and string values, put has nothing to reject, so the catch only logs. A
        // null value removes the key instead of failing, so the event is sent without that
        // property.
        try {
            properties.put("Journal", journalName);
            properties.put("Article", articleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelAPI.track("Article", properties);
    }

    public void medicalNews(String newsName) {

        JSONObject properties = new JSONObject();
        try {
            properties.put("News", newsName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelAPI.track("Medical News", properties);
    }

    public void articleRequest(String journalName, String articleName) {

        JSONObject properties = new JSONObject();
        try {
            properties.put("Journal", journalName);
            properties.put("Article", articleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelAPI.track("Article Request", properties);
    }

    public void bookRequest(String type, String itemName) {

        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", type);
            properties.put("Item Name", itemName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same properties as bookDownload and itemEvent; only the event name differs. The literal
        // has the same text as LIBRARY_ITEM_REQUEST.
        mixpanelAPI.track("Library Item Request", properties);
    }

    public void calculator(String name) {

        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelAPI.track("Calculator Viewed", properties);
    }

    public void bookDownload(String type, String itemName) {

        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", type);
            properties.put("Item Name", itemName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelAPI.track("Library Item Download", properties);
    }

    /**
     * General form of bookRequest and bookDownload: the caller picks the event name, for example
     * LIBRARY_ITEM_VIEWED.
     */
    public void itemEvent(String type, String itemName, String eventName) {

        JSONObject properties = new JSONObject();
        try {
            properties.put("Type", type);
            properties.put("Item Name", itemName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelAPI.track(eventName, properties);
    }



    public void login() {

        JSONObject properties = new JSONObject();
        try {
            properties.put("Gender", "Female");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelAPI.track(LOGIN, null);
    }

    public void register() {

        mixpanelAPI.track(REGISTER, null);

    }

    public void dashboardLoaded() {
        mixpanelAPI.track(DASHBOARD_LOADED, null);
    }

    /**
     * Super properties are stored by Mixpanel and attached to every later track call. Mobile is
     * included only when Util.textIsEmpty says it has text. Needs the two-argument constructor,
     * since user is dereferenced.
     */
    public void setSuperProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Department", Department.getDepartmentById(user.getDepartmentId()).getDescription());
            properties.put("Institute", user.getInstitute());
            properties.put("Institute State", user.getInstituteState());
            if (!Util.textIsEmpty(user.getMobile()))
                properties.put("Mobile", user.getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.registerSuperProperties(properties);
    }

    public void createUserInMixpanel(boolean isLogin) {

        // Both identify calls use the same user id as a string, so events and the profile updates
        // below are recorded under one id.
        mixpanelAPI.identify(String.valueOf(user.getId()));
        mixpanelAPI.getPeople().identify(String.valueOf(user.getId()));
        // The full name fills both $name and $first_name.
        mixpanelAPI.getPeople().set("$name", user.getName());
        mixpanelAPI.getPeople().set("$first_name", user.getName());
        if (!Util.textIsEmpty(user.getMobile()))
            mixpanelAPI.getPeople().set("$phone", user.getMobile());

        mixpanelAPI.getPeople().set("$email", user.getEmail());
        mixpanelAPI.getPeople().set("Department", Department.getDepartmentById(user.getDepartmentId()).getDescription());

        // The login or register event is tracked before setSuperProperties runs, so it does not
        // carry the super properties set in this call.
        if (isLogin)
            login();
        else
            register();

        setSuperProperties();

    }
}
