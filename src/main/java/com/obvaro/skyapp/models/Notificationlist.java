/*
 * Holds one notification record: a create date, a message, and int status, type, related id,
 * target user id and id.
 */
package com.obvaro.skyapp.models;

public class Notificationlist {
    /**
     * The field names keep their capitals and underscores because, with no annotations, they are
     * the keys Gson matches in each notificationlist entry.
     */
    private String Notifications_Createdate;
    /**
     * Status and type are raw ints; this class gives them no meaning.
     */
    private int Notifications_Status;
    private int Notifications_RelatedID;
    private int Notifications_Type;
    private String Notifications_Message;
    private int Notifications_ToUserID;
    private int Notifications_ID;

    /**
     * The create date stays a String; nothing here parses it.
     */
    public String getNotifications_Createdate() {
        return Notifications_Createdate;
    }

    /**
     * No this. is needed, because the parameter starts lowercase and so does not shadow the
     * capitalized field.
     */
    public void setNotifications_Createdate(String notifications_Createdate) {
        Notifications_Createdate = notifications_Createdate;
    }

    public int getNotifications_Status() {
        return Notifications_Status;
    }

    public void setNotifications_Status(int notifications_Status) {
        Notifications_Status = notifications_Status;
    }

    public int getNotifications_RelatedID() {
        return Notifications_RelatedID;
    }

    public void setNotifications_RelatedID(int notifications_RelatedID) {
        Notifications_RelatedID = notifications_RelatedID;
    }

    public int getNotifications_Type() {
        return Notifications_Type;
    }

    public void setNotifications_Type(int notifications_Type) {
        Notifications_Type = notifications_Type;
    }

    public String getNotifications_Message() {
        return Notifications_Message;
    }

    public void setNotifications_Message(String notifications_Message) {
        Notifications_Message = notifications_Message;
    }

    public int getNotifications_ToUserID() {
        return Notifications_ToUserID;
    }

    public void setNotifications_ToUserID(int notifications_ToUserID) {
        Notifications_ToUserID = notifications_ToUserID;
    }

    public int getNotifications_ID() {
        return Notifications_ID;
    }

    public void setNotifications_ID(int notifications_ID) {
        Notifications_ID = notifications_ID;
    }
}
