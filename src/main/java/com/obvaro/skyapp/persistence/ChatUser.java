package com.obvaro.skyapp.persistence;

/**
 * A chat user as listed by ChatUserAdapter: name, institute and the Firebase key of the entry.
 */
public class ChatUser {

    private String firebaseId;
    private String name;
    private String institute;

    public ChatUser(String firebaseId, String name, String institute) {
        this.firebaseId = firebaseId;
        this.name = name;
        this.institute = institute;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public String getName() {
        return name;
    }

    public String getInstitute() {
        return institute;
    }
}
