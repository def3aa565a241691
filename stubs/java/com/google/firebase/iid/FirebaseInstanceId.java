// Stand-in for Firebase Instance ID's FirebaseInstanceId: an id (and push token) for the install,
// kept in memory for the process, until deleteInstanceId makes the next one new.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();
    private InstanceIdResult mResult;

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (mResult == null) {
            final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            final String token = id + ":" + UUID.randomUUID().toString().replace("-", "");
            mResult = new InstanceIdResult() {
                @Override
                public String getId() {
                    return id;
                }

                @Override
                public String getToken() {
                    return token;
                }
            };
        }
        return Tasks.forResult(mResult);
    }

    public synchronized void deleteInstanceId() throws IOException {
        mResult = null;
    }
}
