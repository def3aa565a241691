/*
 * Turns a failed server response into a toast message. checkError parses the JSON error body as a
 * BaseModel through getObjectByResponseBody and prefers its code over the HTTP status it was
 * given. showErrorByCode then picks a string resource for that code. Each parse consumes the
 * OkHttp body, which can be read only once, so a second parse of the same body gets null.
 */
package com.zenredor.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenredor.R;
import com.zenredor.model.BaseModel;

import okhttp3.ResponseBody;

public class ErrorUtils {

    /**
     * Any failure returns null: a null body, an unreadable stream or JSON that doesn't fit cls.
     */
    public static Object getObjectByResponseBody(ResponseBody responseBody, Class cls) {
        try {
            return new Gson().fromJson(responseBody.string(), cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns "" when the body can't be parsed, so a log line never gets null.
     */
    public static String logError(ResponseBody responseBody) {
        try {
            BaseModel baseModel = (BaseModel) getObjectByResponseBody(responseBody, BaseModel.class);
            if (baseModel != null) {
                return baseModel.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns ERROR_CODE_GENERIC both when parsing fails and when there is no body, so callers
     * cannot tell a missing code from a generic error.
     */
    public static int getErrorCode(ResponseBody responseBody) {
        try {
            BaseModel baseModel = (BaseModel) getObjectByResponseBody(responseBody, BaseModel.class);
            if (baseModel != null) {
                return baseModel.code;
            }
        } catch (Exception e) {
        }
        return Constants.ERROR_CODE_GENERIC;
    }

    public static void checkError(Context ctx, int response, ResponseBody responseBody) {
        try {
            // Example: HTTP 400 with body code 2 shows the wrong-password message. HTTP 500 with
            // an unparsable body keeps 500 and shows the generic message.
            int errorCode = getErrorCode(responseBody);
            if (errorCode != Constants.ERROR_CODE_GENERIC) {
                response = errorCode;
            }
        } catch (Exception e) {
        }
        showErrorByCode(ctx, response);
    }

    public static void showErrorByCode(Context ctx, int error) {
        // A code with no case here, such as ERROR_CODE_UPDATE_APP or an HTTP 404, shows no toast
        // at all.
        switch (error) {
            case Constants.ERROR_CODE_UNAUTHORIZED:
                showErrorToastMessage(ctx, R.string.error_code_unauthorized);
                break;
            case Constants.ERROR_CODE_EMAIL_ALREADY_EXISTS:
                showErrorToastMessage(ctx, R.string.error_code_email_already_exists);
                break;
            case Constants.ERROR_CODE_INVITE_USER_EXISTS:
                showErrorToastMessage(ctx, R.string.error_code_invite_user_exists);
                break;
            case Constants.ERROR_CODE_EMAIL_NOT_FOUND:
                showErrorToastMessage(ctx, R.string.error_code_email_not_found);
                break;
            case Constants.ERROR_CODE_EMAIL_NOT_VERIFIED:
                showErrorToastMessage(ctx, R.string.error_code_email_not_verified);
                break;
            case Constants.ERROR_CODE_PASSWORD_WRONG:
                showErrorToastMessage(ctx, R.string.error_code_password_wrong);
                break;
            case Constants.ERROR_CODE_GENERIC:
                showErrorToastMessage(ctx, R.string.error_code_generic);
                break;
            case Constants.ERROR_CODE_INTERNAL_SERVER:
                showErrorToastMessage(ctx, R.string.error_code_generic);
                break;
            case Constants.ERROR_CODE_BAD_GATEWAY:
                showErrorToastMessage(ctx, R.string.error_code_generic);
                break;
            case Constants.ERROR_CODE_INVITE_ALREADY_SENT:
                showErrorToastMessage(ctx, R.string.error_code_invite_already_sent);
                break;
        }
    }

    /**
     * Toast needs a thread with a Looper, so callers must run this on the main thread.
     */
    private static void showErrorToastMessage(Context ctx, int resource) {
        Toast.makeText(ctx, resource, Toast.LENGTH_LONG).show();
    }
}
