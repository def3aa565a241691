// Stand-in for Firebase Realtime Database's Query: a path with an optional child ordering and limit.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> mPath;
    private final List<String> mOrderBy;
    private final int mLimitToLast;

    Query(List<String> path, List<String> orderBy, int limitToLast) {
        mPath = path;
        mOrderBy = orderBy;
        mLimitToLast = limitToLast;
    }

    public Query orderByChild(String path) {
        return new Query(mPath, FirebaseDatabase.splitPath(path), mLimitToLast);
    }

    /**
     * A limit of zero or less selects every child here, while the Firebase client throws
     * IllegalArgumentException for a limit that is not positive.
     */
    public Query limitToLast(int limit) {
        return new Query(mPath, mOrderBy, limit);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object value = FirebaseDatabase.getInstance().read(mPath);
        final DataSnapshot snapshot = new DataSnapshot(mPath.isEmpty() ? null : mPath.get(mPath.size() - 1),
                value instanceof Map ? children(value) : value);
        FirebaseDatabase.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().addChildListener(this, listener);
        return listener;
    }

    /**
     * Drops this listener from every query it was added to, not just this one; the Firebase client
     * removes it only from this query's location.
     */
    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().removeChildListener(listener);
    }

    /**
     * The children of value this query selects, in its order.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> children(Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        if (!(value instanceof Map)) {
            return result;
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) value).entrySet());
        if (mOrderBy != null) {
            Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int order = compareValues(FirebaseDatabase.valueAt(a.getValue(), mOrderBy),
                            FirebaseDatabase.valueAt(b.getValue(), mOrderBy));
                    return order != 0 ? order : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
                }
            });
        }
        int from = mLimitToLast > 0 ? Math.max(0, entries.size() - mLimitToLast) : 0;
        for (Map.Entry<String, Object> entry : entries.subList(from, entries.size())) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Firebase value order: missing, false, true, numbers, strings, then objects.
     */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }
}
