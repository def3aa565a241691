/*
 * Stores the signed-in user and its two tokens under USER_PREFERENCES through PreferenceUtils, and
 * reads them back. saveUser writes the whole model and also copies any non-empty token and custom
 * token into keys of their own. updateUser rewrites only the model and leaves the stored tokens as
 * they were. A stored user model is what counts as logged in, and userLogout removes all three
 * keys before handing the callback to FirebaseUtils.logout.
 */
package com.zenredor.utils;

import android.content.Context;

import com.zenredor.model.UserModel;

public class UserUtils {

    private static void saveToken(Context context, String token) {
        PreferenceUtils.saveObjectPref(context, Constants.USER_PREFERENCES, Constants.PREF_TOKEN, token, null);
    }

    public static String getToken(Context context) {
        return (String) PreferenceUtils.readObjectPref(context, Constants.USER_PREFERENCES, Constants.PREF_TOKEN, String.class, null);
    }

    private static void saveFirebaseCustomToken(Context context, String token) {
        PreferenceUtils.saveObjectPref(context, Constants.USER_PREFERENCES, Constants.PREF_FIREBASE_CUSTOM_TOKEN, token, null);
    }

    public static String getFirebaseCustomToken(Context context) {
        return (String) PreferenceUtils.readObjectPref(context, Constants.USER_PREFERENCES, Constants.PREF_FIREBASE_CUSTOM_TOKEN, String.class, null);
    }

    public static void saveUser(Context context, UserModel user) {
        PreferenceUtils.saveObjectPref(context, Constants.USER_PREFERENCES, Constants.PREF_USER, user, null);
        // A null or empty token is skipped rather than cleared, so the token from an earlier save
        // stays in place.
        if (user.token != null && !user.token.isEmpty()) {
            saveToken(context, user.token);
        }
        if (user.firebaseCustomToken != null && !user.firebaseCustomToken.isEmpty()) {
            saveFirebaseCustomToken(context, user.firebaseCustomToken);
        }
    }

    public static void updateUser(Context context, UserModel user) {
        PreferenceUtils.saveObjectPref(context, Constants.USER_PREFERENCES, Constants.PREF_USER, user, null);
    }

    public static UserModel getUser(Context context) {
        return (UserModel) PreferenceUtils.readObjectPref(context, Constants.USER_PREFERENCES, Constants.PREF_USER, UserModel.class, null);
    }

    public static boolean isLogged(Context context) {
        return getUser(context) != null;
    }

    public static void userLogout(Context context, IUserLogout l) {
        PreferenceUtils.removeObjectPref(context, Constants.USER_PREFERENCES, Constants.PREF_USER);
        PreferenceUtils.removeObjectPref(context, Constants.USER_PREFERENCES, Constants.PREF_TOKEN);
        PreferenceUtils.removeObjectPref(context, Constants.USER_PREFERENCES, Constants.PREF_FIREBASE_CUSTOM_TOKEN);

        FirebaseUtils.logout(l);
    }

    /**
     * Returns 0 when no user is stored.
     */
    public static int getUserId(Context context) {
        UserModel user = getUser(context);
        if (user != null) {
            return user.userID;
        }
        return 0;
    }

    public static boolean isUser(Context context) {
        UserModel user = getUser(context);
        if (user == null) {
            return false;
        }
        return (user.type == UserModel.USER_TYPE_USER);
    }

    /**
     * Plain negation of isUser, so it is also true when no user is stored.
     */
    public static boolean isPro(Context context) {
        return !isUser(context);
    }

    /**
     * The callback userLogout passes on to FirebaseUtils.logout after the preference keys are
     * removed.
     */
    public interface IUserLogout {
        public void onLogoutSuccess();
    }


}
