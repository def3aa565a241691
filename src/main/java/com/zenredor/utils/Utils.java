/*
 * Small UI and intent helpers: email validation, short toasts, date formatting, intents that open
 * the dialer, a mail chooser and a browser, and the choice of start screen. whichDashboard and
 * checkTutorial both read the user through UserUtils, so their results depend on whether a user
 * model has been saved there.
 */
package com.zenredor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.zenredor.R;
import com.zenredor.activity.IntroActivity;
import com.zenredor.activity.LoginActivity;
import com.zenredor.activity.pro.DashboardProActivity;
import com.zenredor.activity.user.DashboardUserActivity;
import com.zenredor.model.UserModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Null gives false; otherwise the platform email pattern must match the whole string, not just
     * a part of it.
     */
    public static boolean checkEmail(CharSequence email) {
        if (email == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    public static void showToastMessage(Context context, int resource) {
        Toast.makeText(context, resource, Toast.LENGTH_SHORT).show();
    }

    public static void showToastMessage(Context context, String rawMessage) {
        Toast.makeText(context, rawMessage, Toast.LENGTH_SHORT).show();
    }

    public static String getDateComplete(long timestamp, String format) {
        DateFormat simple = new SimpleDateFormat(format, Locale.getDefault());

        return simple.format(new Date(timestamp));
    }

    /**
     * Both timestamps are reduced to a yyyyMMdd day key in the default time zone. Times a few
     * minutes apart on either side of midnight therefore differ, while morning and evening of the
     * same day match. Only a change of day returns the formatted current time; otherwise the
     * result is "".
     */
    public static String getDateCompareWithPrevious(long current, long previous, String format) {
        SimpleDateFormat sameFormat = new SimpleDateFormat("yyyyMMdd", Locale.ITALY);
        String sCurrent = sameFormat.format(current);
        String sPrevious = sameFormat.format(previous);
        if (!sCurrent.equals(sPrevious)) {
            return getDateComplete(current, format);
        }
        return "";
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; an empty or null number does nothing.
     */
    public static void startCall(Context context, String tel) {
        if (!TextUtils.isEmpty(tel)) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.fromParts("tel", tel, null));
            context.startActivity(intent);
        }
    }

    public static void sendEmail(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle mail; an
        // ActivityNotFoundException is answered with a toast instead.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

        try {
            context.startActivity(Intent.createChooser(i, context.getString(R.string.sending_email)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.app_email_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openWebSite(Context context, String link) {
        if (!TextUtils.isEmpty(link)) {
            // Any non-empty link is parsed without checks and opened with ACTION_VIEW.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            context.startActivity(i);
        }
    }

    /**
     * No stored user leads to login, a user of type USER_TYPE_USER leads to the user dashboard,
     * and every other type leads to the pro dashboard.
     */
    public static Intent whichDashboard(Context context) {

        UserModel user = UserUtils.getUser(context);
        if (user == null) {
            return new Intent(context, LoginActivity.class);

        } else if (user.type == UserModel.USER_TYPE_USER) {
            return new Intent(context, DashboardUserActivity.class);
        } else {
            return new Intent(context, DashboardProActivity.class);
        }
    }

    public static void checkTutorial(Context context) {
        // With no stored user isUser is false, so the pro flag and the firstStartPro key are used.
        boolean isUserPro = !UserUtils.isUser(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag defaults to true and nothing in this method writes it, so the intro starts on
        // each call until false is stored under that key.
        if (prefs.getBoolean((isUserPro ? "firstStartPro" : "firstStartUser"), true)) {

            Intent intentTutorial = new Intent(context, IntroActivity.class);
            intentTutorial.putExtra("is_user_pro", isUserPro);
            context.startActivity(intentTutorial);

        }
    }
}
