// Stand-in for the Firebase client (see Firebase.java): the in-memory tree never fails.
package com.firebase.client;

public class FirebaseError {
}
