/*
 * Stores objects as JSON strings in private SharedPreferences files. saveObjectPref serializes,
 * readObjectPref parses back, and removeObjectPref deletes a key. Only fields marked @Expose are
 * written or restored, so a field without the annotation comes back with its default value.
 */
package com.zenredor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class PreferenceUtils {

    private static Gson gson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public static void saveObjectPref(Context ctx, String preference, String key, Object value, Type type) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(preference, Context.MODE_PRIVATE);
        // A Type is needed for generic values such as lists; without one, the runtime class of
        // value is used.
        String object = type != null ? gson().toJson(value, type) : gson().toJson(value);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, object);
        // apply writes to disk in the background, but the new value can be read at once.
        editor.apply();
    }

    public static Object readObjectPref(Context ctx, String preference, String key, Class cls, Type type) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(preference, Context.MODE_PRIVATE);
        // A missing key and an empty string both return null. A saved null value is stored as
        // "null" and also parses back to null.
        String sgson = sharedPreferences.getString(key, "");
        if (!TextUtils.isEmpty(sgson)) {
            return type != null ? gson().fromJson(sgson, type) : gson().fromJson(sgson, cls);
        } else {
            return null;
        }
    }

    public static void removeObjectPref(Context ctx, String preference, String key) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(preference, Context.MODE_PRIVATE);
        String sgson = sharedPreferences.getString(key, "");
        if (!TextUtils.isEmpty(sgson)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }

}
