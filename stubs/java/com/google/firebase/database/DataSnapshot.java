// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of one node's value.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String mKey;
    private final Object mValue;

    DataSnapshot(String key, Object value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public boolean exists() {
        return mValue != null;
    }

    /**
     * The value as String, Long, Double, Boolean or Map, or null when the node is empty.
     */
    public Object getValue() {
        return ClassMapper.toStored(mValue);
    }

    public <T> T getValue(Class<T> valueType) {
        return ClassMapper.fromStored(mValue, valueType);
    }

    public DataSnapshot child(String path) {
        List<String> segments = FirebaseDatabase.splitPath(path);
        return new DataSnapshot(segments.isEmpty() ? mKey : segments.get(segments.size() - 1),
                FirebaseDatabase.valueAt(mValue, segments));
    }

    public Iterable<DataSnapshot> getChildren() {
        if (!(mValue instanceof Map)) {
            return Collections.emptyList();
        }
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) mValue).entrySet()) {
            children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
        }
        return children;
    }
}
