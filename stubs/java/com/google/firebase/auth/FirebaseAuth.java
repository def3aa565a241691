// Stand-in for Firebase Auth's FirebaseAuth: a plain sign-in where any non-empty custom token signs
// in, held for the process.
package com.google.firebase.auth;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth sInstance = new FirebaseAuth();
    private volatile FirebaseUser mCurrentUser;

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return Tasks.forException(new IllegalArgumentException("Token di accesso mancante"));
        }
        final FirebaseUser user = new FirebaseUser();
        mCurrentUser = user;
        // The task is complete on return, unlike Firebase's, which completes only after the server
        // answers.
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        mCurrentUser = null;
    }
}
