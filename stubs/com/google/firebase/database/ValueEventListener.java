/* Stand-in for the Firebase Realtime Database, which no registry here serves: an in-memory tree that keeps what is set and hands it to listeners. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
