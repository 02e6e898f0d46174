/* Stand-in for the Firebase Realtime Database, which no registry here serves: an in-memory tree that keeps what is set and hands it to listeners. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** A leaf's value, a node's map of children, or null where nothing is set. */
    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(name, value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }
}
