// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-process tree shared by the app
// and the backend stand-in. Writes may come from any thread; listener callbacks run on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Data lives only in this process and its keys are not checked.
 */
public class FirebaseDatabase {
    /**
     * Firebase key order: keys that are 32-bit integers first, by value, then the others as text.
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer intA = asInt(a);
            Integer intB = asInt(b);
            if (intA != null && intB != null) return intA.compareTo(intB);
            if (intA != null) return -1;
            if (intB != null) return 1;
            return a.compareTo(b);
        }
    };

    private static final FirebaseDatabase sInstance = new FirebaseDatabase();

    /**
     * The tree: null, a leaf (String, Long, Double, Boolean) or a TreeMap in KEY_ORDER. Never changed
     * in place, every write builds new maps along its path, so snapshots keep the values they saw.
     */
    private Object mRoot;
    private final List<ChildRegistration> mRegistrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(splitPath(path));
    }

    /**
     * Any characters are kept in a segment here, while the Firebase client throws
     * DatabaseException for a path containing '.', '#', '$', '[' or ']'.
     */
    static List<String> splitPath(String path) {
        List<String> segments = new ArrayList<>(Arrays.asList(path.split("/")));
        segments.removeAll(Collections.singleton(""));
        return segments;
    }

    static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static Object valueAt(Object node, List<String> path) {
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    synchronized Object read(List<String> path) {
        return valueAt(mRoot, path);
    }

    synchronized void write(List<String> path, Object stored) {
        mRoot = withValue(mRoot, path, 0, stored);
        for (ChildRegistration registration : mRegistrations) {
            if (related(path, registration.mQuery.mPath)) {
                registration.update(read(registration.mQuery.mPath));
            }
        }
    }

    synchronized void addChildListener(Query query, ChildEventListener listener) {
        ChildRegistration registration = new ChildRegistration(query, listener);
        mRegistrations.add(registration);
        registration.update(read(query.mPath));
    }

    synchronized void removeChildListener(ChildEventListener listener) {
        for (Iterator<ChildRegistration> it = mRegistrations.iterator(); it.hasNext(); ) {
            ChildRegistration registration = it.next();
            if (registration.mListener == listener) {
                registration.mActive = false;
                it.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object withValue(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        String key = path.get(index);
        Object child = withValue(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static boolean related(List<String> a, List<String> b) {
        int common = Math.min(a.size(), b.size());
        return a.subList(0, common).equals(b.subList(0, common));
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?[1-9][0-9]{0,9}|0")) return null;
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    /**
     * A child listener on one query: keeps the children it last reported and, on every write under
     * its path, reports what was added, changed or removed since.
     */
    private static class ChildRegistration {
        final Query mQuery;
        final ChildEventListener mListener;
        volatile boolean mActive = true;
        private Map<String, Object> mLast = new LinkedHashMap<>();

        ChildRegistration(Query query, ChildEventListener listener) {
            mQuery = query;
            mListener = listener;
        }

        void update(Object value) {
            Map<String, Object> now = mQuery.children(value);
            for (Map.Entry<String, Object> entry : mLast.entrySet()) {
                if (!now.containsKey(entry.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onChildRemoved(snapshot);
                        }
                    });
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> entry : now.entrySet()) {
                final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                final String previousKey = previous;
                final boolean added = !mLast.containsKey(entry.getKey());
                // A child whose sort position changes under orderByChild is reported here only
                // through onChildChanged; the Firebase client also calls onChildMoved for such a
                // child, and this stub never calls it.
                if (added || !entry.getValue().equals(mLast.get(entry.getKey()))) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (added) {
                                mListener.onChildAdded(snapshot, previousKey);
                            } else {
                                mListener.onChildChanged(snapshot, previousKey);
                            }
                        }
                    });
                }
                previous = entry.getKey();
            }
            mLast = now;
        }

        private void post(final Runnable callback) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mActive) {
                        callback.run();
                    }
                }
            });
        }
    }
}
