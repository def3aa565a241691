// Stand-in for Firebase Realtime Database's DatabaseReference: a location in the in-process tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random sRandom = new Random();
    private static long sLastPushTime;

    DatabaseReference(List<String> path) {
        super(path, null, 0);
    }

    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(mPath);
        childPath.addAll(FirebaseDatabase.splitPath(path));
        return new DatabaseReference(childPath);
    }

    /**
     * A child with a new key: 8 characters of time (a later push never sorts before an earlier one)
     * and 12 random ones. Nothing is written.
     */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    public String getKey() {
        return mPath.isEmpty() ? null : mPath.get(mPath.size() - 1);
    }

    /**
     * Stores value (a model object is stored as the map of its properties); null removes the node.
     */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.getInstance().write(mPath, ClassMapper.toStored(value));
        return Tasks.forResult(null);
    }

    private static synchronized String nextPushKey() {
        long time = Math.max(System.currentTimeMillis(), sLastPushTime + 1);
        sLastPushTime = time;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        for (int i = 8; i < key.length; i++) {
            key[i] = PUSH_CHARS.charAt(sRandom.nextInt(64));
        }
        return new String(key);
    }
}
