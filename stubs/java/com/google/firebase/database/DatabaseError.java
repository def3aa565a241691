// Stand-in for Firebase Realtime Database's DatabaseError, handed to onCancelled.
package com.google.firebase.database;

public class DatabaseError {
}
