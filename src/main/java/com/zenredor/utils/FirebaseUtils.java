/*
 * Links Firebase sign-in to the app's backend and locates chat data. login signs in with a custom
 * token, then sendInstanceId gets the device's instance id if none was given and registers it
 * through ApiUtil.sendInstance. Every failure along that chain reaches the listener as the generic
 * error string, so the cause isn't passed on. logout deletes the instance id and signs out off the
 * main thread before it calls back. The chat helpers point at chat/full/<bidId>/messages in the
 * Realtime Database.
 */
package com.zenredor.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zenredor.R;
import com.zenredor.api.ApiUtil;
import com.zenredor.model.BaseModel;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseUtils {

    /**
     * Checks only the locally cached Firebase user and makes no network call.
     */
    public static boolean isLogged() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        return auth.getCurrentUser() != null;
    }


    /**
     * The listener gets exactly one callback. onSuccess comes only after both the sign-in and the
     * backend registration succeed.
     */
    public static void login(final Context ctx, String customToken, final OnFirebaseListener listener) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithCustomToken(customToken).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    sendInstanceId(ctx, null, listener);
                } else {
                    listener.onFailure(ctx.getString(R.string.error_code_generic));
                }
            }
        });
    }

    public static void logout(final UserUtils.IUserLogout listener) {
        // deleteInstanceId blocks, so it runs off the main thread. signOut runs even when that
        // fails, so the user is signed out before onLogoutSuccess runs.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                } finally {
                    FirebaseAuth.getInstance().signOut();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, so the listener can update the UI.
                listener.onLogoutSuccess();
            }
        }.execute();
    }

    public static void sendInstanceId(final Context ctx, String token, final OnFirebaseListener listener) {
        // A null token makes the method fetch the current instance id first; if that fetch fails,
        // the listener gets the generic error.
        if (token != null) {
            // A token that is already known skips the fetch and goes straight to the backend.
            sendInstanceToServer(ctx, token, listener);
        } else {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    sendInstanceToServer(ctx, instanceIdResult.getToken(), listener);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    listener.onFailure(ctx.getString(R.string.error_code_generic));
                }
            });
        }
    }

    /**
     * A non-2xx response and a transport failure give the same generic message. The response body
     * and its error code are discarded.
     */
    private static void sendInstanceToServer(final Context ctx, final String instanceId, final OnFirebaseListener listener) {
        Call<BaseModel> call = ApiUtil.sendInstance(ctx, instanceId);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(ctx.getString(R.string.error_code_generic));
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                listener.onFailure(ctx.getString(R.string.error_code_generic));
            }
        });
    }

    /**
     * push() makes a unique key on the client without writing anything; the caller must write the
     * message at that key. Push keys sort by creation time. Example: bidId 42 gives a key under
     * chat/full/42/messages.
     */
    public static String generateChatMessageId(int bidId) {
        String bidIdString = String.valueOf(bidId);
        return FirebaseDatabase.getInstance().getReference()
                .child("chat").child("full").child(bidIdString)
                .child("messages").push().getKey();
    }

    /**
     * Returns only a reference. Nothing is read until a listener or query is attached.
     */
    public static DatabaseReference getChatMessages(int bidId) {
        String bidIdString = String.valueOf(bidId);
        return FirebaseDatabase.getInstance().getReference()
                .child("chat").child("full").child(bidIdString)
                .child("messages");
    }


    public interface OnFirebaseListener {
        void onSuccess();

        void onFailure(String errorMessage);
    }
}
