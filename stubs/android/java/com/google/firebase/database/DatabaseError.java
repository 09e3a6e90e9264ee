// Stand-in for Firebase Realtime Database: a failed read (the in-memory tree never fails one);
// not the real SDK.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
