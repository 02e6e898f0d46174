/* Stand-in for the Firebase Realtime Database, which no registry here serves: an in-memory tree that keeps what is set and hands it to listeners. */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return DatabaseReference.ROOT;
    }
}
