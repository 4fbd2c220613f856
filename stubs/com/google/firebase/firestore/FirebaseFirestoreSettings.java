// Stand-in for Cloud Firestore's FirebaseFirestoreSettings: no registry here serves it.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    public static class Builder {
        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
