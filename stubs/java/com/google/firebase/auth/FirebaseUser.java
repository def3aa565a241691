// Stand-in for Firebase Auth's FirebaseUser: the user signed in with a custom token.
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
