/*
 * Copies the content behind a Uri into a temp file named after its source, so code that needs a
 * java.io.File can read picked content. from gets the name through getFileName, creates a temp
 * file that keeps the extension, renames it to the plain name with rename, and then streams the
 * bytes in with copy. getMimeType and getFileExtensionFromUri derive type details from a name
 * through MimeTypeMap.
 */
package com.zenredor.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Only static helpers; never instantiated.
     */
    private FileUtils() {
    }

    public static File from(Context context, Uri uri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        // getName drops any directory part of the name, so "x/a.jpg" becomes "a.jpg".
        String fileName = new File(getFileName(context, uri)).getName();
        String[] splitName = splitFileName(fileName);
        // The name is split so the temp file keeps the extension. For "a.jpg" this gives the
        // prefix "tmp_a" (at least three characters, as createTempFile needs) and the suffix ".jpg".
        File tempFile = File.createTempFile("tmp_" + splitName[0], splitName[1]);
        // The renamed file sits in the temp directory as "a.jpg", and any earlier file with that
        // name is deleted first.
        tempFile = rename(tempFile, fileName);
        tempFile.deleteOnExit();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Both streams are closed in finally even when copy throws. A null input stream leaves the
        // temp file empty.
        try {
            if (inputStream != null) {
                copy(inputStream, out);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (out != null) {
                out.close();
            }
        }
        return tempFile;
    }

    /**
     * Splits at the last dot: "photo.tar.gz" gives ["photo.tar", ".gz"], "README" gives ["README",
     * ""], and ".env" gives ["", ".env"], whose prefix "tmp_" is still long enough for
     * createTempFile.
     */
    private static String[] splitFileName(String fileName) {
        String name = fileName;
        String extension = "";
        int i = fileName.lastIndexOf(".");
        if (i != -1) {
            name = fileName.substring(0, i);
            extension = fileName.substring(i);
        }

        return new String[]{name, extension};
    }

    /**
     * For content Uris this asks the provider for DISPLAY_NAME; a missing cursor, row or column
     * falls through to the path. Otherwise the last path segment is used, so "/storage/x/a.jpg"
     * gives "a.jpg".
     */
    public static String getFileName(Context context, Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf(File.separator);
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * The new name is resolved next to the file, and the rename is refused if the canonical parent
     * differs. For example, "../x" would land outside the temp directory, so the original file is
     * returned unchanged.
     */
    private static File rename(File file, String newName) {
        File newFile = new File(file.getParent(), newName);
        try {
            File parent = newFile.getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(file.getCanonicalFile().getParentFile())) {
                return file;
            }
        } catch (IOException e) {
            return file;
        }
        // Renaming to the same name is a no-op.
        if (!newFile.equals(file)) {
            if (newFile.exists() && newFile.delete()) {
                Log.d("FileUtil", "Delete old " + newName + " file");
            }
            if (file.renameTo(newFile)) {
                Log.d("FileUtil", "Rename file to " + newName);
            }
        }
        return newFile;
    }

    private static final int EOF = -1;
    /**
     * 4 KiB per read.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    /**
     * Reads until read returns -1 and returns the byte count. Closing both streams is the caller's
     * job.
     */
    private static long copy(InputStream input, OutputStream output) throws IOException {
        long count = 0;
        int n;
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Returns null when MimeTypeMap knows no type for the extension.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * The extension comes back without a dot, for example "jpg" for "a.jpg".
     */
    public static String getFileExtensionFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        return MimeTypeMap.getFileExtensionFromUrl(getFileName(context, uri));
    }
}
