/*
 * Builds and cleans up temporary files and URIs for handing to other apps, grants and revokes
 * access to those URIs, and turns content, file and document URIs back into file-system paths.
 * Temporary names are the current time in milliseconds plus a suffix the caller gives. Most of
 * them live in an app-named tmp folder on external storage, which removeTempFiles empties. Below
 * Android N plain file URIs are returned; from N on, FileProvider content URIs under one fixed
 * authority are returned. Path lookups read the MediaStore DATA column or parse document IDs, and
 * give an empty string or the raw URI path when nothing resolves.
 */
package com.zenredor.utils;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.loader.content.CursorLoader;

import com.zenredor.R;

import java.io.File;

public class UriUtils {


    public static Uri getUri(Context context, File fileObj) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(fileObj);
        } else {
            return FileProvider.getUriForFile(context, "com.zenredor.provider", fileObj);
        }

    }

    /**
     * Creates <external storage>/<app_name>/tmp one level at a time, because mkdir only makes the
     * last directory and fails when its parent is missing; the File is returned whether or not
     * either mkdir succeeded.
     */
    public static File getTempFileDirectory(Context context) {
        File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name));

        if (!filePath.exists()) {
            filePath.mkdir();
        }

        filePath = new File(filePath + File.separator + "tmp");

        if (!filePath.exists()) {
            filePath.mkdir();
        }

        return filePath;
    }

    /**
     * Builds the same directory as getTempFileDirectory but returns it as a path string; the
     * temp-file helpers below all build on this one.
     */
    public static String getTempDirectory(Context context) {
        File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name));

        if (!filePath.exists()) {
            filePath.mkdir();
        }

        filePath = new File(filePath + File.separator + "tmp");

        if (!filePath.exists()) {
            filePath.mkdir();
        }

        return filePath.getPath();
    }

    /**
     * The suffix is appended verbatim, so it must carry its own dot: type ".jpg" gives
     * tmp_<millis>.jpg. Only the name is made and no file is created. Two calls in the same
     * millisecond with the same suffix name the same file.
     */
    public static Uri getTempFileUri(Context context, String type) {
        return getUri(context, new File(getTempDirectory(context), "tmp_" + String.valueOf(System.currentTimeMillis()) + type));
    }

    /**
     * Uses the same naming as getTempFileUri but returns the File itself, so the caller can write
     * to it without a provider.
     */
    public static File getTempFile(Context context, String type) {
        return new File(getTempDirectory(context), "tmp_" + String.valueOf(System.currentTimeMillis()) + type);
    }


    /**
     * Deletes only the direct children of the temp folder. listFiles returns null when the folder
     * is missing or unreadable, and File.delete leaves non-empty subfolders in place.
     */
    public static void removeTempFiles(Context context) {
        File[] files = new File(getTempDirectory(context)).listFiles();

        if (files != null) {

            for (File file : files) {
                file.delete();
            }
        }


    }


    /**
     * Permette di generare un uri generico utile per acquisizione
     * file da fotocamera, galleria o tutto ciò che necessita di un
     * membro uri
     *
     * @param context Contesto
     * @param type    Tipo di file
     * @return Uri
     */
    public static Uri generateTempUri(Context context, String type) {
        // Unlike getTempFileUri, this file sits in the external storage root rather than the tmp
        // folder, so removeTempFiles does not clear it; removeTempUri must be called with the
        // returned URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_" + String.valueOf(System.currentTimeMillis()) + type));
        } else {
            return FileProvider.getUriForFile(context, "com.zenredor.provider", new File(Environment.getExternalStorageDirectory(), "tmp_" + String.valueOf(System.currentTimeMillis()) + type));
        }
    }

    /**
     * Rimuove un file temporaneo
     *
     * @param context Contesto
     * @param uri     Uri del file da rimuovere
     */
    public static void removeTempUri(Context context, Uri uri) {

        if (uri != null) {
            try {
                context.getContentResolver().delete(uri, null, null);
            } catch (Exception e) {
                File file = new File(uri.getPath());
                if (file.exists())
                    file.delete();
            }

        }

    }


    /**
     * Permette di impostare i permessi su un uri
     *
     * @param context Contesto
     * @param intent  Intent su cui settare l'uri
     * @param uri     Uri da settare
     */
    public static void setUriPermission(Context context, Intent intent, Uri uri) {

        // Both branches add the read and write grant flags; below Lollipop the URI is also set as
        // the intent's ClipData, so the flags have a URI to cover.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setClipData(ClipData.newUri(context.getContentResolver(), context.getString(R.string.app_name), uri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }


    }

    /**
     * Permette di rendere un uri inutilizzabile
     *
     * @param context Contesto
     * @param uri     Uri da revocare
     */
    public static void revokeUriPermission(Context context, Uri uri) {
        // Withdraws read and write grants on this URI from every app that was given them, so the
        // receiving app loses access once this runs.
        context.revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }






    /*

            ---------------------------------------
            *
    *       GET PATH FROM URI
    *
     ---------------------------------------

    */

    public static String getPathFromUri(Context context, Uri uri) {
        Cursor pathCursor = null;
        // Starts from the raw URI path, which is returned whenever no cursor row gives a better
        // value.
        String path = uri.getPath();

        // URI paths containing external_files are handled by reading only DISPLAY_NAME and joining
        // that name onto the temp directory path, and no content is copied here.
        // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
        // DISPLAY_NAME column.
        if (path.contains("external_files")) {
            try {
                pathCursor = context.getContentResolver()
                        .query(uri, null, null, null, null);
                if (pathCursor != null && pathCursor.moveToFirst()) {
                    int columnIndex = pathCursor
                            .getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                    path = getTempDirectory(context) + "/" + pathCursor.getString(columnIndex);
                }
            } finally {
                if (pathCursor != null) {
                    pathCursor.close();
                }
            }
        } else {
            try {
                // loadInBackground runs the query synchronously on the calling thread; it does not
                // start a loader.
                CursorLoader loader = new CursorLoader(context, uri, null, null, null, null);
                pathCursor = loader.loadInBackground();

                if (pathCursor != null) {
                    // A provider without a DATA column, or no row, leaves the raw URI path.
                    int column_index = pathCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column_index != -1 && pathCursor.moveToFirst()) {
                        path = pathCursor.getString(column_index);
                    }

                }
            } finally {
                if (pathCursor != null) {
                    pathCursor.close();
                }
            }
        }
        return path;
    }


    /*

          ---------------------------------------
                     *
     *       GET  URI FILE PATH
     *
       ---------------------------------------

  */
    public static String getUriRealPath(Context ctx, Uri uri) {
        // isAboveKitKat is also true on KitKat itself, where document URIs first appear; earlier
        // releases only query the DATA column directly.
        if (isAboveKitKat()) {
            return getUriRealPathAboveKitkat(ctx, uri);
        } else {
            return getImageRealPath(ctx.getContentResolver(), uri, null);
        }
    }

    private static String getUriRealPathAboveKitkat(Context ctx, Uri uri) {
        // Returns "" for a null context or URI, and for any URI that none of the branches below
        // resolves.
        String ret = "";
        if (ctx != null && uri != null) {
            // Document URIs use the content scheme too, so they are kept for their own branch.
            if (isContentUri(uri) && !isDocumentUri(ctx, uri)) {
                if (isGooglePhotoDoc(uri.getAuthority())) {
                    // For this authority the last path segment itself is the result, with no query
                    // made.
                    ret = uri.getLastPathSegment();
                } else {
                    ret = getImageRealPath(ctx.getContentResolver(), uri, null);
                }
            } else if (isFileUri(uri)) {
                ret = uri.getPath();
            } else if (isDocumentUri(ctx, uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                String uriAuthority = uri.getAuthority();
                if (isMediaDoc(uriAuthority)) {
                    // Media document IDs have the form type:id. For example "image:42" gives
                    // docType image and imgId 42, which queries the external images table with
                    // "_id = 42". An ID that does not split into exactly two parts leaves "".
                    String idArr[] = documentId.split(":");
                    if (idArr.length == 2) {
                        String docType = idArr[0];
                        String imgId = idArr[1];
                        String whereClause = MediaStore.Images.Media._ID + " = " + imgId;
                        // The images table stays the default for any type other than the three
                        // matched below.
                        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        if ("image".equals(docType)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(docType)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(docType)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        ret = getImageRealPath(ctx.getContentResolver(), contentUri, whereClause);
                    }
                } else if (isDownloadDoc(uriAuthority) && TextUtils.isDigitsOnly(documentId)) {
                    // Only a numeric download id maps to a download row; others, such as
                    // "raw:/storage/...", leave the result empty.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                    ret = getImageRealPath(ctx.getContentResolver(), contentUri, null);
                } else if (isExternalStoreDoc(uriAuthority)) {
                    // External storage IDs have the form volume:relative path, so
                    // "primary:DCIM/a.jpg" gives <external storage>/DCIM/a.jpg. Any other volume,
                    // or a path that itself contains a colon, leaves "".
                    String idArr[] = documentId.split(":");
                    if (idArr.length == 2) {
                        String type = idArr[0];
                        String realDocId = idArr[1];
                        if ("primary".equalsIgnoreCase(type)) {
                            ret = Environment.getExternalStorageDirectory() + "/" + realDocId;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Guards the platform check against null arguments by returning false instead.
     */
    private static boolean isDocumentUri(Context ctx, Uri uri) {
        if (ctx != null && uri != null) {
            return DocumentsContract.isDocumentUri(ctx, uri);
        }
        return false;
    }

    //content://media/external/images/media/65269
    private static boolean isContentUri(Uri uri) {
        if (uri != null) {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True from KitKat on, the first release with DocumentsContract.
     */
    private static boolean isAboveKitKat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isFileUri(Uri uri) {
        if (uri != null) {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each of the four authority checks compares the whole string exactly and case-sensitively, so
     * a null authority gives false.
     */
    private static boolean isExternalStoreDoc(String uriAuthority) {
        if ("com.android.externalstorage.documents".equals(uriAuthority)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isDownloadDoc(String uriAuthority) {
        if ("com.android.providers.downloads.documents".equals(uriAuthority)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isMediaDoc(String uriAuthority) {
        if ("com.android.providers.media.documents".equals(uriAuthority)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isGooglePhotoDoc(String uriAuthority) {
        if ("com.google.android.apps.photos.content".equals(uriAuthority)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the DATA column of the first row, or "" when nothing matches or the provider has no
     * DATA column.
     */
    private static String getImageRealPath(ContentResolver contentResolver, Uri uri, String whereClause) {
        String ret = "";
        // A null projection returns all columns, so the DATA column is found only when the
        // provider exposes it. The where clause is passed as is, with no selection arguments.
        Cursor cursor = contentResolver.query(uri, null, whereClause, null, null);
        if (cursor != null) {
            boolean moveToFirst = cursor.moveToFirst();
            if (moveToFirst) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex != -1) {
                    ret = cursor.getString(columnIndex);
                }
            }
            // The cursor is closed only when the query returned one; a null cursor leaves the
            // result "".
            cursor.close();
        }
        return ret;
    }

}
