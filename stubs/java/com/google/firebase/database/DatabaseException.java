// Stand-in for Firebase Realtime Database's DatabaseException: a value that can't be mapped, or a cancelled listener.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
