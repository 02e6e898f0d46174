/* Stand-in for the Firebase Realtime Database, which no registry here serves: an in-memory tree that keeps what is set and hands it to listeners. */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
