/* Stand-in for the Firebase Realtime Database, which no registry here serves: an in-memory tree that keeps what is set and hands it to listeners. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one static in-memory tree shared by every reference; unlike Firebase, each write calls
 * every listener at once, whatever its path, and a new listener gets its first snapshot inside the
 * call.
 */
public class DatabaseReference {

    static final DatabaseReference ROOT = new DatabaseReference(new ArrayList<>());
    private static final Map<String, Object> TREE = new LinkedHashMap<>();
    private static final Map<ValueEventListener, DatabaseReference> LISTENERS = new LinkedHashMap<>();

    private final List<String> path;

    private DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(name.split("/")));
        return new DatabaseReference(childPath);
    }

    @SuppressWarnings("unchecked")
    public synchronized void setValue(Object value) {
        Map<String, Object> node = TREE;
        for (String name : path.subList(0, path.size() - 1)) {
            Object next = node.get(name);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(name, next);
            }
            node = (Map<String, Object>) next;
        }
        node.put(path.get(path.size() - 1), value);
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : new ArrayList<>(LISTENERS.entrySet())) {
            entry.getKey().onDataChange(entry.getValue().snapshot());
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        LISTENERS.put(listener, this);
        listener.onDataChange(snapshot());
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENERS.remove(listener);
    }

    private DataSnapshot snapshot() {
        Object value = TREE;
        for (String name : path) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(name) : null;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }
}
